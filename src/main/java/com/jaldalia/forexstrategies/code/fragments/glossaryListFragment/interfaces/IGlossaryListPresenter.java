/*
 * Glossary list user and lifecycle events: filter click, first-page and next-page requests, view
 * creation, and search word.
 */
package com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces;

public interface IGlossaryListPresenter {
    void onFilterClick();
    void onRequireItems();
    void onRequireNextPageItems();
    void onViewCreated();
    void setSearchWord(String word);
}

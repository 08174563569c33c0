/*
 * Glossary list data operations: load the first page, load the next page, and set a search word.
 */
package com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces;

public interface IGlossaryListInteractor {
    void getItems();
    void getNextPageItems();
    void setSearchWord(String word);
}

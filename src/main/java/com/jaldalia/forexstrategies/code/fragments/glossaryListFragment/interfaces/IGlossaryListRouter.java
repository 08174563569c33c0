/*
 * Glossary list navigation, which only opens the filter screen.
 */
package com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces;

public interface IGlossaryListRouter {
    void openFilter();
}

/*
 * Callback through which the glossary list adapter reports that it has added items.
 */
package com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces;

public interface IGlossaryListAdapter {
    void onItemsAdded();
}

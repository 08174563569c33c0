/*
 * Glossary list display operations: mark the last page, replace the items, append a page, or show
 * an error by string resource id.
 */
package com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces;

import com.jaldalia.forexstrategies.code.objects.GlossaryResponseObject;

public interface IGlossaryListView {
    void isLastPage(boolean isLastPage);
    void setItems(GlossaryResponseObject object);
    void setNextPageItems(GlossaryResponseObject object);
    void showError(int title);
}

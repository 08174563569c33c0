/*
 * Results of the glossary list interactor: a failure with a string resource id, or a received page
 * with its paging flags.
 */
package com.jaldalia.forexstrategies.code.fragments.glossaryListFragment.interfaces;

import com.jaldalia.forexstrategies.code.objects.GlossaryResponseObject;

public interface IGlossaryListOutput {
    void onItemsFail(int title);
    void onItemsReceived(GlossaryResponseObject body, boolean isNextPage, boolean isLastPage);
}

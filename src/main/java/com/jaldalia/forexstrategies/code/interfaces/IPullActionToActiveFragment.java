/*
 * Callback that hands over the currently active BaseViewFragment once one is available.
 */
package com.jaldalia.forexstrategies.code.interfaces;

import com.jaldalia.forexstrategies.architecture.BaseViewFragment;

public interface IPullActionToActiveFragment {

    void onActiveAvailable(BaseViewFragment activeFragment);
}

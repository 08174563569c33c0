/*
 * Single callback for the OK action of a filter dialog.
 */
package com.jaldalia.forexstrategies.code.interfaces;

public interface FilterDialogInterface {
    void onClickDialogOk();
}

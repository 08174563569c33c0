/*
 * Callbacks for a message dialog, with OK, cancel and dismissal each reported separately.
 */
package com.jaldalia.forexstrategies.code.interfaces;

public interface ISimpleMessageDialog {

    void onOkClick();

    void onCancelClick();

    void onDismiss();
}

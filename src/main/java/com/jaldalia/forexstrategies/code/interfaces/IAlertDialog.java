package com.jaldalia.forexstrategies.code.interfaces;

/**
 * Reports the selection with its tag, message and name.
 */
public interface IAlertDialog {

    void onSelected(String tag, String message, String name);

}

package com.jaldalia.forexstrategies.code.interfaces;

/**
 * Reports the selection with its tag and the chosen item's key and value.
 */
public interface IAlertDialog {

    void onSelected(String tag, String key, String value);

}

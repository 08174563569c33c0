/*
 * Click handler for a settings row, given the clicked TextView and the subtitle TextView.
 */
package com.jaldalia.forexstrategies.code.interfaces;

import android.widget.TextView;

public interface ISettingsItemAction {
    void onClick(TextView view, TextView subTitle);
}

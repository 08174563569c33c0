/*
 * Immutable description of a settings row: a view type, a title, a subtitle and the action to run
 * on click. The constructor checks none of the values, so title, subtitle and action may each be
 * null.
 */
package com.jaldalia.forexstrategies.code.objects;

import com.jaldalia.forexstrategies.code.interfaces.ISettingsItemAction;

public class SettingsItem {

    /**
     * Row kinds 0 to 3. getType returns one of these only when the caller passed one in.
     */
    public static final int VIEW_TYPE_TITLE = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_DIVIDER = 2;
    public static final int VIEW_TYPE_BOTTOM_DIVIDER = 3;

    private final int type;
    private final String title;
    private final String subTitle;
    private final ISettingsItemAction action;

    public SettingsItem(int type, String title, String subTitle, ISettingsItemAction action) {
        this.type = type;
        this.title = title;
        this.subTitle = subTitle;
        this.action = action;
    }

    public ISettingsItemAction getAction() {
        return action;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}

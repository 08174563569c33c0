/*
 * Selectable key and value option. The key and value are fixed, while the selected flag can be
 * changed after construction through setSelected.
 */
package com.jaldalia.forexstrategies.code.objects;

public class ListChoiceItem {

    private final String key;
    private final String value;

    private boolean selected;

    /**
     * The two-argument form always starts unselected, so callers must use the three-argument form
     * to preselect an option.
     */
    public ListChoiceItem(String key, String value) {
        this.key = key;
        this.value = value;
        selected = false;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ListChoiceItem(String key, String value, boolean selected) {
        this.key = key;
        this.value = value;
        this.selected = selected;
    }
}

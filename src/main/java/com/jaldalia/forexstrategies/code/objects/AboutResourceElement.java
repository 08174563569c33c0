/*
 * Immutable name and value pair tagged with an int type. The five TYPE_ constants, 0 to 4, are the
 * defined kinds, but the constructor accepts any int without checking it.
 */
package com.jaldalia.forexstrategies.code.objects;

public class AboutResourceElement {

    public static final int TYPE_BROWSER = 0;
    public static final int TYPE_IN_APP_BROWSER = 1;
    public static final int TYPE_PLAY_STORE = 2;
    public static final int TYPE_PLAY_STORE_DEV = 3;
    public static final int TYPE_IN_APP_BROWSER_LF = 4;

    /**
     * Boxed, but always set from an int parameter, so unboxing in getType cannot hit null.
     */
    private final Integer type;
    private final String name;
    private final String value;

    public AboutResourceElement(String name, String value, int type) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}

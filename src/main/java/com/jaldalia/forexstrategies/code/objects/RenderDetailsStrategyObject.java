/*
 * Mutable pair of type and data strings. TYPE_HTML and TYPE_IMAGE are the defined type strings,
 * but the public fields accept any value.
 */
package com.jaldalia.forexstrategies.code.objects;

public class RenderDetailsStrategyObject {

    public static final String TYPE_HTML = "html";
    public static final String TYPE_IMAGE = "image";

    public String type;
    public String data;

    /**
     * Leaves both fields null until they are assigned directly.
     */
    public RenderDetailsStrategyObject() {

    }

    public RenderDetailsStrategyObject(String type, String data) {
        this.type = type;
        this.data = data;
    }
}

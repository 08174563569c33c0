package com.jaldalia.forexstrategies.code.objects;

public class RenderDetailsTextObject {

    private final String type;
    private final String data;

    /**
     * Data must not be null. Every literal &nbsp; is removed, not replaced with a space.
     */
    public RenderDetailsTextObject(String type, String data) {
        this.type = type;
        this.data = data.replace("&nbsp;", "");
    }

    public String getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}

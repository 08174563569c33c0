/*
 * Immutable glossary entry holding a title and its text, both set once in the constructor and only
 * read afterwards.
 */
package com.jaldalia.forexstrategies.code.objects;

public class GlossaryObject {

    private final String title;
    private final String text;

    public GlossaryObject(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}

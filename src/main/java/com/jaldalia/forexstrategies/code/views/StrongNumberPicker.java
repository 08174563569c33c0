/*
 * Adds no behaviour of its own: each constructor forwards unchanged to NumberPicker, and the
 * layout inflater uses the two-argument one.
 */
package com.jaldalia.forexstrategies.code.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The NumberPicker that the text size dialog names.
 */
public class StrongNumberPicker extends NumberPicker {

    public StrongNumberPicker(Context context) {
        super(context);
    }

    public StrongNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrongNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

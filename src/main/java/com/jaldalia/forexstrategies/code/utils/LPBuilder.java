/*
 * Builds FrameLayout and LinearLayout LayoutParams in code. Each shorter overload delegates to the
 * widest one, filling the missing arguments with zeros. Zero means "leave unset": gravity, weight
 * and margins are applied only when non-zero. Margins run left, top, right, bottom, and above API
 * level 16 the left and right values are also set as start and end margins.
 */
package com.jaldalia.forexstrategies.code.utils;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class LPBuilder {
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;


    public static FrameLayout.LayoutParams getFrameLayout(int width, int height) {
        return getFrameLayout(width, height, 0, 0, 0, 0, 0);
    }

    public static LinearLayout.LayoutParams getLinearLayout(int width, int height) {
        return getLinearLayout(width, height, 0, 0, 0, 0, 0, 0);
    }

    public static FrameLayout.LayoutParams getFrameLayout(int width, int height, int marginA, int marginB, int marginC, int marginD) {
        return getFrameLayout(width, height, 0, marginA, marginB, marginC, marginD);
    }

    public static LinearLayout.LayoutParams getLinearLayout(int width, int height, int marginA, int marginB, int marginC, int marginD) {
        return getLinearLayout(width, height, 0, 0, marginA, marginB, marginC, marginD);
    }

    public static FrameLayout.LayoutParams getFrameLayout(int width, int height, int gravity, int marginA, int marginB, int marginC, int marginD) {
        // Both sentinel checks map each constant to the same constant, so sizes end up exactly as
        // given.
        FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(width == WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : (width == MATCH_PARENT ? FrameLayout.LayoutParams.MATCH_PARENT : width),
                height == WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : (height == MATCH_PARENT ? FrameLayout.LayoutParams.MATCH_PARENT : height));

        if (gravity != 0)
            layParams.gravity = gravity;

        // When all four margins are zero, setMargins is skipped and the new params keep their
        // default zero margins.
        if (marginA != 0 || marginB != 0 || marginC != 0 || marginD != 0)
            layParams.setMargins(marginA, marginB, marginC, marginD);

        // Start and end margins are resolved against layout direction, so under right-to-left
        // layout marginA lands on the right side.
        if (Build.VERSION.SDK_INT > 16) {
            if (marginA != 0)
                layParams.setMarginStart(marginA);

            if (marginC != 0)
                layParams.setMarginEnd(marginC);
        }

        return layParams;
    }

    public static LinearLayout.LayoutParams getLinearLayout(int width, int height, int gravity, int marginA, int marginB, int marginC, int marginD) {
        // With eight arguments only the weight overload matches, so the literal 0 is widened to a
        // weight of 0f and is then ignored.
        return getLinearLayout(width, height, 0, gravity, marginA, marginB, marginC, marginD);
    }

    public static LinearLayout.LayoutParams getLinearLayout(int width, int height, float weight, int gravity, int marginA, int marginB, int marginC, int marginD) {
        // Unlike the FrameLayout builder, width and height go straight to the constructor, with no
        // sentinel checks.
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(width, height);

        if (weight != 0)
            layParams.weight = weight;

        if (gravity != 0)
            layParams.gravity = gravity;

        if (marginA != 0 || marginB != 0 || marginC != 0 || marginD != 0)
            layParams.setMargins(marginA, marginB, marginC, marginD);

        if (Build.VERSION.SDK_INT > 16) {
            if (marginA != 0)
                layParams.setMarginStart(marginA);

            if (marginC != 0)
                layParams.setMarginEnd(marginC);
        }

        return layParams;
    }
}

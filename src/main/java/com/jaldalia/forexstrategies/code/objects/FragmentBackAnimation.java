/*
 * Immutable pair of enter and exit int values for a fragment's back transition, both set once in
 * the constructor.
 */
package com.jaldalia.forexstrategies.code.objects;

public class FragmentBackAnimation {

    private final int enter;
    private final int exit;

    public FragmentBackAnimation(int enter, int exit) {
        this.enter = enter;
        this.exit = exit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }
}

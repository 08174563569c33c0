/*
 * Immutable page of glossary results holding a status flag, paging counters and the list of
 * entries. The full constructor takes every value as given. The status-only constructor sets every
 * counter to zero and the list to null, so callers must check the status or null before iterating.
 */
package com.jaldalia.forexstrategies.code.objects;

import java.util.ArrayList;

public class GlossaryResponseObject {

    private final boolean status;

    private final int currentPage;
    private final int maxPage;

    private final int itemCount;
    private final int limit;
    private final int offset;

    private final ArrayList<GlossaryObject> items;

    public GlossaryResponseObject(boolean status, int currentPage, int maxPage, int itemCount, int limit, int offset, ArrayList<GlossaryObject> items) {
        this.status = status;
        this.currentPage = currentPage;
        this.maxPage = maxPage;
        this.itemCount = itemCount;
        this.limit = limit;
        this.offset = offset;
        this.items = items;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this response.
     */
    public ArrayList<GlossaryObject> getItems() {
        return items;
    }

    public int getLimit() {
        return limit;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public int getOffset() {
        return offset;
    }

    public boolean getStatus() {
        return status;
    }

    /**
     * For example, GlossaryResponseObject(false) yields status false, all counters 0 and a null
     * item list.
     */
    public GlossaryResponseObject(boolean status) {
        this.status = status;

        this.currentPage = 0;
        this.maxPage = 0;

        this.itemCount = 0;
        this.limit = 0;
        this.offset = 0;

        this.items = null;
    }
}

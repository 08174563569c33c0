/*
 * Holds the fields of one push message, set once in the constructor and only read back through
 * getters; with no setters, an item never changes after it is built.
 */
package com.jaldalia.forexstrategies.code.objects;

/**
 * Push message fields; any of them may be null.
 */
public class NotificationItem {

    private final String id;
    private final String clickAction;
    private final String message;
    private final String videoId;
    private final String timeframes;
    private final String title;
    private final String pair;
    private final String url;
    private final String date;
    /**
     * type is the only primitive field, so unlike the strings it is never null; it holds whatever
     * int was passed, with no range check here.
     */
    private final int type;

    /**
     * The arguments are positional and eight of the ten are Strings, so swapping two of them still
     * compiles.
     */
    public NotificationItem(String id, String clickAction, String message, String videoId, String timeframes, String title, String pair, String url, String date, int type) {
        this.id = id;
        this.clickAction = clickAction;
        this.message = message;
        this.videoId = videoId;
        this.timeframes = timeframes;
        this.title = title;
        this.pair = pair;
        this.url = url;
        this.date = date;
        this.type = type;
    }

    public String getClickAction() {
        return clickAction;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getPair() {
        return pair;
    }

    public String getTimeframes() {
        return timeframes;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }
}

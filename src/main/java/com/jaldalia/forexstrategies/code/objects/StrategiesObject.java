/*
 * Holds one strategy's list data: id, title, timeframe, creation time and image address, all set
 * once in the constructor. Every field is a String, so default Java serialization covers the whole
 * object; MainScreenTest also stores these objects through DBStorageManager.insertStrategy.
 */
package com.jaldalia.forexstrategies.code.objects;

import java.io.Serializable;

/**
 * One strategy row; serializable so that it travels in an Intent.
 */
public class StrategiesObject implements Serializable {

    private final String id;
    private final String title;
    private final String timeframe;
    private final String createdAt;
    private final String image;

    public StrategiesObject(String id, String title, String timeframe, String createdAt, String image) {
        this.id = id;
        this.title = title;
        this.timeframe = timeframe;
        this.createdAt = createdAt;
        this.image = image;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTimeframe() {
        return timeframe;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Holds the result of loading one strategy's details: a status flag, the strategy's text fields
 * and its list of RenderDetailsTextObject content items. Each field is final and set once by a
 * constructor; the one-argument form builds the failure result. Rating and the two device vote
 * fields are kept as strings, not numbers.
 */
package com.jaldalia.forexstrategies.code.objects;

import java.util.List;

public class DetailStrategiesObject {

    private final boolean status;

    private final String id;
    private final String title;
    private final String text;
    private final String timeframe;
    private final String createdAt;
    private final String rating;
    private final String deviceVoteCondition;
    private final String deviceVote;

    private final List<RenderDetailsTextObject> contentItems;

    /**
     * The content item list is stored as passed, so later changes to the caller's list show
     * through getContentItems.
     */
    public DetailStrategiesObject(boolean status, String id, String title, String text, String timeframe, String createdAt, String rating, String deviceVoteCondition, String deviceVote, List<RenderDetailsTextObject> contentItems) {
        this.status = status;
        this.id = id;
        this.title = title;
        this.text = text;
        this.timeframe = timeframe;
        this.createdAt = createdAt;
        this.rating = rating;
        this.deviceVoteCondition = deviceVoteCondition;
        this.deviceVote = deviceVote;
        this.contentItems = contentItems;
    }

    /**
     * Failure form: every field is null, so check getStatus first.
     */
    public DetailStrategiesObject(boolean status) {
        this(status, null, null, null, null, null, null, null, null, null);
    }

    public List<RenderDetailsTextObject> getContentItems() {
        return contentItems;
    }

    public String getDeviceVote() {
        return deviceVote;
    }

    public String getDeviceVoteCondition() {
        return deviceVoteCondition;
    }

    public String getRating() {
        return rating;
    }

    public boolean getStatus() {
        return status;
    }

    public String getTimeframe() {
        return timeframe;
    }

    public String getTitle() {
        return title;
    }
}

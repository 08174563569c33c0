/*
 * Stand-in for Google Analytics' Tracker (play-services-analytics), which can't be had here:
 * it keeps the settings MainApp makes and sends nothing.
 */
package com.google.android.gms.analytics;

public class Tracker {

    private final String trackingId;

    private boolean exceptionReporting;
    private boolean autoActivityTracking;
    private boolean advertisingIdCollection;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enabled) {
        // Flag only; the library installs an exception handler.
        exceptionReporting = enabled;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }
}

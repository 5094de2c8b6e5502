// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics, not served here):
// hands out trackers that take hits and send nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
    }

    /**
     * Tracking id ignored, unlike the library.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}

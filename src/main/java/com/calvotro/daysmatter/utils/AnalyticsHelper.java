package com.calvotro.daysmatter.utils;

import com.calvotro.daysmatter.ui.application.AppApplication;
import com.google.android.gms.analytics.HitBuilders;

public class AnalyticsHelper {

    /**
     * A Google Analytics event through the app's tracker; the value text rides in the label.
     */
    public static void sendEvent(String category, String action, String label, String value) {
        // Without a tracker the event is dropped, not queued.
        if (AppApplication.tracker != null) {
            AppApplication.tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label + ":" + value)
                    .build());
        }
    }
}

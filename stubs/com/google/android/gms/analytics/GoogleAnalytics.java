package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for Google Analytics, which the registries here don't serve: its trackers log their hits. */
public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}

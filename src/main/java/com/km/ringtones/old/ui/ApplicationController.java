/*
 * Keeps a process-wide reference to the running Application and lazily builds one shared Google
 * Analytics tracker. onCreate stores the instance statically, so getInstance works only after the
 * platform has created the application and throws IllegalStateException before then.
 */
package com.km.ringtones.old.ui;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class ApplicationController extends Application {

    private static final String TAG = "KM";

    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    private Tracker tracker;
    public static final String LOG_TAG = ApplicationController.class.getSimpleName();


    private static ApplicationController applicationController = null;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationController = this;
    }

    /**
     * @return ApplicationController singleton instance
     */
    public static ApplicationController getInstance() {
        checkInstance();
        return applicationController;
    }

    /**
     * Throws if the application has not been created yet.
     */
    private static void checkInstance() {
        if (applicationController == null)
            throw new IllegalStateException("Application not yet created !");
    }


    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * trackers. Advertising-ID collection is switched on once, when the tracker is created.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            tracker = analytics.newTracker(PROPERTY_ID);
            tracker.enableAdvertisingIdCollection(true);

        }
        return tracker;
    }
}

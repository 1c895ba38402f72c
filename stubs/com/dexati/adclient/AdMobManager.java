package com.dexati.adclient;

import android.app.Application;

/** Stand-in for the Dexati ad client, an ad service not rebuilt here: no ad is ever ready. */
public class AdMobManager {

    public static void initialize(Application application) {
    }

    public static boolean isReady(Application application) {
        return false;
    }

    public static void show() {
    }
}

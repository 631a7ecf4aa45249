// Stand-in for Firebase Analytics: keeps the screen and logged events in memory and logs them.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    final List<String> events = new ArrayList<>();
    String screen;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * The activity is ignored and the screen is one global value here; the library ties the screen
     * to that activity.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        screen = screenName;
        Log.v("FA", "Setting current screen to: " + screenName + ", " + screenClassOverride);
    }

    /**
     * Any name is kept here; the library drops events whose names break its rules.
     */
    public void logEvent(String name, Bundle params) {
        String e = name + (params == null ? "" : params.toString());
        synchronized (events) { events.add(e); }
        Log.v("FA", "Logging event: screen=" + screen + ", name=" + e);
    }
}

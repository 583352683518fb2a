package com.jalsator.analytics.kochava;

import android.util.Log;

import com.jalsator.analytics.Track;
import com.jalsator.analytics.Tracker;

/**
 * Reports events by name, for the configured app id, to the log.
 */
public class KochavaTracker extends Tracker {
    public static class KochavaConfig {
        public String appID;
    }

    public KochavaConfig config = new KochavaConfig();

    @Override
    public void track(Track p_track) {
        // If config was never filled, appID is null and logs as "null".
        Log.i("KochavaTracker", "event " + p_track.getName() + " app " + config.appID);
    }
}

/*
 * Writes at info level under its own tag, using only the track's name and the resume and pause
 * states, which log activation and deactivation.
 */
package com.jalsator.analytics.facebook;

import android.app.Activity;
import android.util.Log;

import com.jalsator.analytics.Track;
import com.jalsator.analytics.Tracker;
import com.jalsator.app.ActivityLifeCycleState;

/**
 * Reports app activation and events by name to the log.
 */
public class FacebookTracker extends Tracker {
    protected static final String TAG = "FacebookTracker";

    @Override
    public void track(Track p_track) {
        Log.i(TAG, "logEvent " + p_track.getName());
    }

    @Override
    public void setActivityState(Activity p_activity, ActivityLifeCycleState p_state) {
        // States other than RESUMED and PAUSED are ignored.
        if (p_state == ActivityLifeCycleState.RESUMED) {
            Log.i(TAG, "activateApp");
        } else if (p_state == ActivityLifeCycleState.PAUSED) {
            Log.i(TAG, "deactivateApp");
        }
    }
}

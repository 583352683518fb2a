/*
 * Writes at info level under its own tag, using only the track's name and the two lifecycle states
 * it reacts to: resume marks entering the foreground, pause marks leaving it.
 */
package com.jalsator.analytics.comscore;

import android.app.Activity;
import android.util.Log;

import com.jalsator.analytics.Track;
import com.jalsator.analytics.Tracker;
import com.jalsator.app.ActivityLifeCycleState;

/**
 * Reports the app entering and leaving the foreground, and tracks by name, to the log.
 */
public class ComscoreTracker extends Tracker {
    protected static final String TAG = "ComscoreTracker";

    @Override
    public void track(Track p_track) {
        Log.i(TAG, "notify " + p_track.getName());
    }

    @Override
    public void setActivityState(Activity p_activity, ActivityLifeCycleState p_state) {
        // CREATED, STARTED, STOPPED and DESTROYED log nothing.
        if (p_state == ActivityLifeCycleState.RESUMED) {
            Log.i(TAG, "onEnterForeground");
        } else if (p_state == ActivityLifeCycleState.PAUSED) {
            Log.i(TAG, "onExitForeground");
        }
    }
}

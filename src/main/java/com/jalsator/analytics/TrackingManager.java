package com.jalsator.analytics;

import android.app.Activity;

import com.jalsator.app.ActivityLifeCycleState;

import java.util.LinkedHashMap;

/**
 * Hands each track and activity state on to every tracker, in the order they were added.
 */
public class TrackingManager {
    protected LinkedHashMap<String, Tracker> m_trackers = new LinkedHashMap<String, Tracker>();

    /**
     * Adding under an existing name replaces that tracker but keeps its original place in the
     * order.
     */
    public void addTracker(String p_name, Tracker p_tracker) {
        m_trackers.put(p_name, p_tracker);
    }

    public void track(Track p_track) {
        for (Tracker tracker : m_trackers.values()) {
            tracker.track(p_track);
        }
    }

    public void setActivityState(Activity p_activity, ActivityLifeCycleState p_state) {
        // Trackers that don't override setActivityState ignore this, since Tracker's default is
        // empty.
        for (Tracker tracker : m_trackers.values()) {
            tracker.setActivityState(p_activity, p_state);
        }
    }
}

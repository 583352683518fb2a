/*
 * Base for trackers: subclasses must handle tracks, while lifecycle states are ignored unless
 * overridden.
 */
package com.jalsator.analytics;

import android.app.Activity;

import com.jalsator.app.ActivityLifeCycleState;

public abstract class Tracker {
    public abstract void track(Track p_track);

    public void setActivityState(Activity p_activity, ActivityLifeCycleState p_state) {}
}

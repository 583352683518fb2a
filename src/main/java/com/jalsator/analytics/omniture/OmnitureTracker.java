/*
 * Picks an OmnitureHandler by the track's name and logs the action and context data it builds,
 * followed by the server and suite when a config is set. Tracks whose name has no handler produce
 * nothing. Resume logs lifecycle collection with the current lifeCycleContext map, and pause logs
 * its end.
 */
package com.jalsator.analytics.omniture;

import android.app.Activity;
import android.util.Log;

import com.jalsator.analytics.Track;
import com.jalsator.analytics.Tracker;
import com.jalsator.app.ActivityLifeCycleState;

import java.util.HashMap;

/**
 * Sends each track through the handler registered under its name; no SDK is linked, so what
 * would be sent goes to the log.
 */
public class OmnitureTracker extends Tracker {
    protected static final String TAG = "OmnitureTracker";

    /**
     * Logged as is on each resume, so entries added before then appear in that line.
     */
    public HashMap<String, Object> lifeCycleContext = new HashMap<String, Object>();
    public OmnitureConfig config;
    protected HashMap<String, OmnitureHandler> m_handlers = new HashMap<String, OmnitureHandler>();

    public String getVersion() {
        return "4.0";
    }

    public void addHandler(String p_name, OmnitureHandler p_handler) {
        // A second handler under the same name replaces the first.
        m_handlers.put(p_name, p_handler);
    }

    @Override
    public void track(Track p_track) {
        OmnitureHandler handler = m_handlers.get(p_track.getName());
        if (handler != null) {
            // The handler is asked twice per track, once for the action and once for the context
            // data; without a config the suffix is empty.
            Log.i(TAG, "trackAction " + handler.getAction(p_track) + " " + handler.getContextData(p_track)
                    + (config == null ? "" : " to " + config.trackingServer + " suite " + config.reportSuiteID));
        }
    }

    @Override
    public void setActivityState(Activity p_activity, ActivityLifeCycleState p_state) {
        if (p_state == ActivityLifeCycleState.RESUMED) {
            Log.i(TAG, "collectLifecycleData " + lifeCycleContext);
        } else if (p_state == ActivityLifeCycleState.PAUSED) {
            Log.i(TAG, "pauseCollectingLifecycleData");
        }
    }
}

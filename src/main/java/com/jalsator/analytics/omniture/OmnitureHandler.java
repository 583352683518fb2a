package com.jalsator.analytics.omniture;

import com.jalsator.analytics.Track;

import java.util.HashMap;

/**
 * Turns one kind of track into the action and context data the tracker sends.
 */
public abstract class OmnitureHandler {
    public abstract String getAction(Track p_track);

    /**
     * Both methods receive the same track. Handlers may cast it to their own type.
     */
    public abstract HashMap<String, Object> getContextData(Track p_track);
}

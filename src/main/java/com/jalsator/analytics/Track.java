/*
 * Event handed to trackers, identified only by its constructor-given name.
 */
package com.jalsator.analytics;

public class Track {
    protected String m_name;

    public Track(String p_name) {
        m_name = p_name;
    }

    public String getName() {
        return m_name;
    }
}

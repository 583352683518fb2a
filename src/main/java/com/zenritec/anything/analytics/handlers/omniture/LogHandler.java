/*
 * Builds what OmnitureTracker logs for a LogTrack from the track's getters and an app name string
 * resource read through the held context.
 */
package com.zenritec.anything.analytics.handlers.omniture;

import android.content.Context;

import com.zenritec.anything.R;
import com.zenritec.anything.analytics.tracks.LogTrack;
import com.jalsator.analytics.Track;
import com.jalsator.analytics.omniture.OmnitureHandler;

import java.util.HashMap;

/** Turns a LogTrack into an Omniture action (its message) and context data. */
public class LogHandler extends OmnitureHandler
{
	protected Context m_context;

	public LogHandler(Context p_context)
	{
		m_context = p_context;
	}

	@Override
	public String getAction(Track p_track)
	{
		return ((LogTrack)p_track).getMessage();
	}

	@Override
	public HashMap<String, Object> getContextData(Track p_track)
	{
		// Accepts only LogTrack instances, and its content must be set, since contentID is read
		// from it.
		LogTrack track = (LogTrack)p_track;
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("AppName", m_context.getString(R.string.omniture_app_name));
		data.put("location", track.getLocation());
		data.put("contentID", track.getContent().contentID);
		// Boxed to a Long; unset string fields go in as null and elapsed time as 0.
		data.put("elapsedTime", track.getElapsedTime());
		data.put("failureReason", track.getFailureReason());
		return data;
	}
}

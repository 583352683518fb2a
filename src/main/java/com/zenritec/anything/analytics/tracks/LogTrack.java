/*
 * Carries one content-loading step as plain settable fields; each starts as null or 0 until its
 * setter runs, and the track name never varies.
 */
package com.zenritec.anything.analytics.tracks;

import com.zenritec.anything.data.Content;
import com.jalsator.analytics.Track;

/** A step of loading content, for the "log" handler. */
public class LogTrack extends Track
{
	protected String m_location;
	protected Content m_content;
	protected String m_message;
	protected long m_elapsedTime;
	protected String m_failureReason;

	public LogTrack()
	{
		// OmnitureTracker finds a handler by this name, so changing it separates the track from a
		// handler registered under log.
		super("log");
	}

	public String getLocation() { return m_location; }
	public void setLocation(String p_location) { m_location = p_location; }

	public Content getContent() { return m_content; }
	public void setContent(Content p_content) { m_content = p_content; }

	public String getMessage() { return m_message; }
	public void setMessage(String p_message) { m_message = p_message; }

	public long getElapsedTime() { return m_elapsedTime; }
	public void setElapsedTime(long p_elapsedTime) { m_elapsedTime = p_elapsedTime; }

	public String getFailureReason() { return m_failureReason; }
	public void setFailureReason(String p_failureReason) { m_failureReason = p_failureReason; }
}

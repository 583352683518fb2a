package com.zenritec.anything.automation;

/**
 * Playback mode, in which contents start by themselves one after another. Nothing in the app
 * turns it on, so it stays off.
 */
public class AutoPlayManager
{
	protected boolean m_enabled = false;

	public boolean getEnabled()
	{
		return m_enabled;
	}

	/**
	 * Both hooks are empty, so calling them has no effect.
	 */
	public void contentStarted()
	{
	}

	public void contentFinished()
	{
	}
}

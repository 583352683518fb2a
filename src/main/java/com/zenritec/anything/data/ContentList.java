package com.zenritec.anything.data;

import java.util.ArrayList;

/** A page of a playlist. */
public class ContentList
{
	public ArrayList<Content> items = new ArrayList<Content>();
	/**
	 * Starts empty, not null, and AppPrefs reads it back as "" when never saved.
	 */
	public String playlistID = "";
}

/*
 * Posted when the post-like panel is tapped; carries the content's postLikeURL.
 */
package com.zenritec.anything.events;

public class PostLikeEvent
{
	public String postLikeURL;

	public PostLikeEvent(String p_postLikeURL)
	{
		postLikeURL = p_postLikeURL;
	}
}

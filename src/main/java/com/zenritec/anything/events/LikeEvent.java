/*
 * Bus event carrying the liked Content; LikesManager stores it on receipt.
 */
package com.zenritec.anything.events;

import com.zenritec.anything.data.Content;

public class LikeEvent
{
	public Content content;

	public LikeEvent(Content p_content)
	{
		content = p_content;
	}
}

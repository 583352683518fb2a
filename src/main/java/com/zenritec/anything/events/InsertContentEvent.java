/*
 * Bus event that carries a single Content to its subscribers.
 */
package com.zenritec.anything.events;

import com.zenritec.anything.data.Content;

public class InsertContentEvent
{
	public Content content;

	public InsertContentEvent(Content p_content)
	{
		content = p_content;
	}
}

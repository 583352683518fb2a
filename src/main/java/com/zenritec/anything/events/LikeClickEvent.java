/*
 * Bus event carrying an integer action code to its subscribers.
 */
package com.zenritec.anything.events;

public class LikeClickEvent
{
	public int action;

	public LikeClickEvent(int p_action)
	{
		action = p_action;
	}
}

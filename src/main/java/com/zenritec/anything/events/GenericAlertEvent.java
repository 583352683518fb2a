/*
 * Bus event carrying an integer alert type to its subscribers.
 */
package com.zenritec.anything.events;

public class GenericAlertEvent
{
	public int type;

	public GenericAlertEvent(int p_type)
	{
		type = p_type;
	}
}

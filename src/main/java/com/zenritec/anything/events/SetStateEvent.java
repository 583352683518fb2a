/*
 * Bus event carrying the State that subscribers should switch to.
 */
package com.zenritec.anything.events;

import com.zenritec.anything.states.State;

public class SetStateEvent
{
	public State state;

	public SetStateEvent(State p_state)
	{
		state = p_state;
	}
}

package com.zenritec.anything.events;

import com.squareup.otto.Bus;

/** The app-wide event bus (main thread only). */
public class EventManager
{
	/**
	 * One shared Otto bus; a default Bus enforces main-thread posting and registering.
	 */
	public static final Bus bus = new Bus();
}

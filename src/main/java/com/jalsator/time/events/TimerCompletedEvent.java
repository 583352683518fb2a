package com.jalsator.time.events;

/**
 * Empty marker posted by Timer on its bus after the last tick.
 */
public class TimerCompletedEvent {
}

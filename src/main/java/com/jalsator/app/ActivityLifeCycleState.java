/*
 * Activity lifecycle steps, reported by BaseActivity and forwarded to trackers.
 */
package com.jalsator.app;

public enum ActivityLifeCycleState {
    CREATED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED
}

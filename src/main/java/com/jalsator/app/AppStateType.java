/*
 * Coarser state derived by BaseActivity; CLOSING marks pause or stop while finishing.
 */
package com.jalsator.app;

public enum AppStateType {
    CREATED, RESUMED, PAUSED, STOPPED, CLOSING
}

package com.jalsator.ioc;

import android.content.Context;

import com.jalsator.app.BaseApplication;

/**
 * Plain object that has its @Inject members filled on construction.
 */
public class Actor {
    /**
     * The application context must be a BaseApplication, or the cast throws.
     */
    public Actor(Context p_context) {
        ((BaseApplication) p_context.getApplicationContext()).setupDependencies(this);
    }
}

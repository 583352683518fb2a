package com.jalsator.app;

import android.app.Application;

import com.google.inject.Injector;

/**
 * Application holding the one injector that fills @Inject members of activities, views and actors.
 */
public abstract class BaseApplication extends Application {
    protected Injector m_injector;

    /**
     * Called only from setupDependencies, the first time anything is injected.
     */
    protected abstract Injector getInjector();

    public void setupDependencies(Object p_object) {
        // Created on first use and kept: getInjector builds a new injector on each call.
        if (m_injector == null) {
            m_injector = getInjector();
        }
        m_injector.injectMembers(p_object);
    }
}

/*
 * Records an activity's lifecycle as an AppStateType: each lifecycle override calls super first
 * and then setLifeCycleState, which maps the step, checking isFinishing, onto the value held in
 * m_appState and read through appState(). Dependencies are injected in onCreate before the first
 * step is recorded.
 */
package com.jalsator.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity that injects itself on creation and reports each lifecycle step to setLifeCycleState.
 */
public class BaseActivity extends Activity {
    protected AppState m_appState = new AppState();

    /**
     * Read through value(); the enclosing activity writes m_value directly in setLifeCycleState.
     */
    public static class AppState {
        protected AppStateType m_value = AppStateType.CREATED;

        public AppStateType value() {
            return m_value;
        }
    }

    public AppState appState() {
        return m_appState;
    }

    protected void setLifeCycleState(ActivityLifeCycleState p_state) {
        switch (p_state) {
            case RESUMED:
                m_appState.m_value = AppStateType.RESUMED;
                break;
            case PAUSED:
                // While finishing, pause and stop both report CLOSING, which separates an activity
                // that is leaving from one going to the background.
                m_appState.m_value = isFinishing() ? AppStateType.CLOSING : AppStateType.PAUSED;
                break;
            case STOPPED:
            case DESTROYED:
                m_appState.m_value = isFinishing() ? AppStateType.CLOSING : AppStateType.STOPPED;
                break;
            // CREATED and STARTED both land here, so a restart after STOPPED reads CREATED until
            // onResume.
            default:
                m_appState.m_value = AppStateType.CREATED;
        }
    }

    @Override
    protected void onCreate(Bundle p_state) {
        super.onCreate(p_state);
        ((BaseApplication) getApplication()).setupDependencies(this);
        setLifeCycleState(ActivityLifeCycleState.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setLifeCycleState(ActivityLifeCycleState.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLifeCycleState(ActivityLifeCycleState.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setLifeCycleState(ActivityLifeCycleState.PAUSED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        setLifeCycleState(ActivityLifeCycleState.STOPPED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setLifeCycleState(ActivityLifeCycleState.DESTROYED);
    }
}

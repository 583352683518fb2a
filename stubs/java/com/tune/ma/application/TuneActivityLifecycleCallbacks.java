// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.tune.ma.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class TuneActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public void onActivityCreated(Activity p_activity, Bundle p_state) {}
    public void onActivityStarted(Activity p_activity) {}
    public void onActivityResumed(Activity p_activity) {}
    public void onActivityPaused(Activity p_activity) {}
    public void onActivityStopped(Activity p_activity) {}
    public void onActivitySaveInstanceState(Activity p_activity, Bundle p_state) {}
    public void onActivityDestroyed(Activity p_activity) {}
}

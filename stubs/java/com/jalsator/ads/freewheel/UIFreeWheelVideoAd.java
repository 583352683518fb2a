// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.jalsator.ads.freewheel;

import com.jalsator.app.ActivityLifeCycleState;

public class UIFreeWheelVideoAd {
    public void setState(ActivityLifeCycleState p_state) {}
    public void dispose() {}
    public void remove() {}
}

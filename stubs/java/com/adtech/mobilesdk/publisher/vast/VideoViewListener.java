// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.adtech.mobilesdk.publisher.vast;

import com.adtech.mobilesdk.publisher.view.OpenLandingPageListener;

public class VideoViewListener {
    public void onLinearAdStopped(AdType p_type) {
    }

    public boolean shouldInterceptLandingPageOpening(String p_url, OpenLandingPageListener.NonModalLandingPageHandlerCallback p_callback) {
        return false;
    }
}

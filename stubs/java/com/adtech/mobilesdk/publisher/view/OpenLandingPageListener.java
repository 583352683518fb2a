// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.adtech.mobilesdk.publisher.view;

public interface OpenLandingPageListener {
    interface NonModalLandingPageHandlerCallback {
    }
}

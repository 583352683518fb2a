// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /**
     * Does nothing here, unlike the Facebook SDK, which initializes itself.
     */
    public static void sdkInitialize(Context p_context) {
    }
}

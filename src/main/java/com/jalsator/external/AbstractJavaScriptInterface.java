package com.jalsator.external;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the objects handed to a WebView; its methods are called off the main thread and post
 * their work to it.
 */
public abstract class AbstractJavaScriptInterface {
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls post.
     */
    protected Handler m_handler = new Handler(Looper.getMainLooper());

    protected void post(Runnable p_runnable) {
        m_handler.post(p_runnable);
    }
}

// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.adtech.mobilesdk.publisher.vast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

/** Plays nothing: just after play() its listener hears, on the main thread, that the linear ad stopped. */
public class AdtechVideoView extends VideoView {
    protected VideoViewListener m_listener;

    public AdtechVideoView(Context p_context) {
        super(p_context);
    }

    public void setVideoConfiguration(AdtechVideoConfiguration p_config) {}

    public void setVideoViewListener(VideoViewListener p_listener) {
        m_listener = p_listener;
    }

    public void setVideoURI(String p_uri) {}

    public void play() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                m_listener.onLinearAdStopped(AdType.PRE_ROLL);
            }
        });
    }

    public void stop() {}
}

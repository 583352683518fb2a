// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.adtech.mobilesdk.publisher.vast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adtech.mobilesdk.publisher.vast.model.Ad;
import com.adtech.mobilesdk.publisher.vast.model.VastResponse;
import com.adtech.mobilesdk.publisher.vast.model.creatives.Linear;
import com.adtech.mobilesdk.publisher.vast.model.creatives.MediaFile;

/** Answers on the main thread with one ad whose one media file URI is made from the domain and alias; nothing is fetched. */
public class AdtechVastModelProvider {
    public AdtechVastModelProvider(Context p_context) {
    }

    public void fetchVastModel(AdtechVideoConfiguration p_config, int p_count, final AdtechVastModelProviderCallback p_callback) {
        final String uri = "http://" + p_config.m_domain + "/" + p_config.m_alias + ".mp4";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                p_callback.onVastModelProvided(new VastResponse(new Ad(new Linear(new MediaFile(uri)))));
            }
        });
    }
}

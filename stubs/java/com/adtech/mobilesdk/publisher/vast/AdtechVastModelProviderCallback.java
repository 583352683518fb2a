// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.adtech.mobilesdk.publisher.vast;

import com.adtech.mobilesdk.publisher.vast.model.VastResponse;

public interface AdtechVastModelProviderCallback {
    void onVastModelProvided(VastResponse p_response);
    void onError();
}

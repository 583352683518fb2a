// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.adtech.mobilesdk.publisher.vast.model;

import java.util.ArrayList;
import java.util.List;

public class VastResponse {
    protected List<Ad> m_ads = new ArrayList<Ad>();

    public VastResponse(Ad p_ad) {
        m_ads.add(p_ad);
    }

    public List<Ad> getAds() {
        return m_ads;
    }
}

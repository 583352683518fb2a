// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.adtech.mobilesdk.publisher.vast.model;

import com.adtech.mobilesdk.publisher.vast.model.creatives.Linear;

public class Ad {
    protected Linear m_linear;

    public Ad(Linear p_linear) {
        m_linear = p_linear;
    }

    public Linear getLinear() {
        return m_linear;
    }
}

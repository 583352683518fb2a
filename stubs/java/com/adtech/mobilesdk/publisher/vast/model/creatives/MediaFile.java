// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.adtech.mobilesdk.publisher.vast.model.creatives;

public class MediaFile {
    protected String m_uri;

    public MediaFile(String p_uri) {
        m_uri = p_uri;
    }

    public String getUri() {
        return m_uri;
    }
}

// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.adtech.mobilesdk.publisher.vast.model.creatives;

import java.util.ArrayList;
import java.util.List;

public class Linear {
    protected List<MediaFile> m_mediaFiles = new ArrayList<MediaFile>();

    public Linear(MediaFile p_file) {
        m_mediaFiles.add(p_file);
    }

    public List<MediaFile> getMediaFiles() {
        return m_mediaFiles;
    }
}

// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.jalsator.ads.common.data.decoders;

import com.jalsator.net.json.JSONPlatformValueSelector;

/** "300x250" becomes int[]{300, 250}. */
public class AdSizeStringDecoder implements JSONPlatformValueSelector.ValueDecoder {
    public Object decode(String p_value) {
        String[] parts = p_value.split("x");
        return new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) };
    }
}

// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.jalsator.ads.common.data.decoders;

import com.jalsator.net.json.JSONPlatformValueSelector;

public class ParamsJSONDecoder {
    public static JSONPlatformValueSelector defaultValueSelector;
}

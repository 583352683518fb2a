// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.tune;

import android.content.Context;

public class Tune {
    public static void init(Context p_context, String p_advertiserID, String p_conversionKey) {
    }
}

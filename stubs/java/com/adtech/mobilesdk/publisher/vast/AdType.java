// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package com.adtech.mobilesdk.publisher.vast;

public enum AdType {
    PRE_ROLL
}

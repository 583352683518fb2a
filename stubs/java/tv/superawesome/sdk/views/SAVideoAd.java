// Stand-in for an outside SDK that is not rebuilt: only the members the app calls; nothing is shown or sent.
package tv.superawesome.sdk.views;

import android.content.Context;

import java.util.HashSet;

public class SAVideoAd {
    protected static HashSet<Integer> s_loaded = new HashSet<Integer>();

    public static void setOrientationLandscape() {}
    public static void enableBackButton() {}
    public static void enableCloseButton() {}
    public static void enableCloseAtEnd() {}

    public static void load(int p_placementID, Context p_context) {
        s_loaded.add(p_placementID);
    }

    public static boolean hasAdAvailable(int p_placementID) {
        return s_loaded.contains(p_placementID);
    }

    public static void play(int p_placementID, Context p_context) {
        s_loaded.remove(p_placementID);
    }
}

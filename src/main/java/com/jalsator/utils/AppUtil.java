/*
 * Static helpers for the device's screen class and this app's package information.
 */
package com.jalsator.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtil {
    public static String getScreenType(Context p_context) {
        // 600 dp or more counts as tablet: 600 gives tablet, 599 gives phone.
        return p_context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
    }

    public static PackageInfo getPackageInfo(Context p_context) {
        try {
            return p_context.getPackageManager().getPackageInfo(p_context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Null when the package manager cannot find this app's own package.
            return null;
        }
    }
}

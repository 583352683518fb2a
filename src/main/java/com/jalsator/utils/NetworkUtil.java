/*
 * Reports whether the active network exists and is connected.
 */
package com.jalsator.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean hasInternetConnection(Context p_context) {
        ConnectivityManager manager = (ConnectivityManager) p_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, reported as false.
        return info != null && info.isConnected();
    }
}

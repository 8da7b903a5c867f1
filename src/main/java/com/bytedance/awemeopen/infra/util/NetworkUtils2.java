/*
 * Reports whether any network interface is available and connected, treating a null context as
 * connected and any lookup error as not connected.
 */
package com.bytedance.awemeopen.infra.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils2 {
    public static boolean isNetworkConnected(Context context) {
        // Without a context there is nothing to check, so the method reports connected rather than
        // blocking the caller.
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            // An Activity is swapped for the application context before the system service is
            // looked up.
            context = context.getApplicationContext();
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    // One available, connected network is enough to return true; otherwise the
                    // loop falls through to false.
                    if (networkInfo.isAvailable() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}

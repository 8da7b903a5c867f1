/*
 * Holds the application context and the network implementation in static fields that
 * AdPreloadManager.init fills; both read as null until then, and each setter overwrites the
 * previous value.
 */
package com.ss.android.adpreload;

import android.content.Context;

import com.ss.android.adpreload.api.IAdPreloadNetwork;

final class AdPreloadGlobal {

    private static Context sApplicationContext = null;

    private static IAdPreloadNetwork sAdPreloadNetwork = null;


    public static void setAdPreloadNetwork(IAdPreloadNetwork adPreloadNetwork){
        sAdPreloadNetwork = adPreloadNetwork;
    }

    public static IAdPreloadNetwork getAdPreloadNetwork() {
        return sAdPreloadNetwork;
    }



    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static void setApplicationContext(Context context) {
        AdPreloadGlobal.sApplicationContext = context;
    }
}

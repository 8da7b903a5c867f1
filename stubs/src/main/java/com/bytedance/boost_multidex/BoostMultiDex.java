// Stand-in for BoostMultiDex (faster secondary-dex loading on old Android): on the JVM every class
// is on one class path, so install has nothing to load and only records that it ran.
package com.bytedance.boost_multidex;

import android.content.Context;

public final class BoostMultiDex {
    private static volatile boolean installed;

    private BoostMultiDex() {
    }

    public static void install(Context context) {
        installed = context != null;
    }

    public static boolean isInstalled() {
        return installed;
    }
}

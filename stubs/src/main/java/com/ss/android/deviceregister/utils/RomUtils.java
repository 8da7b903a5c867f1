// Stand-in for the device-register SDK's ROM helper (com.ss.android.deviceregister.utils.RomUtils): the ROM description.
package com.ss.android.deviceregister.utils;

import android.os.Build;

public final class RomUtils {
    private RomUtils() {
    }

    /** Maker, display id and incremental version of the running system. */
    public static String getRomInfo() {
        return Build.MANUFACTURER + "_" + Build.DISPLAY + "_" + Build.VERSION.INCREMENTAL;
    }
}

// Stand-in for the system-crash optimizer SDK (com.bytedance.sysoptimizer): a fix for a platform bug
// that Robolectric does not have, so fix() only records that it was asked for.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class HWReceiverCrashOptimizer {
    private static volatile boolean fixed;

    private HWReceiverCrashOptimizer() {
    }

    public static void fix(Context context) {
        fixed = context != null;
    }

    public static boolean isFixed() {
        return fixed;
    }
}

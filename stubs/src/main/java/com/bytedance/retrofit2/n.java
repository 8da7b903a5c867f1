// Stand-in for TTNet's Retrofit fork, obfuscated name com.bytedance.retrofit2.n: the library's log level.
package com.bytedance.retrofit2;

import android.util.Log;

public final class n {
    private static volatile int level = Log.WARN;

    private n() {
    }

    /** Sets the lowest android.util.Log priority the network stand-ins print. */
    public static void a(int logLevel) {
        level = logLevel;
    }

    public static boolean isLoggable(int priority) {
        return priority >= level;
    }
}

// Stand-in for the Mira plugin framework's debug logger (obfuscated name kept): a() says whether
// debug logging is on (the "Mira" log tag at DEBUG), b(tag, msg) writes a debug line.
package com.bytedance.mira.c;

import android.util.Log;

public final class b {
    private static final String TAG = "Mira";

    private b() {
    }

    public static boolean a() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void b(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}

// Stand-in for the push SDK's logger: writes to android.util.Log.
package com.bytedance.push.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

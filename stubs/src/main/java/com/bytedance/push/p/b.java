// Stand-in for the push SDK's process hook installer (obfuscated name kept): keeps the application
// that the push SDK stand-in works with.
package com.bytedance.push.p;

import android.content.Context;

public final class b {
    private static volatile Context sContext;

    private b() {
    }

    /** Installs the hook for this application; true once a context is held. */
    public static boolean b(Context context) {
        if (context == null) {
            return false;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return true;
    }

    public static Context a() {
        return sContext;
    }
}

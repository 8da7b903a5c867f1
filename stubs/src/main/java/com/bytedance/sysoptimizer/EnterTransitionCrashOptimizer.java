// Stand-in for the system-crash optimizer SDK (com.bytedance.sysoptimizer): the enter-transition fix.
// fix() turns it on for the app; getContext() is the app context while it is on, else null.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class EnterTransitionCrashOptimizer {
    private static volatile Context context;

    private EnterTransitionCrashOptimizer() {
    }

    public static void fix(Context ctx) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }

    public static Context getContext() {
        return context;
    }
}

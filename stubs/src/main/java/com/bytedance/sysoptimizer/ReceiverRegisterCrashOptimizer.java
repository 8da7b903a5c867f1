// Stand-in for the system-crash optimizer SDK (com.bytedance.sysoptimizer): safer receiver
// registration. fix() turns it on; registerReceiver() registers on the app context and answers null
// instead of throwing when the platform refuses.
package com.bytedance.sysoptimizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public final class ReceiverRegisterCrashOptimizer {
    private static volatile Context context;
    private static volatile boolean registerOnHandler;

    private ReceiverRegisterCrashOptimizer() {
    }

    public static void fix(Context ctx) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }

    /** Whether fix() was called. */
    public static boolean fixedOpen() {
        return context != null;
    }

    /** Whether receivers are to get their own handler thread (off unless set). */
    public static boolean doRegisterHandler() {
        return registerOnHandler;
    }

    public static void setRegisterHandler(boolean onHandler) {
        registerOnHandler = onHandler;
    }

    /** The vendor receiver-count fix; nothing to do off those devices. */
    public static void doHWReceiverFix() {
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Context ctx = context;
        if (ctx == null) {
            return null;
        }
        try {
            return ctx.registerReceiver(receiver, filter);
        } catch (RuntimeException e) {
            Log.w("ReceiverRegister", "registerReceiver failed: " + e);
            return null;
        }
    }
}

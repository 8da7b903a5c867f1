// Stand-in for the drama SDK's (com.bytedance.sdk.djx) ContextHolder: the application context the SDK was initialised with.
package com.bytedance.sdk.djx.utils;

import android.content.Context;

import com.evsaria.android.utils.ContextSupplier;

public final class ContextHolder {
    private static volatile Context context;

    private ContextHolder() {
    }

    public static void setContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** The context given at SDK init, else the app's application context. */
    public static Context getContext() {
        Context ctx = context;
        return ctx != null ? ctx : ContextSupplier.getApplicationContext();
    }
}

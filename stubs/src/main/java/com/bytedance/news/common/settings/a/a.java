// Stand-in for the news settings SDK's context holder (com.bytedance.news.common.settings.a.a, obfuscated name kept).
package com.bytedance.news.common.settings.a;

import android.content.Context;

/** The app context the settings SDK works in: the one given at init, else the running application. */
public final class a {
    private static volatile Context context;

    private a() {
    }

    public static void a(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    context = (Context) app;
                }
            } catch (Exception ignored) {
            }
        }
        return context;
    }
}

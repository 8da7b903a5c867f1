package com.evsaria.android.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the application and its context for code that has no Context of its own. The Application
 * sets both in attachBaseContext. Kotlin reads the fields (ContextSupplier.applicationContext),
 * Java the static getters (also through INSTANCE).
 */
public final class ContextSupplier {
    public static final ContextSupplier INSTANCE = new ContextSupplier();

    public static Context applicationContext;
    public static Application application;
    /** The activity most recently set as on top; read through getTopActivity() for a live value. */
    public static Activity topActivity;

    private static WeakReference<Activity> topActivityRef;

    private ContextSupplier() {
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
        if (applicationContext == null) {
            applicationContext = app;
        }
    }

    /** The activity on top of the stack, or the last one set, while it is still alive. */
    public static Activity getTopActivity() {
        Activity top = ActivityStackManager.getTopActivity();
        if (top != null) {
            return top;
        }
        Activity last = topActivityRef != null ? topActivityRef.get() : null;
        if (last != null && last.isFinishing()) {
            return null;
        }
        return last;
    }

    public static void setTopActivity(Activity activity) {
        topActivityRef = activity != null ? new WeakReference<>(activity) : null;
        topActivity = activity;
    }
}

// Stand-in for the Mira plugin framework: keeps its configuration and the handler hook; no plugin
// is installed here, so start() only marks the framework started and plugin lookups find nothing.
package com.bytedance.mira;

import android.app.Application;

public final class Mira {
    private static volatile Application application;
    private static volatile g config;
    private static volatile d_2 handlerInterceptor;
    private static volatile boolean started;

    private Mira() {
    }

    public static void init(Application app, g configuration) {
        application = app;
        config = configuration;
    }

    public static void start() {
        started = application != null;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void setActivityThreadHInterceptor(d_2 interceptor) {
        handlerInterceptor = interceptor;
    }

    /** Whether the named plugin is installed (none are). */
    public static boolean isPluginInstalled(String packageName) {
        return false;
    }

    /** Loads the named plugin's code; false, as it is not installed. */
    public static boolean loadPlugin(String packageName) {
        return isPluginInstalled(packageName);
    }
}

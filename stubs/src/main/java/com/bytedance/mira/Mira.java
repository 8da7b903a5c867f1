// Stand-in for the Mira plugin framework: keeps its configuration and the handler hook; start() only marks the
// framework started. The one plugin installed is the live plugin that the app carries (its stand-in is
// m_live_saas.LiveSaasService); lookups of any other plugin find nothing.
package com.bytedance.mira;

import android.app.Application;

import java.util.Collections;
import java.util.List;

public final class Mira {
    /** The plugins installed: the live plugin alone. */
    public static final List<String> INSTALLED_PLUGINS = Collections.singletonList("com.evsaria.android.m_live_saas");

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

    /** Whether the named plugin is installed: only the live plugin is. */
    public static boolean isPluginInstalled(String packageName) {
        return INSTALLED_PLUGINS.contains(packageName);
    }

    /** Loads the named plugin's code; false when it is not installed. */
    public static boolean loadPlugin(String packageName) {
        return isPluginInstalled(packageName);
    }
}

// Stand-in for the godzilla (system-bug fixes) SDK's core (obfuscated names kept): built with its
// plugins by the nested builder a; b() starts the IMMEDIATE plugins; a(REGISTER_EXCEPTION) starts
// the exception plugins and puts an uncaught-exception handler in front of the existing one, which
// asks each plugin and passes the exception on when none handled it.
package com.bytedance.platform.godzilla;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.StartType;
import com.bytedance.platform.godzilla.plugin.c;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    private static volatile a_2 instance;

    private final Application application;
    private final List<com.bytedance.platform.godzilla.plugin.a> plugins;
    private boolean exceptionsRegistered;

    private a_2(Application application, List<com.bytedance.platform.godzilla.plugin.a> plugins) {
        this.application = application;
        this.plugins = plugins;
    }

    /** The installed instance, or null. */
    public static a_2 a() {
        return instance;
    }

    /** Installs the instance and returns it. */
    public static a_2 a(a_2 godzilla) {
        instance = godzilla;
        return godzilla;
    }

    /** Initialises every plugin and starts those of StartType.IMMEDIATE. */
    public void b() {
        for (com.bytedance.platform.godzilla.plugin.a p : plugins) {
            p.a(application);
        }
        a(StartType.IMMEDIATE);
    }

    public synchronized void a(StartType type) {
        for (com.bytedance.platform.godzilla.plugin.a p : plugins) {
            if (p.d() == type) {
                p.a(type);
            }
        }
        if (type == StartType.REGISTER_EXCEPTION && !exceptionsRegistered) {
            exceptionsRegistered = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                if (!handle(thread, throwable) && previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            });
        }
    }

    private boolean handle(Thread thread, Throwable throwable) {
        for (com.bytedance.platform.godzilla.plugin.a p : plugins) {
            if (p instanceof c && ((c) p).c()) {
                try {
                    if (((c) p).a(thread, throwable)) {
                        return true;
                    }
                } catch (Throwable ignored) {
                    // a failing plugin counts as not handled
                }
            }
        }
        return false;
    }

    public List<com.bytedance.platform.godzilla.plugin.a> getPlugins() {
        return new ArrayList<>(plugins);
    }

    /** Builder: new a(app).a(plugin)...a() */
    public static final class a {
        private final Application application;
        private final List<com.bytedance.platform.godzilla.plugin.a> plugins = new ArrayList<>();

        public a(Application application) {
            this.application = application;
        }

        public a a(com.bytedance.platform.godzilla.plugin.a plugin) {
            if (plugin != null) {
                plugins.add(plugin);
            }
            return this;
        }

        public a_2 a() {
            return new a_2(application, new ArrayList<>(plugins));
        }
    }
}

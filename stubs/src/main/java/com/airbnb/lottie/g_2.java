// Stand-in for the app's Lottie build's global configuration hook (com.airbnb.lottie.g_2, not in
// the served Lottie): a config (debug flag, exception handler) built with g_2.b and installed with
// g_2.a.a().a(config); failures reported through report() reach the installed handler.
package com.airbnb.lottie;

import android.util.Log;

public final class g_2 {
    /** Told of an exception while a composition or its assets load, with what was loading. */
    public interface c {
        void a(Exception exception, String contents);
    }

    public final boolean debug;
    public final c exceptionHandler;

    g_2(boolean debug, c exceptionHandler) {
        this.debug = debug;
        this.exceptionHandler = exceptionHandler;
    }

    /** Builder of a config. */
    public static final class b {
        private boolean debug;
        private c handler;

        public b a(boolean debug) {
            this.debug = debug;
            return this;
        }

        public b a(c handler) {
            this.handler = handler;
            return this;
        }

        public g_2 c() {
            return new g_2(debug, handler);
        }
    }

    /** The installed config. */
    public static final class a {
        private static final a INSTANCE = new a();
        private volatile g_2 config;

        public static a a() {
            return INSTANCE;
        }

        public void a(g_2 config) {
            this.config = config;
        }

        public g_2 b() {
            return config;
        }

        /** Hands a load failure to the installed handler (logged in debug). */
        public void report(Exception exception, String contents) {
            g_2 current = config;
            if (current == null) return;
            if (current.debug) Log.w("Lottie", "load failed: " + contents, exception);
            if (current.exceptionHandler != null) current.exceptionHandler.a(exception, contents);
        }
    }
}

// Stand-in for the godzilla SDK's uncaught-exception plugin (obfuscated name kept): asked about
// each uncaught exception once exceptions are registered; returns true when it handled it.
package com.bytedance.platform.godzilla.plugin;

public abstract class c extends a {
    public abstract boolean a(Thread thread, Throwable throwable) throws Throwable;

    /** Whether the plugin takes part (asked before a(thread, throwable)). */
    public boolean c() {
        return true;
    }

    @Override
    public StartType d() {
        return StartType.REGISTER_EXCEPTION;
    }
}

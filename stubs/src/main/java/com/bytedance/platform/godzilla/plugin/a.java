// Stand-in for the godzilla (system-bug fixes) SDK's plugin base (obfuscated name kept): a named
// fix that is initialised with the application and started at a StartType.
package com.bytedance.platform.godzilla.plugin;

import android.app.Application;

public abstract class a {
    private boolean started;

    /** The plugin's name. */
    public abstract String b();

    public void a(Application application) {
    }

    public void a(StartType type) {
        started = true;
    }

    /** The StartType this plugin starts at. */
    public StartType d() {
        return StartType.IMMEDIATE;
    }

    public boolean e() {
        return started;
    }
}

// Stand-in for the old plugin framework's application holder (com.bytedance.frameworks.plugin):
// the app's context, taken from the app's context supplier.
package com.bytedance.frameworks.plugin;

import android.content.Context;

import com.evsaria.android.utils.ContextSupplier;

public final class PluginApplication {
    private PluginApplication() {
    }

    public static Context getAppContext() {
        return ContextSupplier.getApplicationContext();
    }
}

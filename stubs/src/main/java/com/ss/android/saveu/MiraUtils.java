// Stand-in for the plugin update SDK's (saveu) Mira helpers: the folder plugin archives are
// downloaded to, and installing one (the Mira plugin framework is not rebuilt: nothing is
// installed, the archive stays in that folder).
package com.ss.android.saveu;

import android.content.Context;

import com.bytedance.frameworks.plugin.PluginApplication;

import java.io.File;

public final class MiraUtils {
    private MiraUtils() {
    }

    public static String getPluginDownloadPath() {
        File dir = new File(PluginApplication.getAppContext().getFilesDir(), "plugin_download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /** False: no plugin can be installed here. */
    public static boolean installPlugin(Context context, String packageName, String path) {
        return false;
    }
}

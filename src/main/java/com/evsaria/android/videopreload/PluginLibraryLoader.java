package com.evsaria.android.videopreload;

import com.bytedance.mira.Mira;

/**
 * Loads a native library that a plugin ships (the video data loader's "avmdl" from plugin
 * com.evsaria.android.module.videodataloaderso): only once that plugin is installed.
 */
public final class PluginLibraryLoader {
    private PluginLibraryLoader() {
    }

    /** True when the plugin is installed and its library loaded. */
    public static boolean loadLibrary(String pluginPackage, String libraryName) {
        if (!Mira.isPluginInstalled(pluginPackage)) {
            return false;
        }
        try {
            System.loadLibrary(libraryName);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}

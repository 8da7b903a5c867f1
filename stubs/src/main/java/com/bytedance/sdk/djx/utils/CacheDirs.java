// Stand-in for the drama SDK's (com.bytedance.sdk.djx.utils) cache directories: the SDK's folder in the app's cache.
package com.bytedance.sdk.djx.utils;

import android.content.Context;

import java.io.File;

public final class CacheDirs {
    private CacheDirs() {
    }

    /** The SDK's cache folder, made when missing. */
    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "djx");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

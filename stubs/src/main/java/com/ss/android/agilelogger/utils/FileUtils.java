// Stand-in for the ALog logging SDK (com.ss.android.agilelogger.utils): where its files go.
package com.ss.android.agilelogger.utils;

import android.content.Context;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static File getDefaultLogDir(Context context) {
        File dir = new File(context.getFilesDir(), "alog");
        dir.mkdirs();
        return dir;
    }
}

// Stand-in for the face verification SDK's model file helper: model files are copied from the
// app's assets to its files folder once.
package com.ss.android.bytedcert.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    public static String getFilePath(Context context, String name) {
        return new File(context.getFilesDir(), name).getPath();
    }

    /** Copies the asset to getFilePath unless it is there already; a missing asset copies nothing. */
    public static void copyFileIfNeed(Context context, String name) {
        File target = new File(getFilePath(context, name));
        if (target.exists()) {
            return;
        }
        try (InputStream in = context.getAssets().open(name)) {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return;
            }
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            target.delete();
        }
    }
}

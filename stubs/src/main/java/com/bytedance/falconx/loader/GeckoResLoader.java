// Stand-in for the FalconX offline loader (com.bytedance.falconx.loader.GeckoResLoader): reads files of a GeckoX package from disk.
package com.bytedance.falconx.loader;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GeckoResLoader {
    private final File packageDir;

    public GeckoResLoader(Context context, String accessKey, File rootDir) {
        this.packageDir = new File(rootDir, accessKey);
    }

    /** The file at relativePath inside the access key's folder under the root dir; null when it is not there. */
    public InputStream getInputStream(String relativePath) throws IOException {
        if (relativePath == null) {
            return null;
        }
        String path = relativePath.startsWith("/") ? relativePath.substring(1) : relativePath;
        File file = new File(packageDir, path);
        if (!file.isFile()) {
            return null;
        }
        return new FileInputStream(file);
    }
}

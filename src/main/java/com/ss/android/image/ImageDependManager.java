/*
 * Eager singleton whose isHttpUrl delegates to HttpUtils and whose getId returns the given id
 * unchanged, ignoring expectLabel.
 */
package com.ss.android.image;

import com.ss.android.common.util.HttpUtils;

public class ImageDependManager {

    private static ImageDependManager mInstance = new ImageDependManager();

    public static ImageDependManager inst ( ) {
        return mInstance;
    }

    public boolean isHttpUrl(String str) {
        return HttpUtils.isHttpUrl(str);
    }

    public int getId(int id, boolean expectLabel) {
        return id;
    }
}

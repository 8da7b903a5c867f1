// Stand-in for the article image SDK's data-URL image saver (com.ss.android.article.base.image.mutiformat.Base64ImageManager):
// decodes a "data:image/...;base64," URL into the download folder.
package com.ss.android.article.base.image.mutiformat;

import android.content.Context;
import android.util.Base64;

import com.ss.android.image.BaseImageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64ImageManager {
    private static final Base64ImageManager INSTANCE = new Base64ImageManager();
    private static final String MARK = ";base64,";

    public static Base64ImageManager getInstance() {
        return INSTANCE;
    }

    public static boolean isBase64ImageUrl(String url) {
        return url != null && url.startsWith("data:image/") && url.contains(MARK);
    }

    /** 0 saved, -1 failed (bad data or no writable folder), 1 not an image data URL. */
    public int saveBase64ToSdcard(Context context, String key, String url, boolean showResult, boolean showSuccessToast) {
        if (!isBase64ImageUrl(url)) {
            return 1;
        }
        if (context == null || !BaseImageManager.isSdcardWritable()) {
            return -1;
        }
        String mime = url.substring("data:image/".length(), url.indexOf(MARK));
        String ext = mime.isEmpty() ? "png" : mime.replace("jpeg", "jpg").replace("svg+xml", "svg");
        byte[] data;
        try {
            data = Base64.decode(url.substring(url.indexOf(MARK) + MARK.length()), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return -1;
        }
        String dir = BaseImageManager.getInstance(context).getDownloadDir();
        if (dir == null || data.length == 0) {
            return -1;
        }
        File target = new File(dir, key + "." + ext);
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(data);
            return 0;
        } catch (IOException e) {
            target.delete();
            return -1;
        }
    }
}

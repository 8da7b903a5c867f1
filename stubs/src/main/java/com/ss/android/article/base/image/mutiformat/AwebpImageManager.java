// Stand-in for the article image SDK's animated-WebP saver (com.ss.android.article.base.image.mutiformat.AwebpImageManager).
// No WebP-to-GIF encoder is rebuilt here: the animated image is saved as it is (.webp) in the
// download folder.
package com.ss.android.article.base.image.mutiformat;

import android.content.Context;

import com.ss.android.image.BaseImageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AwebpImageManager {
    private static final AwebpImageManager INSTANCE = new AwebpImageManager();

    public static AwebpImageManager getInstance() {
        return INSTANCE;
    }

    /** A RIFF/WEBP file whose extended header (VP8X) has the animation flag. */
    public static boolean isAwebpImage(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        byte[] head = new byte[21];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) < head.length) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        return head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P'
                && head[12] == 'V' && head[13] == 'P' && head[14] == '8' && head[15] == 'X'
                && (head[20] & 0x02) != 0;
    }

    /** 0 saved (or already there), -1 failed (BaseImageManager.saveFrescoCacheToSdcard's codes). */
    public int saveAwebpToGif(Context context, String key, String url, File file, boolean showResult, boolean showSuccessToast) {
        if (context == null || file == null || !file.isFile() || !BaseImageManager.isSdcardWritable()) {
            return -1;
        }
        String dir = BaseImageManager.getInstance(context).getDownloadDir();
        if (dir == null) {
            return -1;
        }
        File target = new File(dir, key + ".webp");
        if (target.isFile() && target.length() == file.length()) {
            return 0;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return 0;
        } catch (IOException e) {
            target.delete();
            return -1;
        }
    }
}

package com.evsaria.android.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Saves a picture given by uri into a target file, re-encoded (the gallery uses it to turn a
 * downloaded WebP into a file other apps read), reporting progress, success or a failure code to
 * its MediaSaver.
 */
public class MediaSaveHost {
    public static final int FAIL_CODE_READ = 1;
    public static final int FAIL_CODE_DECODE = 2;
    public static final int FAIL_CODE_WRITE = 3;

    private static final MediaSaveHost INSTANCE = new MediaSaveHost();

    public static MediaSaveHost instance() {
        return INSTANCE;
    }

    /** Re-encoding needs only the platform's bitmap codecs, so it is always available. */
    public boolean isAvailable() {
        return true;
    }

    /** Runs on the caller's thread; a null saver gets no reports. */
    public void save(Context context, Uri uri, File targetFile, MediaSaver saver) {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                fail(saver, FAIL_CODE_READ, new IllegalArgumentException("no input for " + uri));
                return;
            }
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            fail(saver, FAIL_CODE_READ, e);
            return;
        }
        if (bitmap == null) {
            fail(saver, FAIL_CODE_DECODE, new IllegalStateException("not a picture: " + uri));
            return;
        }
        if (saver != null) {
            saver.onSaveProgress(0.5f);
        }
        File parent = targetFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(targetFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IllegalStateException("encode failed");
            }
        } catch (Exception e) {
            targetFile.delete();
            fail(saver, FAIL_CODE_WRITE, e);
            return;
        }
        if (saver != null) {
            saver.onSaveProgress(1f);
            saver.onSaveSuccess(targetFile);
        }
    }

    private static void fail(MediaSaver saver, int code, Throwable t) {
        if (saver != null) {
            saver.onSaveFailed(code, t);
        }
    }

    public interface MediaSaver {
        void onSaveSuccess(File outputFile);

        void onSaveFailed(int failCode, Throwable throwable);

        void onSaveProgress(float progress);
    }
}

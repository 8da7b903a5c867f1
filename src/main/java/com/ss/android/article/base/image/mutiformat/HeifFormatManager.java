/*
 * Detects HEIF image files and saves a cached HEIF image to external storage as a JPEG, then adds
 * it to the system gallery. saveHeifToSdcard decodes the file with the HEIF decoder. On Android
 * 6.0 and later it asks an Activity for write permission and, once permission is granted, writes
 * on a background thread. On older versions it writes at once through saveBitmapToSdcard. Both
 * paths share result codes: 0 means saved or already present, 1 means missing input, and -1 means
 * failure or a save that goes on asynchronously.
 */
package com.ss.android.article.base.image.mutiformat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.WorkerThread;

import com.bytedance.article.common.monitor.TLogger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.fresco.heif.HeifBitmapFactoryImpl;
import com.facebook.common.internal.Closeables;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.image.BaseImageManager;
import com.ss.android.image.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HeifFormatManager {
    private static final String TAG = "HeifFormatManager";

    /**
     * Must be volatile for the double-checked locking in getInstance, so another thread can never
     * see a partly constructed instance.
     */
    private static volatile HeifFormatManager sInstance;

    public static HeifFormatManager getInstance() {
        if (sInstance == null) {
            synchronized (HeifFormatManager.class) {
                if (sInstance == null) {
                    sInstance = new HeifFormatManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns true only when the header check reports HEIF. A null, missing or zero-length file
     * returns false, as does an unrecognised format or any exception while reading.
     */
    public static boolean isHeifFormat(File file) {
        if (file == null || !file.exists() || file.length() == 0) {
            return false;
        }

        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            // The checker reads only the leading bytes of the stream to identify the format; it
            // does not decode the image.
            ImageFormat imageFormat = ImageFormatChecker.getImageFormat_WrapIOException(is);
            if (imageFormat != null) {
                return imageFormat == DefaultImageFormats.HEIF;
            }
        } catch (Exception e) {
            TLogger.error(TAG, "invalid awebp file", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        return false;
    }

    /**
     * @param context       context
     * @param sharePanelKey key used for the saved file name and the monitor log
     * @param dataFile      local heif cache file
     * @return result code
     */
    public int saveHeifToSdcard(Context context, String sharePanelKey, String imageUrl, File dataFile,
            boolean isHeif, final boolean willShowToastWhenSuccess) {
        // Fails fast with code 1 when the cache file is missing or empty. The toast is shown only
        // when the caller says the image is HEIF, but the monitor log is sent in both cases.
        if (dataFile == null || !dataFile.exists() || dataFile.length() <= 0) {
            if(isHeif){
                UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage, R.string.toast_download_not_cached);
            }
            BaseImageManager.getInstance(context).sendMonitorLog(sharePanelKey, imageUrl, dataFile, isHeif, false, 1);
            return 1;
        }

        FileInputStream is = null;
        try {
            is = new FileInputStream(dataFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The stream is null only when opening the file threw above; that case returns 1 without a
        // monitor log.
        if (is == null) {
            return 1;
        }

        try {
            // The image is fully decoded before any permission request. The callback keeps only
            // the bitmap, so closing the stream in the finally block does not affect a save that
            // happens later. A null decode result reaches saveBitmapToSdcard, which returns 1.
            final Bitmap bitmap = new HeifBitmapFactoryImpl().decodeStream(is, null, null);
            // android 6.0 之前不需要检查权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 检查权限
                if (context instanceof Activity) {
                    // onGranted may run after this method has already returned -1. Its result code
                    // is never reported back to the caller; only the toasts show the outcome.
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(
                            (Activity) context, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"},
                            new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    // The storage check runs only after the permission is granted,
                                    // because writability is reported to the user as a separate
                                    // failure.
                                    if (!BaseImageManager.isSdcardWritable()) {
                                        UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage,
                                                R.string.toast_download_sdcard_unavail);
                                    } else {
                                        Runnable savePicRunable = new Runnable() {
                                            @Override
                                            public void run() {
                                                saveBitmapToSdcard(context, sharePanelKey, bitmap, willShowToastWhenSuccess);
                                            }
                                        };

                                        // Moves the compression and file write onto a new thread,
                                        // as the @WorkerThread annotation on saveBitmapToSdcard
                                        // expects.
                                        ThreadPlus savePicThread = new ThreadPlus(savePicRunable, "savePic", true);
                                        savePicThread.start();
                                    }
                                }

                                // A denial does nothing: no toast, no save and no log.
                                @Override
                                public void onDenied(String permission) {
                                }
                            });
                }
                // Returned right away on Android 6.0 and later, whatever the permission outcome.
                // If the context is not an Activity, no request is made and nothing is saved.
                return -1;
            } else {
                // The synchronous path, so only here does the caller receive the real 0, 1 or -1
                // from the write.
                return saveBitmapToSdcard(context, sharePanelKey, bitmap, willShowToastWhenSuccess);
            }
        } catch (Exception e) {
            TLogger.error(TAG, "saveHeifToSdcard exception", e);
            return -1;
        } finally {
            Closeables.closeQuietly(is);
        }
    }

    /**
     * Writes the bitmap as a JPEG named after sharePanelKey into the download directory, then
     * registers it with the gallery. It returns 0 on success or when the file already exists, 1
     * for a null bitmap, and -1 when writing fails.
     */
    @WorkerThread
    private int saveBitmapToSdcard(Context context, String sharePanelKey, Bitmap bitmap,
            boolean willShowToastWhenSuccess) {
        if (bitmap == null) {
            return 1;
        }

        String suffix = ".jpg";
        String filePath;
        // For example, key "abc" gives "abc.jpg". Two saves with the same key therefore target the
        // same file.
        String fileName = sharePanelKey + suffix;
        File saveFile = null;
        String fileDir = BaseImageManager.getInstance(context).getDownloadDir();
        // Adds a "/" separator only when the directory does not already end with one, so "dir/"
        // and "dir" both become "dir/abc.jpg".
        if (fileDir.endsWith("/")) {
            filePath = fileDir + fileName;
        } else {
            filePath = fileDir + "/" + fileName;
        }

        saveFile = new File(filePath);
        // A non-empty existing file counts as success. It is not overwritten, and the gallery
        // registration below is skipped.
        if (saveFile.exists() && saveFile.isFile() && saveFile.length() > 0) {
            if (willShowToastWhenSuccess) {
                UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage, R.string.toast_download_successful);
            }
            return 0;
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(saveFile);
            // Quality 100 gives the largest, least lossy JPEG. If compress reports failure, the
            // partly written file is deleted and the thrown exception leads to the failure toast
            // and -1.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                saveFile.delete();
                throw new IOException("JPEG compress failed");
            }
            fOut.flush();
            // The bitmap is recycled only after a successful write. It cannot be drawn or saved
            // again afterwards.
            bitmap.recycle();
        } catch (Exception e) {
            TLogger.error(TAG, "saveHeifDataToSdcard exception: ", e);
            UIUtils.displayToastWithIcon(context, R.drawable.close_popup_textpage, R.string.toast_download_failed);
            return -1;
        } finally {
            try {
                // Passing true makes Closeables swallow any IOException from close, so a close
                // failure never turns a finished write into an error.
                Closeables.close(fOut, true);
            } catch (Exception e) {
                // empty
            }
        }

        // 添加图片到系统相册
        ToolUtils.addImageMedia(context, filePath);
        if (willShowToastWhenSuccess) {
            UIUtils.displayToastWithIcon(context, R.drawable.doneicon_popup_textpage, R.string.toast_download_successful);
        }
        return 0;
    }

}

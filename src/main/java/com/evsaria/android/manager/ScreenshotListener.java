/*
 * Detects new screenshots by observing both MediaStore image tables and, when one is set, a
 * ScreenshotDirWatcher, then calls a ScreenshotCallback with the image path. On each content
 * change the newest image row is queried, filtered by age, size and path keywords, and
 * de-duplicated by file name before the callback fires. startListening and stopListening must run
 * on the main thread. startListening first tears down any earlier registration and records the
 * start time that image dates are compared against. removeCallbackPath lets a name be reported
 * again.
 */
package com.evsaria.android.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for screenshots through MediaStore changes and a screenshot directory watcher.
 */
public class ScreenshotListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The width and height columns are only requested on API 16 and later. Older devices get
     * projectionData, and the size is read from the file instead.
     */
    private static final String[] projectionData = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN};
    private static final String[] projectionFull = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT};
    /**
     * Matched as substrings of the lower-cased full path, so any folder or file name containing
     * one of them qualifies.
     */
    private static final String[] screenshotKeywords = new String[]{
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
            "截屏"
    };
    /**
     * When set, images larger than the screen in both orientations are rejected.
     */
    private static Point screenSize = null;
    private Context context;
    private Handler handler;
    private MediaObserver internalObserver;
    private MediaObserver externalObserver;
    private long startTime;
    private ScreenshotCallback callback;
    private ScreenshotDirWatcher directoryWatcher;
    /**
     * Normalised file names already reported, oldest first, capped at about 20 entries.
     */
    private List<String> callbackPaths = new ArrayList<String>();

    private class MediaObserver extends ContentObserver {
        public static ChangeQuickRedirect patchRedirect;
        private Uri uri;

        public MediaObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            if (PatchProxy.proxy(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 18428).isSupported) {
                return;
            }
            super.onChange(selfChange);
            // Every change on either table triggers a fresh query for the newest row; selfChange
            // is not used to filter.
            handleMediaChange(uri);
        }
    }

    public void startListening() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18435).isSupported) {
            return;
        }
        checkMainThread();
        // Unregistering first means repeated calls never leave two observers registered on one
        // table.
        stopListening();
        // Images whose date taken is earlier than this moment are treated as old and ignored.
        startTime = System.currentTimeMillis();
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
        if (directoryWatcher != null) {
            directoryWatcher.startWatching();
        }
    }

    public void stopListening() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18442).isSupported) {
            return;
        }
        checkMainThread();
        if (internalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(internalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            internalObserver = null;
        }
        if (externalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(externalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            externalObserver = null;
        }
        if (directoryWatcher != null) {
            directoryWatcher.stopWatching();
        }
        // With a zero start time the start-time test passes for any date, though the 10-second age
        // window still applies.
        startTime = 0;
    }

    private void handleMediaChange(Uri uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, patchRedirect, false, 18433).isSupported) {
            return;
        }
        Cursor cursor = null;
        try {
            String[] projection = Build.VERSION.SDK_INT < 16 ? projectionData : projectionFull;
            // Sorting by date added descending, with limit 1 inside the sort clause, fetches only
            // the newest image row.
            cursor = context.getContentResolver().query(
                uri,
                projection,
                null,
                null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1");
            if (cursor == null) {
                Log.e("ScreenShotListener", "Deviant logic.");
                return;
            }
            if (!cursor.moveToFirst()) {
                Log.d("ScreenShotListener", "Cursor no data.");
                return;
            }
            int columnData = cursor.getColumnIndex("_data");
            int columnDate = cursor.getColumnIndex("datetaken");
            int columnWidth = -1;
            int columnHeight = -1;
            if (Build.VERSION.SDK_INT >= 16) {
                columnWidth = cursor.getColumnIndex("width");
                columnHeight = cursor.getColumnIndex("height");
            }
            String data = cursor.getString(columnData);
            long dateTaken = cursor.getLong(columnDate);
            int width = 0;
            int height = 0;
            // Columns missing from the cursor give index -1, so pre-16 queries fall back to
            // decoding the file's bounds.
            if (columnWidth >= 0 && columnHeight >= 0) {
                width = cursor.getInt(columnWidth);
                height = cursor.getInt(columnHeight);
            } else {
                Point size = decodeImageSize(data);
                width = size.x;
                height = size.y;
            }
            Log.i("ScreenShotListener", "handleMediaContentChange data = " + data);
            handleScreenshotRow(data, dateTaken, width, height);
        } catch (Exception e) {
            // Any failure while querying or reading columns is logged and swallowed, and the
            // finally block still closes the cursor.
            Logger.e("ScreenShotListener", "", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

    }

    private Point decodeImageSize(String imagePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imagePath}, this, patchRedirect, false, 18429);
        if (result.isSupported) {
            return (Point) result.result;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels. A file that
        // cannot be decoded leaves them at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Synchronized, like the other methods touching callbackPaths, so the duplicate check and the
     * callback decision happen as one step.
     */
    private synchronized void handleScreenshotRow(String path, long dateTaken, int width, int height) {
        if (PatchProxy.proxy(new Object[]{path, new Long(dateTaken), new Integer(width), new Integer(height)}, this, patchRedirect, false, 18430).isSupported) {
            return;
        }
        if (isScreenshot(path, dateTaken, width, height)) {
            Log.d("ScreenShotListener", "handleMediaRowData path = " + path + "; size = " + width + " * " + height + "; date = " + dateTaken);
            // checkAndAddCallbackPath returns true for a name already reported, so a screenshot
            // seen by both tables triggers the callback once.
            if (callback != null && !checkAndAddCallbackPath(path)) {
                Log.d("ScreenShotListener", "handleMediaRowData callback onShot");
                callback.onScreenshot(path);
            }
        } else {
            Log.w("ScreenShotListener", "Media content changed, but not screenshot: path = " + path + "; size = " + width + " * " + height + "; date = " + dateTaken);
        }
    }

    private boolean isScreenshot(String path, long dateTaken, int width, int height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path, new Long(dateTaken), new Integer(width), new Integer(height)}, this, patchRedirect, false, 18436);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        long currentDate = System.currentTimeMillis();
        // Example: with startTime 1000, dateTaken 5000 and now 14000, the age is 9000 ms and the
        // row passes. At now 16000 the age is 11000 ms and the row is rejected.
        if (dateTaken < startTime || currentDate - dateTaken > 10000) {
            return false;
        }
        // The image must fit the screen in portrait or landscape. With a 1080 by 2400 screen, 2400
        // by 1080 passes the second test, while 1200 by 2400 fails both and is rejected.
        if (screenSize != null && ((width > screenSize.x || height > screenSize.y) && (height > screenSize.x || width > screenSize.y))) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        path = path.toLowerCase();
        // Files still being written, shown by a .tmp ending or .pending in the path, are skipped.
        if (path.endsWith(".tmp")) {
            return false;
        }
        if (path.contains(".pending")) {
            return false;
        }
        for (String keyWord : screenshotKeywords) {
            if (path.contains(keyWord)) {
                return true;
            }
        }
        return false;
    }

    private synchronized boolean checkAndAddCallbackPath(String imagePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imagePath}, this, patchRedirect, false, 18439);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Keys are the lower-cased file name with one leading dot removed. So /x/.Screenshot_1.PNG
        // and /y/screenshot_1.png share the key screenshot_1.png.
        imagePath = new File(imagePath).getName().toLowerCase();
        if (imagePath.startsWith(".")) {
            imagePath = imagePath.substring(1);
        }

        if (callbackPaths.contains(imagePath)) {
            return true;
        }
        Log.d("ScreenShotListener", "checkCallback beg sHasCallbackPaths=" + callbackPaths + "|imagePath=" + imagePath + "|this=" + ScreenshotListener.this);
        // At 20 entries the five oldest are dropped first, leaving 16 after the add.
        if (callbackPaths.size() >= 20) {
            for (int i = 0; i < 5; i++) {
                callbackPaths.remove(0);
            }
        }
        callbackPaths.add(imagePath);
        return false;
    }

    public synchronized void removeCallbackPath(String imagePath) {
        if (PatchProxy.proxy(new Object[]{imagePath}, this, patchRedirect, false, 18432).isSupported) {
            return;
        }
        // Normalised exactly as in checkAndAddCallbackPath, so the stored key is found.
        imagePath = new File(imagePath).getName().toLowerCase();
        if (imagePath.startsWith(".")) {
            imagePath = imagePath.substring(1);
        }
        if (callbackPaths.contains(imagePath)) {
            callbackPaths.remove(imagePath);
            Log.d("ScreenShotListener", "removeCachePath path = " + imagePath + "|sHasCallbackPaths=" + callbackPaths);
        }
    }

    public interface ScreenshotCallback {
        void onScreenshot(String imagePath);
    }


    private static void checkMainThread() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 18431).isSupported) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String methodMsg = null;
            // The trace element at index 3, when the trace has one, is added to the exception
            // message.
            if (stackTrace != null && stackTrace.length >= 4) {
                methodMsg = stackTrace[3].toString();
            }
            throw new IllegalStateException("Call the method must be in main thread: " + methodMsg);
        }
    }

}

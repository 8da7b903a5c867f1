/*
 * Watches the Pictures and DCIM Screenshots folders under external storage with one FileObserver
 * each, and reports newly written or moved-in files to a listener. startWatching builds and starts
 * the observers, and stopWatching stops and discards them. A shared watching flag lets observer
 * callbacks ignore events that arrive after a stop. Each event name is resolved to a full image
 * path through MediaStoreUtils and must exist on disk before it is passed on.
 */
package com.evsaria.android.manager;

import android.content.Context;
import android.os.Environment;
import android.os.FileObserver;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.business_utils.utils.MediaStoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScreenshotDirWatcher {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Paths are relative to the external storage root, for example Pictures/Screenshots/, and each
     * entry becomes one DirObserver per startWatching call.
     */
    private static final String[] screenshotDirs = new String[]{
            Environment.DIRECTORY_PICTURES + File.separator + "Screenshots" + File.separator,
            Environment.DIRECTORY_DCIM + File.separator + "Screenshots" + File.separator,
    };

    private Context context;
    private ScreenshotFileListener listener;
    /**
     * Read by observer callbacks, so events that arrive after stopWatching are ignored.
     */
    private boolean watching;

    private List<DirObserver> observers = new ArrayList<>();

    public void startWatching() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18444).isSupported) {
            return;
        }
        watching = true;
        for (String path : screenshotDirs) {
            DirObserver observer = new DirObserver(path);
            observer.startWatching();
            observers.add(observer);
        }
    }

    public void stopWatching() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18445).isSupported) {
            return;
        }
        watching = false;
        for (DirObserver observer : observers) {
            // Each observer is stopped in its own try, so one failure does not leave the rest
            // running.
            try {
                observer.stopWatching();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared so that the next startWatching begins from a fresh set of observers.
        observers.clear();
    }

    private class DirObserver extends FileObserver {
        public static ChangeQuickRedirect patchRedirect;
        String dirPath;

        DirObserver(@NonNull String path) {
            super(new File(Environment.getExternalStorageDirectory(), path).getAbsolutePath());
            dirPath = path;
        }

        @Override
        public void onEvent(int event, @Nullable String name) {
            if (PatchProxy.proxy(new Object[]{new Integer(event), name}, this, patchRedirect, false, 18443).isSupported) {
                return;
            }
            if (name == null){
                return;
            }
            // The event name is only a file name within the watched folder. This lookup turns it
            // into a full path, and an empty result drops the event.
            String path = MediaStoreUtils.getImagePath(context, dirPath, name);
            if (TextUtils.isEmpty(path)){
                return;
            }
            File file = new File(path);
            if(!file.exists()){
                return;
            }
            if (watching && listener != null) {
                // Only finished writes and files moved into the folder count; opens, reads and
                // deletes are ignored.
                if (event == FileObserver.CLOSE_WRITE || event == FileObserver.MOVED_TO) {
                    listener.onScreenshotFile(file);
                }
            }
        }
    }

    interface ScreenshotFileListener {
        void onScreenshotFile(File file);
    }
}

// Stand-in for the socialbase media manager (com.ss.android.socialbase.mediamanager.MediaManager):
// loads the device's images and videos from MediaStore, keeps them by type, and holds the selection.
package com.ss.android.socialbase.mediamanager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaManager {
    /** Media type bits: 1 image, 2 video; the "all" list holds both. */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public interface OnMediaLoadedCallback {
        void onMediaLoaded(int type, boolean success);
    }

    private static volatile MediaManager sInstance;

    private final Context context;
    private final MediaConfig config;
    private final List<MediaModel> images = new ArrayList<>();
    private final List<MediaModel> videos = new ArrayList<>();
    /** The selection in the order it was made (one model per id). */
    private final ArrayList<MediaModel> selected = new ArrayList<>();
    private final List<OnMediaLoadedCallback> callbacks = new ArrayList<>();
    private ContentObserver observer;

    private MediaManager(Context context, MediaConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
    }

    public static synchronized void init(Context context, MediaConfig config) {
        if (sInstance == null) {
            sInstance = new MediaManager(context, config);
        }
    }

    public static MediaManager instance() {
        return sInstance;
    }

    public static int getAllMediaType() {
        return TYPE_IMAGE | TYPE_VIDEO;
    }

    public void addOnMediaLoadedCallback(OnMediaLoadedCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeOnMediaLoadedCallback(OnMediaLoadedCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Reads the media store again for the types in {@code mediaType}. imageFlag/videoFlag are the
     * caller's request tags, passed back to the loaded callbacks (-1 when none).
     */
    public synchronized void loadMediaData(int mediaType, int imageFlag, int videoFlag, boolean notify) {
        int limit = config != null ? config.getPageSize() : 0;
        if ((mediaType & TYPE_IMAGE) != 0) {
            images.clear();
            images.addAll(query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, limit));
        }
        if ((mediaType & TYPE_VIDEO) != 0) {
            videos.clear();
            videos.addAll(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, limit));
        }
        if (notify) {
            for (OnMediaLoadedCallback cb : new ArrayList<>(callbacks)) {
                cb.onMediaLoaded(mediaType, true);
            }
        }
    }

    private List<MediaModel> query(Uri uri, boolean video, int limit) {
        List<MediaModel> out = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT};
        try (Cursor c = resolver.query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext() && (limit <= 0 || out.size() < limit)) {
                MediaModel m = new MediaModel(c.getLong(0));
                m.setFilePath(c.getString(1));
                m.setThumbnail(c.getString(1));
                m.setDate(c.getLong(2));
                String mime = c.getString(3);
                m.setMimeType(mime);
                m.setFileSize(c.getLong(4));
                m.setWidth(c.getInt(5));
                m.setHeight(c.getInt(6));
                m.setUri(ContentUris.withAppendedId(uri, m.getId()).toString());
                if (video) {
                    m.setType(1);
                    m.setDuration(c.getLong(7));
                } else {
                    m.setType(mime != null && mime.contains("gif") ? 2 : 0);
                }
                out.add(m);
            }
        } catch (RuntimeException e) {
            // no media store provider (or no permission): the list stays empty
        }
        return out;
    }

    /** Newest first; type TYPE_IMAGE, TYPE_VIDEO or both bits for all media. */
    public synchronized List<MediaModel> getMediaList(int type, boolean onlySelected) {
        List<MediaModel> out = new ArrayList<>();
        if ((type & TYPE_IMAGE) != 0) out.addAll(images);
        if ((type & TYPE_VIDEO) != 0) out.addAll(videos);
        if ((type & getAllMediaType()) == getAllMediaType()) {
            Collections.sort(out, (a, b) -> Long.compare(b.getDate(), a.getDate()));
        }
        if (onlySelected) {
            List<MediaModel> sel = new ArrayList<>();
            for (MediaModel m : out) if (isSelected(m)) sel.add(m);
            return sel;
        }
        return out;
    }

    public synchronized void setSelected(MediaModel model, boolean select) {
        boolean has = isSelected(model);
        if (select && !has) {
            selected.add(model);
        } else if (!select && has) {
            selected.removeIf(m -> m.getId() == model.getId());
        }
    }

    public synchronized boolean isSelected(MediaModel model) {
        for (MediaModel m : selected) {
            if (m.getId() == model.getId()) return true;
        }
        return false;
    }

    /** The selection itself, in the order it was made; callers may add to it. */
    public synchronized List<MediaModel> getSelectedMedia() {
        return selected;
    }

    public synchronized int getSelectedCount() {
        return selected.size();
    }

    public synchronized void clearSelected() {
        selected.clear();
    }

    public void registerContentObserver() {
        if (observer != null) return;
        observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                loadMediaData(getAllMediaType(), -1, -1, true);
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void unRegisterContentObserver() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }
}

// Stand-in for the bytedance.io media file system (bytedance.io.BdMediaFileSystem): queries the
// device's image and video stores with the caller's selection, and makes a MediaStore entry for a new
// video under a relative folder.
package bytedance.io;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public final class BdMediaFileSystem {
    private BdMediaFileSystem() {
    }

    public static List<BdMediaItem> getImages(Context context, String selection, String[] args, String sortOrder,
                                              int offset, int limit) {
        return query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, selection, args, sortOrder, offset, limit);
    }

    public static List<BdMediaItem> getVideos(Context context, String selection, String[] args, String sortOrder,
                                              int offset, int limit) {
        return query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, selection, args, sortOrder, offset, limit);
    }

    /** offset/limit of 0 mean from the start / no limit. */
    private static List<BdMediaItem> query(Context context, Uri uri, boolean video, String selection, String[] args,
                                           String sortOrder, int offset, int limit) {
        List<BdMediaItem> out = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.RELATIVE_PATH,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DURATION};
        try (Cursor c = context.getContentResolver().query(uri, projection, selection, args, sortOrder)) {
            int row = 0;
            while (c != null && c.moveToNext()) {
                if (row++ < offset) continue;
                if (limit > 0 && out.size() >= limit) break;
                long id = c.getLong(0);
                out.add(new BdMediaItem(id, ContentUris.withAppendedId(uri, id), c.getString(1), c.getLong(2),
                        c.getString(3), c.getLong(4), c.getInt(5), c.getInt(6), video ? c.getLong(7) : 0L));
            }
        } catch (RuntimeException e) {
            // no media store provider: nothing found
        }
        return out;
    }

    /**
     * The content URI of the image named displayName (of mimeType when given) under relativePath,
     * or null when the media store has none.
     */
    public static Uri getImageContentUri(Context context, String displayName, String mimeType, String relativePath) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.DISPLAY_NAME + "=?");
        List<String> args = new ArrayList<>();
        args.add(displayName);
        if (mimeType != null) {
            selection.append(" AND " + MediaStore.MediaColumns.MIME_TYPE + "=?");
            args.add(mimeType);
        }
        if (relativePath != null && Build.VERSION.SDK_INT >= 29) {
            selection.append(" AND " + MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?");
            args.add(relativePath + "%");
        }
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID},
                selection.toString(), args.toArray(new String[0]), null)) {
            if (c != null && c.moveToFirst()) {
                return ContentUris.withAppendedId(uri, c.getLong(0));
            }
        } catch (RuntimeException e) {
            // no media store provider: nothing found
        }
        return null;
    }

    /** A content URI to write the image to, or null when the media store refuses it. */
    public static Uri createImageUri(Context context, String displayName, String mimeType, String relativePath) {
        return insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, displayName, mimeType, relativePath);
    }

    /** A content URI to write the video to, or null when the media store refuses it. */
    public static Uri createVideoUri(Context context, String displayName, String mimeType, String relativePath) {
        return insert(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, displayName, mimeType, relativePath);
    }

    private static Uri insert(Context context, Uri collection, String displayName, String mimeType, String relativePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        }
        try {
            return context.getContentResolver().insert(collection, values);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

/*
 * Reads a local video's width, height and rotation from its metadata and returns the size as it is
 * displayed; parse turns each missing or non-numeric value into 0.
 */
package com.evsaria.android.utils;

import android.media.MediaMetadataRetriever;

/** Reads a local video's display size. */
public final class LocalVideoUtil {
    private LocalVideoUtil() {
    }

    /**
     * {width, height} as shown (swapped when the video is stored rotated by 90 or 270 degrees);
     * {0, 0} when the file cannot be read.
     */
    public static int[] getLocalVideoWidthAndHeight(String path) {
        int[] wh = new int[]{0, 0};
        if (path == null || path.isEmpty()) {
            return wh;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int w = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // For example, a 1920x1080 clip stored with rotation 90 comes back as {1080, 1920};
            // any other rotation, including 0 and 180, keeps the stored order.
            boolean swap = rotation == 90 || rotation == 270;
            wh[0] = swap ? h : w;
            wh[1] = swap ? w : h;
        } catch (RuntimeException e) {
            // unreadable file: {0, 0}
        } finally {
            try {
                // release runs on success and failure alike, and its own exception is swallowed so
                // the size array is still returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return wh;
    }

    private static int parse(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

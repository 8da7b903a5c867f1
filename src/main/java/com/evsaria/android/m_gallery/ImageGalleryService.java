package com.evsaria.android.m_gallery;

import com.evsaria.android.i_gallery.ShareListener;

/**
 * Holds the share dependency the gallery's share button calls; with none set, the page does not
 * share.
 */
public final class ImageGalleryService {
    private static volatile ShareListener depend;

    private ImageGalleryService() {
    }

    public static ShareListener getDepend() {
        return depend;
    }

    public static void setDepend(ShareListener listener) {
        depend = listener;
    }
}

package com.evsaria.android.m_gallery;

import com.evsaria.android.i_gallery.ShareListener;

/**
 * Holds the share dependency the gallery's share button calls: the app's share panel
 * (GalleryShareListener) unless another is set; with null set, the page does not share.
 */
public final class ImageGalleryService {
    private static volatile ShareListener depend = new GalleryShareListener();

    private ImageGalleryService() {
    }

    public static ShareListener getDepend() {
        return depend;
    }

    public static void setDepend(ShareListener listener) {
        depend = listener;
    }
}

package com.evsaria.android.i_sharecontroller.depend;

import android.app.Activity;

/**
 * Gets a share image to a local file for the share flow (m_sharecontroller.ShareImageDownloader
 * downloads it into the share cache). Returns the local path when it is already there, else null
 * and reports through the callback.
 */
public interface ShareImageDownloader {
    String download(Activity activity, String imageUrl, ImageDownloadCallback callback, boolean showDownloadDialog);
}

package com.evsaria.android.i_sharecontroller.config;

/**
 * The app's default share texts and icons as resource IDs: title, description, app icon, and the
 * badges drawn over video and GIF thumbnails.
 */
public interface DefaultShareInfo {
    int getDefaultTitleRes();

    int getDefaultDescriptionRes();

    int getIconRes();

    int getVideoAdditionIconRes();

    int getGifAdditionIconRes();
}

/*
 * Supplies a media item's path, MIME type and media type to IChooserService.init.
 */
package com.evsaria.android.i_chooser;

/**
 * 初始化选择器时传入的媒体信息
 */

public interface ChooserMediaInfo {

    String getPath();
    String getMimeType();
    int getMediaType();
}

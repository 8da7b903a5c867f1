package com.ss.android.image;

import java.util.List;

/**
 * An image the app can load: its candidate URLs, tried in order.
 */
public interface IImageInfo {
    List<? extends IImageUrlInfo> getImageUrlList();
}

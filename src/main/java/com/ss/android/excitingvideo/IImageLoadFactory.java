package com.ss.android.excitingvideo;

/**
 * Host factory of image views for the exciting-video SDK (registered by ExcitingVideoAd.init).
 */
public interface IImageLoadFactory {
    IImageLoadListener createImageLoad();
}

package com.ss.android.image;

/**
 * One URL of an image.
 */
public interface IImageUrlInfo {
    String getUrl();
}

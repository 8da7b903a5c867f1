package com.ss.android.ad.splashapi;

/**
 * Told when a splash image view is attached to or detached from its window, so that the image
 * loader can start or release the image.
 */
public interface SplashAdImageWindowChangeListener {
    void onAttachedToWindow(android.view.View imageView);

    void onDetachedFromWindow(android.view.View imageView);
}

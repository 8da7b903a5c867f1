package com.ss.android.excitingvideo;

/**
 * Outcome of one image load the exciting-video SDK asked the host for.
 */
public interface ImageLoadCallback {
    void onSuccess();

    void onFail();
}

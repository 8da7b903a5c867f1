package com.evsaria.android.i_sharecontroller.depend;

/** Progress of one share image download: started, the local path (or failure), ended, cancelled. */
public interface ImageDownloadCallback {
    void onResult(String path, boolean success);

    void onStart();

    void onEnd();

    void onCancel();
}

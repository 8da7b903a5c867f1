// Stand-in for the ttuploader SDK (com.ss.ttuploader): video upload events and host queries.
package com.ss.ttuploader;

/** notify: 0 done, 1 progress (value in percent), 2 failed. */
public interface TTVideoUploaderListener {
    void onNotify(int notify, long value, TTVideoInfo info);

    int videoUploadCheckNetState(int errorCode, int tryCount);

    void onLog(int level, int logId, String message);

    String getStringFromExtern(int key);

    void onUploadVideoStage(int stage, long deltaTime);
}

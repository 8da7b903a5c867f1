package com.ss.android.excitingvideo;

/** Result of a rewarded-video request: loaded (onSuccess), failed, and the play summary. */
public interface ExcitingVideoListener {
    void onSuccess();

    void onError(int errorCode, String errorMsg);

    void onComplete(int playTime, int effectTime, int duration);
}

// Stand-in for the exciting-video SDK's video status callback (com.ss.android.excitingvideo.video.VideoStatusListener).
package com.ss.android.excitingvideo.video;

/** Playback events of a reward video; progress and duration in seconds. */
public interface VideoStatusListener {
    void onStartPlay();

    void onPause();

    void onPlay();

    void onRenderFirstFrame(int preloadWhenIndex5);

    void onPlayProgress(int progress, int duration);

    void onComplete();

    void onError(int errorCode, String errorMsg);
}

package com.evsaria.android.i_supplayer;

/** Player events as a SupPlayer reports them. */
public interface SupPlayerListener {
    void onPrepare();

    void onPrepared();

    void onRenderStart();

    /** 0 stopped, 1 playing, 2 paused, 3 error. */
    void onPlaybackStateChanged(int state);

    /** 0 unknown, 1 playable, 2 stalled, 3 error. */
    void onLoadStateChanged(int state);

    void onPlaybackCompleted();

    void onVideoSizeChanged(int width, int height);

    void onVideoStatusException(int status);

    void onStreamChanged(int type);

    void onError(int code, int internalCode, String message);

    /** A seek finished. */
    void onCompletion(boolean success);
}

// Stand-in for the exciting-video SDK's state view callback (com.ss.android.excitingvideo.IRewardStateCallBack).
package com.ss.android.excitingvideo;

/** What the video view's state view (loading, error) asks of the page. */
public interface IRewardStateCallBack {
    void close();

    void retry();

    int getViewStatus();

    void onStateChangeEvent(int state);
}

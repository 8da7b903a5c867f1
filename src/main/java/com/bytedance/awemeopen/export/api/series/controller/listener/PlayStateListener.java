/*
 * Callbacks a player fires at playback start, pause, natural completion and release.
 */
package com.bytedance.awemeopen.export.api.series.controller.listener;

public interface PlayStateListener {

    /**
     * 开始播放时
     */
    void onStart();

    /**
     * 暂停播放时
     */
    void onPause();

    /**
     * 自然结束播放时
     */
    void onComplete();

    /**
     * 释放播放器时
     */
    void onRelease();

}

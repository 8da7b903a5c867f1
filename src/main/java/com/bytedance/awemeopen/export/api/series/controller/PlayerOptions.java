/*
 * Settings for a series player: cover, progress and speed control default on, autoPlay and muted
 * default off, plus an optional PlayStateListener.
 */
package com.bytedance.awemeopen.export.api.series.controller;

import com.bytedance.awemeopen.export.api.series.controller.listener.PlayStateListener;

public class PlayerOptions {
    // 作为选项，表示是否显示封面
    public boolean showCover = true;
    // 作为选项，表示是否显示播放进度
    public boolean showProgress = true;
    // 作为选项，表示是否可以调节倍速
    public boolean enableSpeed = true;

    public boolean autoPlay;
    public boolean muted;
    public PlayStateListener listener;
}

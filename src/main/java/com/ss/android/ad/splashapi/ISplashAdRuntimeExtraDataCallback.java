/*
 * Runtime switches the splash SDK reads from the host; the defaults keep dyeing and video-hub info
 * off and shake ads on.
 */
package com.ss.android.ad.splashapi;

/**
 * @brief 在运行时，开屏广告获取外部数据的回调接口说明
 */
public interface ISplashAdRuntimeExtraDataCallback {

    /**
     * @return 是否透出开屏广告拾取的视频中心热区染色接口
     */
    default boolean enableHotAreaDyeing() {
        return false;
    }

    /**
     * @return 是否透出开屏广告拾取的视频中心播放器信息，用于进入详情页时的续播
     */
    default boolean enableVideoHubInfo() {
        return false;
    }

    /**
     * @return 是否透出开屏广告普通摇一摇摇晃动作的传感器监听
     */
    default boolean enableShakeAd(int shakeType) {
        // Ignores shakeType and returns true for every type.
        return true;
    }
}

/*
 * Gathers the video player's setting key names, marked with @SettingsKey, next to fixed defaults
 * for thread count, ANR timeout, start hour, duration and preload count. It holds only constant
 * strings and numbers and reads no settings itself.
 */
package com.evsaria.android.i_supplayer.thread.utils

import com.evsaria.android.social.base.settings.annotation.SettingsKey

/**
 * 设置，控制视频播放器各个配置
 */
object VideoThreadSettings {

    /**
     * 超分策略
     */
    @SettingsKey
    private const val resolutionStrategyKey = "super_resolution_strategy"
    @SettingsKey
    private const val fpsThresholdKey = "fps_threshold"

    /**
     * 超分触发时长
     */
    @SettingsKey
    private const val startHourKey = "start_hour"
    private const val defaultStartHour = 21.0
    @SettingsKey
    private const val srDurationKey = "sr_duration"
    private const val defaultSrDuration = 2.0

    /**
     * 视频预下载
     */
    @SettingsKey
    private const val openIntervalSwitchKey = "open_interval_switch"
    @SettingsKey
    private const val openIntervalNoPeakTimeKey = "open_interval_no_peak_time"
    private const val defaultPreloadCount = 4 // 默认preloadNum
    @SettingsKey
    private const val pitayaFeedVideoPreloadKey = "pitaya_feed_video_preload"

    /**
     * Keys from here down are public vals rather than private consts, so other code can reach
     * them.
     */
    @SettingsKey
    val threadStrategyKey = "bds_video_thread_strategy"

    /**
     * 线程数
     */
    val threadCount = 2

    /**
     * ANRTimeout
     */
    @SettingsKey
    val anrTimeoutKey = "bds_video_thread_anr_timeout"
    /**
     * This is a fixed Long paired with anrTimeoutKey, and like threadCount it is not annotated.
     */
    val anrTimeout = 2000L

    @SettingsKey
    val resolutionStrategyNewKey = "super_resolution_strategy_new"

    @SettingsKey
    val batteryThresholdKey = "battery_threshold"

    /**
     * 灵犀优化开关
     */
    @SettingsKey
    val multiWindowBlackLightKey = "multi_window_video_black_light_optimize_enable"

    /**
     * 自己设定BandWidth
     */
    @SettingsKey
    val superBandwidthTimeKey = "super_bandwidth_time"
    val bandwidthTimeHighKey = "bandwidth_time_high"
    val bandwidthTimeLowKey = "bandwidth_time_low"

    /**
     * 峰谷期缓存
     */
    @SettingsKey
    val peakCacheSizeKey = "peak_cache_size"

    @SettingsKey
    val valleyCacheSizeKey = "valley_cache_size"

    @SettingsKey
    val cacheControlEnableKey = "cache_control_enable"
    @SettingsKey
    val videoPcdnEnableKey = "video_pcdn_enable"

    val settingsKey = "bds_video_settings"
}

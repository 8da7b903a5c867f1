package com.evsaria.superb.video;

import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.social.base.settings.SettingService;

/**
 * The video settings the players and holders read (mute, preload, model play, url fallback, the
 * mobile-data tip). Each value comes from the video settings group of SettingService, with the
 * default when the setting service is not up; setMuted keeps the user's mute choice for the
 * process.
 */
public class VideoConfig {
    private static final VideoConfig INSTANCE = new VideoConfig();
    private Boolean muted;

    public static VideoConfig getInstance() {
        return INSTANCE;
    }

    private static <T> T value(String key, T def) {
        SettingService service = SettingService.getInstance();
        if (service == null) return def;
        T v = service.getValue(key, def, SettingKeyValues.KEY_BDS_VIDEO_SETTINGS);
        return v == null ? def : v;
    }

    public boolean isDefaultMute() {
        return muted != null ? muted : value("video_default_mute", false);
    }

    public boolean isFeedVideoMute() {
        return muted != null ? muted : value("feed_video_mute", false);
    }

    public boolean isVideoMute() {
        return isDefaultMute();
    }

    public boolean isMuteVideo() {
        return isDefaultMute();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isVideoModelPlayEnabled() {
        return value("video_model_play_enable", true);
    }

    public boolean enableVideoModelPlay() {
        return isVideoModelPlayEnabled();
    }

    public boolean getUrlFallbackEnabled() {
        return value("video_url_fallback_enable", true);
    }

    public boolean getAllowUrlFallback() {
        return getUrlFallbackEnabled();
    }

    /** Bytes of mobile data a video may use before the traffic tip shows. */
    public int getFlowTipThreshold() {
        return value("video_flow_tip_threshold", 10 * 1024 * 1024);
    }

    /** Whether videos may play in the newer codec (H.265) when a stream offers it. */
    public boolean isCodecEnabled() {
        return value(SettingKeyValues.KEY_VIDEO_ENABLE_H265, SettingKeyValues.DEFAULT_VIDEO_ENABLE_H265);
    }

    /** The codec streams are picked in: 2 is H.265, anything else H.264. */
    public int getCodecType() {
        return value("video_codec_type", 2);
    }

    /** The definition the user picked for videos (0 to 3), -1 when none was picked. */
    public int getDefaultDefinition() {
        return value("video_default_definition", -1);
    }

    public boolean isPreloadEnabled() {
        return value(SettingKeyValues.KEY_VIDEO_ALL_PRELOAD, SettingKeyValues.DEFAULT_VIDEO_ALL_PRELOAD);
    }

    public boolean isAdPreloadEnabled() {
        return value("video_ad_preload", false);
    }

    public boolean isFeedPreloadEnabled() {
        return value("video_feed_preload", false);
    }

    public boolean isPreloadOnMobileEnabled() {
        return value("video_preload_on_mobile", false);
    }

    public boolean isDataLoaderEnabled() {
        return value(SettingKeyValues.KEY_VIDEO_ENABLE_DATALODER_PRELOAD, SettingKeyValues.DEFAULT_VIDEO_ENABLE_DATALODER_PRELOAD);
    }

    public boolean isAutoPlay() {
        return value(SettingKeyValues.KEY_AUTO_PLAY_ENABLE_MAIN, SettingKeyValues.DEFAULT_AUTO_PLAY_ENABLE_MAIN);
    }

    /** Whether a video starts again when it ends (setting video_loop_play, off by default). */
    public boolean isLoopEnabled() {
        return value("video_loop_play", false);
    }

    public boolean isBackgroundPlay() {
        return value("video_background_play", false);
    }

    /** Whether feed videos may start by themselves on a mobile network (the user's local setting, off by default). */
    public boolean isAutoPlayOnMobile(android.content.Context context) {
        SettingService service = SettingService.getInstance();
        if (service == null) return SettingKeyValues.DEFAULT_AUTO_PALY_VIDOEO_NOT_WIFI;
        Boolean v = service.getValue(SettingKeyValues.KEY_AUTO_PLAY_VIDEO_NOT_WIFI, SettingKeyValues.DEFAULT_AUTO_PALY_VIDOEO_NOT_WIFI);
        return v != null && v;
    }
}

package com.evsaria.superb.video;

import android.content.Context;

import com.bytedance.common.utility.NetworkUtils;
import com.evsaria.android.constants.SettingKeyValues;
import com.evsaria.android.social.base.settings.SettingService;
import com.evsaria.superb.video.settings.IVideoSettings;

/**
 * The video settings the players and holders read (mute, preload, model play, url fallback, the
 * mobile-data tip). Each value comes from the video settings group of SettingService, with the
 * default when the setting service is not up; setMuted keeps the user's mute choice for the
 * process.
 */
public class VideoConfig {
    private static final VideoConfig INSTANCE = new VideoConfig();
    private Boolean muted;
    private Context appContext;
    /** The app's video settings, given once by the video module's init (null before it). */
    private IVideoSettings settings;
    /** The data loader preloads for both the feed and the player (set at the end of the init). */
    public boolean ttPreloadBothEnabled;

    public static VideoConfig getInstance() {
        return INSTANCE;
    }

    /** Called once by the video module's init, before anything else reads the config. */
    public static void init(Context context, IVideoSettings settings) {
        INSTANCE.appContext = context == null ? null : context.getApplicationContext();
        INSTANCE.settings = settings;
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

    /**
     * Whether feed videos may start by themselves on the network now: on Wi-Fi the Wi-Fi switch,
     * on a mobile network the mobile one; never without a network.
     */
    public boolean isAutoPlayEnabled(Context context) {
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(context);
        if (type == NetworkUtils.NetworkType.NONE) return false;
        if (type == NetworkUtils.NetworkType.WIFI) {
            return settings != null ? settings.isAutoPlayOnWifiEnabled()
                    : value(SettingKeyValues.KEY_AUTO_PLAY_VIDEO_WIFI, SettingKeyValues.DEFAULT_AUTO_PALY_VIDOEO_WIFI);
        }
        return settings != null ? settings.isAutoPlayOnMobileEnabled() : isAutoPlayOnMobile(context);
    }

    public boolean isAutoPlayEnabled() {
        return isAutoPlayEnabled(appContext);
    }

    /** 0 the engine's own player; 2 the system player, when the video settings turn the engine's off and allow it. */
    public int getPlayerType() {
        if (settings == null || settings.isTtPlayerEnabled() || settings.isOsPlayerForbidden()) return 0;
        return 2;
    }

    public boolean isH265Enabled() {
        return settings != null ? settings.isH265Enabled() : isCodecEnabled();
    }

    /** ByteVC1 is the engine's H.265 stream: on with H.265. */
    public boolean isBytevc1Enabled() {
        return isH265Enabled();
    }

    public boolean isHardwareDecodeEnabled() {
        return settings != null ? settings.isHardwareDecodeEnabled() : value("video_hardware_decode", true);
    }

    /** Playback goes through the data loader's cache. */
    public boolean isCacheEnabled() {
        return settings != null ? settings.isDataLoaderEnabled() : isDataLoaderEnabled();
    }

    public boolean isEngineReuseEnabled() {
        return value("video_engine_reuse", false);
    }

    public boolean isTextureRenderEnabled() {
        return value("video_texture_render", true);
    }

    public int getRenderType() {
        return value("video_render_type", 0);
    }

    public boolean isDashEnabled() {
        return value("video_dash_enable", false);
    }

    public boolean isAsyncInitEnabled() {
        return value("video_async_init", false);
    }

    public boolean isHighResolutionEnabled() {
        return value("video_high_resolution", false);
    }

    public int getVideoSetting() {
        return value("video_setting", 0);
    }

    /** Whether feed videos may start by themselves on a mobile network (the user's local setting, off by default). */
    public boolean isAutoPlayOnMobile(android.content.Context context) {
        SettingService service = SettingService.getInstance();
        if (service == null) return SettingKeyValues.DEFAULT_AUTO_PALY_VIDOEO_NOT_WIFI;
        Boolean v = service.getValue(SettingKeyValues.KEY_AUTO_PLAY_VIDEO_NOT_WIFI, SettingKeyValues.DEFAULT_AUTO_PALY_VIDOEO_NOT_WIFI);
        return v != null && v;
    }
}

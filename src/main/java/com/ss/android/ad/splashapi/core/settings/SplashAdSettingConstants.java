/*
 * Holds the string keys under which splash ad settings are looked up, together with fixed values
 * that go with some of them: launch types for the background drawable preload and default counts,
 * lengths and delays. Every member is a public static final compile-time constant, so javac copies
 * the value into each class that uses it, and after changing a value every dependent class must be
 * recompiled to see it. Lookups match a key by its string text, not by the constant name.
 */
package com.ss.android.ad.splashapi.core.settings;

public class SplashAdSettingConstants {
    public static final String KEY_ENABLE_FIX_SHAKE_TIPS = "enable_fix_shake_tips";

    /**
     * 延迟监听手摇感应时间key
     */
    public static final String KEY_DELAY_MONITOR_SHAKE_SENSOR_TIME = "key_delay_monitor_shake_sensor_time";

    public static final String KEY_ENABLE_FULL_SCREEN_HEIGHT_ADAPT = "enable_full_screen_height_adapt";

    public static final String KEY_ENABLE_HARD_DECODE = "enable_hard_decode";

    public static final String KEY_ENABLE_NEW_CLEAN_STRATEGY = "enable_new_clean_strategy";

    /**
     * 启动场景
     */
    public static final String KEY_PRELOAD_BG_DRAWABLE_TYPE = "preload_bg_drawable_type";

    /**
     * The values 1 and 2 sit beside KEY_PRELOAD_BG_DRAWABLE_TYPE and are named for cold launch
     * only and for cold plus hot launch.
     */
    public static final int BG_DRAWABLE_TYPE_COLD_LAUNCH = 0x1;
    public static final int BG_DRAWABLE_TYPE_COLD_AND_HOT_LAUNCH = 0x2;

    public static final String KEY_ENABLE_OVER_REFACTOR = "enable_over_refactor";

    public static final String KEY_ENABLE_SUIT_OLD_VIEW = "enable_suit_old_view";

    /**
     * old view对齐
     */
    public static final String KEY_ENABLE_OLD_VIEW_ALIGN = "enable_old_view_align";

    /**
     * old view播放结束bugfix
     */
    public static final String KEY_ENABLE_OLD_VIEW_PLAY_OVER_BUGFIX = "enable_old_view_play_over_bugfix";

    /**
     * 沉浸式模式
     */
    public static final String KEY_ENABLE_ADOPT_IMMERSIVE_MODE = "enable_adopt_immersive_mode";
    public static final String KEY_ENABLE_ASYNC_INIT_SR = "enable_async_init_sr";
    public static final String KEY_ENABLE_ASYNC_VIDEO_CONTROLLER = "enable_async_video_controller";


    public static final String KEY_ENABLE_SR = "enable_sr";
    /**
     * This key text and the two below carry an sr_ prefix that the constant names omit, which
     * groups them with KEY_ENABLE_SR.
     */
    public static final String KEY_MAX_TEXTURE_WIDTH = "sr_max_texture_width";
    public static final String KEY_MAX_TEXTURE_HEIGHT = "sr_max_texture_height";
    public static final String KEY_ALG_TYPE = "sr_alg_type";
    public static final String KEY_DISABLE_OVERRIDE_TEXTURE_MEASURE = "disable_override_texture_measure";

    public static final String KEY_QUERY_REQUEST_INTERVAL = "query_request_interval";
    public static final String KEY_ENABLE_QUERY_REQUEST = "enable_query_request";
    public static final String KEY_QUERY_WORD_NUMS = "query_word_nums";
    public static final String KEY_QUERY_WORD_LENGTH = "query_word_length";

    public static final String KEY_ENABLE_PRE_SEND_SHOW_EVENT = "enable_pre_send_show_event";

    public static final String KEY_ENABLE_MODIFY_TIME_PERIOD_TAG = "enable_modify_time_period_tag";

    public static final String KEY_ENABLE_RETURN_ON_CLICK = "enable_return_on_click";
    public static final String KEY_ENABLE_SAFE_CACHE_PATH = "enable_safe_cache_path";

    public static final String KEY_ENABLE_SEND_EVENT_ASYNC = "enable_send_event_async";

    public static final String KEY_ENABLE_SHAKE_AD_COMPLIANCE = "enable_shake_ad_compliance";

    public static final String KEY_ENABLE_AWEME_OPEN_URL = "enable_aweme_open_url";

    public static final String KEY_ENABLE_FOREGROUND_LONG = "enable_foreground_long";
    public static final String KEY_ENABLE_FIX_SHAKE_SKIP = "enable_fix_shake_skip";

    public static final String KEY_ENABLE_FIX_FANCY_WEBVIEW_CLICK = "enable_fix_fancy_webview_click";
    public static final String KEY_ENABLE_FIX_SHAKE_FANCY_BREAK_TYPE = "enable_fix_shake_fancy_break_type";

    /**
     * The constant name and its string differ: renaming the constant leaves lookups unchanged,
     * while editing the string makes it a different key.
     */
    public static final String KEY_ENABLE_RIPPLE_STYLE = "splash_degenerate_for_semicircle";

    public static final String KEY_ENABLE_KV_DOUBLE_WRITE = "enable_kv_double_write";

    /**
     * 20 * 1000 is evaluated in int arithmetic as 20000 and then widened to long; a product past
     * Integer.MAX_VALUE, such as 3000 * 1000 * 1000, would wrap before the widening, so larger
     * values need an L suffix.
     */
    public static final long DEFAULT_QUERY_REQUEST_INTERVAL = 20 * 1000;
    /**
     * By name these two pair with KEY_QUERY_WORD_LENGTH and KEY_QUERY_WORD_NUMS: a length of 100
     * and a count of 60.
     */
    public static final int DEFAULT_QUERY_WORD_LENGTH = 100;
    /**
     * The constant says WORDS while its matching key constant says WORD; only the key strings take
     * part in lookups.
     */
    public static final int DEFAULT_QUERY_WORDS_NUMS = 60;

    /**
     * By the _MS suffix this is 400 milliseconds.
     */
    public static final long DEFAULT_ADDON_DISPLAY_TIME_MS = 400;

    public static final String KEY_IS_DO_COLD_START_RT_SPLASH = "is_do_cold_start_rt_splash";

    /**
     * This key and the next share a bda_splash_ prefix and differ only in cold versus hot, while
     * the key above has neither.
     */
    public static final String KEY_SPLASH_COLD_SHOULD_SHOW_REALTIME_SPLASH = "bda_splash_cold_should_show_realtime_splash";

    public static final String KEY_SPLASH_HOT_SHOULD_SHOW_REALTIME_SPLASH = "bda_splash_hot_should_show_realtime_splash";

    /**
     * 视频开屏广告配置
     */
    public static final String KEY_SPLASH_VIDEO_CONFIG = "splash_video_config";
    /**
     * 使用H265视频
     */
    public static final String KEY_USE_VIDEO_H265 = "use_video_h265";

    /**
     * 使能加载图片异步；
     */
    public static final String KEY_ENABLE_LOAD_DRAWABLE_ASYNC = "enable_load_drawabel_async";
    /**
     * 使能keva框架
     */
    public static final String KEY_ENABLE_KEVA = "enable_keva";
    /**
     * 使能非banner区域点击
     */
    public static final String KEY_ENABLE_CLICK_NON_BANNER_AREA = "enable_click_non_banner_area";
    /**
     * 修复非banner区域点击
     */
    public static final String KEY_ENABLE_FIX_NON_BANNER_CLICK = "enable_fix_non_banner_click";
    /**
     * 非banner区域点击标记
     */
    public static final  String KEY_ENABLE_ADD_NON_BANNER_CLICK_TAG = "enable_non_banner_click_tag";

    /**
     * 最大崩溃次数
     */
    public static final String KEY_MAX_CRASH_TIME = "max_crash_time";

    /**
     * Two, the default named for KEY_MAX_CRASH_TIME.
     */
    public static final int DEFAULT_MAX_CRASH_TIME = 2;

    /**
     * 最大尝试发送delay事件的次数
     */
    public static final String KEY_MAX_POST_DELAY_TIMES = "max_post_delay_times";

    /**
     * Five, the default named for KEY_MAX_POST_DELAY_TIMES.
     */
    public static final int DEFAULT_POST_DELAY_TIMES = 5;

    public static final String KEY_DATA_MESSAGE_TYPE = "data_message_type";

    /**
     * 预加载请求延迟时间（毫秒）
     */
    public static final String KEY_PRELOAD_REQUEST_DELAY_MILLS ="preload_request_delay_mills";

    /**
     * 10 * 1000 gives 10000, which by the millisecond note on KEY_PRELOAD_REQUEST_DELAY_MILLS is
     * ten seconds; the same int-then-long widening applies as for DEFAULT_QUERY_REQUEST_INTERVAL.
     */
    public static final long DEFAULT_DELAY_MILLS = 10 * 1000;

}

/*
 * Holds the splash SDK's shared constants: time intervals and cache lifetimes, integer codes for
 * ad types, image modes, label positions, show scenes, themes, push actions and load types, and
 * many string key names. The class has no methods and no state beyond these static fields, so
 * callers compare against them directly. The codes are plain ints rather than enums, so nothing in
 * the language stops an out-of-range value. Only SPLASH_UDP_CONTROL_STATUS gives a group of codes
 * a source-level annotation.
 */
package com.ss.android.ad.splashapi.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class SplashAdConstants {
    /**
     * A single string constant, so any log call that passes it can be filtered under one tag.
     */
    public static final String TAG = "SplashAdSdk";

    /**
     * The L suffix makes the product a long: 30 * 60L = 1800.
     */
    public static final long DEFAULT_SPLASH_INTERVAL_SECOND = 30 * 60L; //默认是30分钟
    /**
     * 5 * 60L = 300, five minutes when read as seconds.
     */
    public static final long DEFAULT_LEAVE_INTERVAL_SECOND = 5 * 60L;
    /**
     * A sentinel of -1 for a remote time that is not known.
     */
    public static final long UNKNOWN_REMOTE_TIME = -1L;
    /**
     * 10 * 1000L evaluates to 10000, the same number as CURRENT_SPLASH_VALID_TIME below.
     */
    public static final long MAX_INTERVAL_FOREGROUND_CAN_SHOW_SPLASH_SECOND = 10 * 1000L;
    public static final long CURRENT_SPLASH_VALID_TIME = 10 * 1000L;
    /**
     * Evaluates to plain 20, with no multiplier, unlike the 10 * 1000L values above.
     */
    public static final long REFRESH_MIN_INTERVAL_SECOND = 20L;
    /**
     * Splash type codes are 0, 1, 2 and 6; 3 to 5 have no constant here, so a switch over these
     * four would leave those values to its default branch.
     */
    public static final int SPLASH_TYPE_PIC = 0;
    public static final int SPLASH_TYPE_GIF = 1;
    public static final int SPLASH_TYPE_VIDEO_FULL_SCREEN = 2;
    public static final int SPLASH_TYPE_TEMPLATE = 6; // 创意模板

    // 默认的过期时间
    public static final long DEFAULT_LOCAL_CACHE_EXPIRE_TIME = 10 * 24 * 3600 * 1000L;
    // 最小的缓存时间
    public static final long MIN_LOCAL_CACHE_EXPIRE_TIME = 24 * 3600 * 1000L;
    // 最小的缓存清理间隔
    public static final long MIN_LOCAL_CACHE_CLEAR_INTERVAL = 3600 * 1000L;
    /**
     * The auto-finish mode is 1, and loop play is 0, the value an unset int field holds by
     * default.
     */
    public static final int EMBEDDED_AUTO_FINISH = 1;
    public static final int EMBEDDED_LOOP_PLAY = 0;

    /**
     * SOURCE retention drops this annotation at compile time, so it is absent from the class file
     * and at runtime. It only documents which int a parameter or field may take: 2, 1 or -1.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public static @interface SPLASH_UDP_CONTROL_STATUS {
        // Fields in an annotation type are implicitly public static final, so these are read as
        // SPLASH_UDP_CONTROL_STATUS.SPLASH_UDP_CONTROL_SHOULD_SHOW and so on.
        int SPLASH_UDP_CONTROL_SHOULD_SHOW = 2;
        int SPLASH_UDP_CONTROL_STOP_SHOW = 1;
        int SPLASH_UDP_CONTROL_UNKNOWN = -1;
    }

    /**
     * 开屏ack握手上报失败后重试次数
     */
    public static final int MAX_SPLASH_SHOW_ACK_TRY_COUNT = 4;

    public static String PARAM_KEY_BID_CONTROL = "bid_control";
    public static String PARAM_KEY_BRAND_CONTROL = "brand_control";

    public static final String KEY_SECRET_KEY = "secret_key";

    /**
     * There are two parallel mode sets. In both, 0 is normal and 1 is GIF, and only this set adds
     * 2 for a drawable.
     */
    public static final int SPLASH_AD_IMAGE_MODE_NORMAL = 0;
    public static final int SPLASH_AD_IMAGE_MODE_GIF = 1;
    public static final int SPLASH_AD_IMAGE_MODE_DRAWABLE = 2;

    public static final int IMAGE_MODE_NORMAL = 0;
    public static final int IMAGE_MODE_GIF = 1;

    /**
     * 30001 lies outside the 100 to 599 range of HTTP status codes, so it cannot be confused with
     * a real server status.
     */
    public static final int KEY_ACK_RESPONSE_TRY_CODE = 30001;//自定义的返回值，标志需要请求重试的情况

    //开屏sdk对外为了出现点击事件的自定义其他按钮情况下，可以自定义此标签看是否有点击
    public static final String KEY_CLICK_AREA = "click_area";
    public static final String KEY_CALL_BACK_CODE = "callback_code";

    public static final String KEY_RESPONSE_DATA_CODE = "code";
    public static final String KEY_AD_SERVER_SELECT = "ad_server_select";
    public static final String KEY_PACKAGE_NAME = "package";
    public static final String KEY_DOWNLOAD_URL = "download_url";

    public static final String KEY_APP_NAME = "app_name";


    public static final String KEY_LOCAL_URL = "local_url";
    public static final String KEY_LOCAL_EXPIRE_TIME = "local_data_expire_time";


    public final static String KEY_EXPIRE_SECONDS = "expire_seconds";
    public final static String KEY_TYPE = "type";

    /*AD_Extra */
    public static final String KEY_AD_STYLE = "ad_style";
    public static final String KEY_REPEAT_TIMES = "repeat_times";
    public static final String KEY_ENABLE_PRE_RENDER_WEB = "enable_prerender_web";
    public static final String KEY_SPLASH_MODEL_FETCH_TIME = "model_fetch_time";
    public static final String KEY_SPLASH_EXTRA = "splash_extra";
    public static final String KEY_DISPLAY_AFTER = "display_after";

    /**
     * Label position codes run from 0 to 6, with 0 as the default. 4 is a news-article position
     * separate from 2, and 5 and 6 are further positions beside 1.
     */
    public static final int LABEL_INFO_POSITION_DEFAULT = 0;
    public static final int LABEL_INFO_POSITION_AWEME = 1;
    public static final int LABEL_INFO_POSITION_NEWS_ARTICLE = 2;
    public static final int LABEL_INFO_POSITION_XIGUA_TV = 3;
    public static final int LABEL_INFO_POSITION_NEWS_ARTICLE_NEW = 4;
    public static final int LABEL_INFO_POSITION_AWEME_CENTER = 5;
    public static final int LABEL_INFO_POSITION_AWEME_RIGHT = 6;


    //show_type
    public static final int SHOW_TYPE_NO_LIMIT = 0;
    /**
     * Show type 0 puts no limit on the scene, while 1 and 2 restrict it to the cold or the hot
     * scene.
     */
    public static final int SHOW_TYPE_COLD_SCENE = 1;
    public static final int SHOW_TYPE_HOT_SCENE = 2;


    //ad style type
    public static final String KEY_THEME_STYLE = "theme_style";
    /**
     * The int values that go with the KEY_THEME_STYLE key name declared just above.
     */
    public static final int THEME_STYLE_NORMAL = 0;
    public static final int THEME_STYLE_ACTION_VIEW = 1;
    public static final int THEME_STYLE_WHOLE = 2;

    //push action的常量
    public static final String KEY_PUSH_CIDS = "cids";
    public static final String KEY_PUSH_PLATFORM = "platform";
    /**
     * Holds the same string "action" as KEY_ACTION below, so both constants address the same field
     * in any map or JSON object.
     */
    public static final String KEY_PUSH_ACTION = "action";
    public static final String KEY_PUSH_LOG_EXTRA = "log_extra";

    public static final String KEY_PUSH_CACHES = "clearcache";
    public static final String KEY_ACTION = "action";
    public static final String KEY_LOGO_COLOR = "logo_color";
    public static final String KEY_SHAKE_STYLE_INFO = "shake_style_info";
    public static final String KEY_VIDEO_INFO_VIDEO_DURATION_MS = "video_duration_ms";
    public static final String KEY_ADD_FANS_INFO = "add_fans_info";
    public static final String KEY_AVATAR_URL = "avatar_url";

    //push action的常量
    public static final int PUSH_ACTION_TEST = 1;
    /**
     * 1, 2 and 4 are distinct bits, so actions can be combined with OR and tested with AND. For
     * example, 2 | 4 = 6 carries both clear actions.
     */
    public static final int PUSH_ACTION_CLEAR_CIDS = 2;
    public static final int PUSH_ACTION_CLEAR_CACHE = 4;


    //平台类型
    public static final int PUSH_PLATFORM_ANDROID = 1;


    // 小程序预加载模式
    public static final int MP_PRELOAD_NEVER = 0;
    /**
     * Mini-program preload modes: 0 never, 1 always, 2 on Wi-Fi.
     */
    public static final int MP_PRELOAD_ALWAYS = 1;
    public static final int MP_PRELOAD_WIFI = 2;



    //落地页跳转限制
    public static final int LANDING_PAGE_ALLOW_JUMP = 0;
    /**
     * 0 allows the landing-page jump and 1 forbids it, so an unset int field defaults to allowing
     * it.
     */
    public static final int LANDING_PAGE_FORBID_JUMP = 1;

    /**
     * Uses the #AARRGGBB form that Android's Color.parseColor accepts. The alpha here is 0x32,
     * which is 50 of 255 or about 20 percent opacity. The text color has only six digits and so
     * parses as opaque white.
     */
    public static final String DEFAULT_COLOR_BG = "#32222222";
    public static final String DEFAULT_COLOR_TEXT = "#ffffff";

    public static final int SPLASH_BUTTON_HIDE = 0;
    /**
     * Button codes jump from 0 (hide) to 3; 1 and 2 have no constant here.
     */
    public static final int SPLASH_BUTTON_SHOW_OPEN_THIRD_APP = 3;


    /**
     * Skip button visibility: 0 hides and 1 shows.
     */
    public static final int SPLASH_SKIP_BUTTON_HIDE = 0;
    public static final int SPLASH_SKIP_BUTTON_SHOW = 1;


    //开屏广告的样式类型
    public static final int SPLASH_TYPE_DISABLE_AB_NEW_UI_EXPERIMENT = 0;
    public static final int SPLASH_TYPE_ENABLE_AB_NEW_UI_EXPRERIMENT = 1;

    /**
     * 0 means not picked and 1 means picked, so a default int reads as not picked.
     */
    public static final int NOT_PICKED_SPLASH_AD = 0;
    public static final int PICKED_SPLASH_AD = 1;


    //app category,各个app的id值定义
    public static final String AID_NEWS_ARTICLE = "13";
    /**
     * App ids are kept as decimal strings. Compare them with equals, not ==, and convert them
     * before any numeric use.
     */
    public static final String AID_NEWS_ARTICLE_LITE = "35";
    public static final String AID_VIDEO_ARTICLE = "32";
    public static final String AID_NEIHAN = "7";
    public static final String AID_AWEME = "1128";
    public static final String AID_FLIPAGRAM = "1164";
    public static final String AID_MUSICAL = "1233";
    public static final String AID_SUPER = "1319";
    public static final String AID_TIKTOK = "1180";
    public static final String AID_LIVE_STREAM = "1112";
    public static final String AID_LIVE_STREAM_LITE = "1350";
    public static final String AID_BABE = "1124";
    public static final String AID_BABE_PLUS = "1125";
    public static final String AID_BABE_LITE = "1245";
    public static final String AID_BEAUTY_ME = "150121";
    public static final String AID_F101 = "1488";
    public static final String AID_F100 = "1370";
    public static final String AID_BEAUTY_ME_OVERSEA = "1372";
    public static final String AID_HIVELY = "1353";
    public static final String AID_HIVELY_PRIVATE = "1354";
    public static final String AID_HYPSTAR = "1145";
    public static final String AID_J = "1398";
    public static final String AID_FACEU = "10001";
    public static final String AID_AUTO_MOBILE = "36";
    public static final String AID_XIGUA_TV = "1840";
    public static final String AID_TOPBUZZ_EN = "1106";
    public static final String AID_TOPBUZZ_VIDEO_EN = "1184";
    public static final String AID_TOPBUZZ_VIDEO_EN_PRIVATE = "1185";
    public static final String AID_TOPBUZZ_VIDEO_ID = "1211";
    public static final String AID_TOPBUZZ_VIDEO_JP = "1131";
    public static final String AID_TOPBUZZ_VIDEO_JP_PRIVATE = "1132";
    public static final String AID_TOPBUZZ_VIDEO_BR = "1193";
    public static final String AID_TOPBUZZ_BR_LITE = "1197";
    public static final String AID_TOPBUZZ_EN_PRIVATE = "1104";
    public static final String AID_TOPBUZZ_EN_LITE = "1222";
    public static final String AID_TOPBUZZ_JP = "1113";
    public static final String AID_TOPBUZZ_BR = "1116";
    public static final String AID_TOPBUZZ_BR_PRIVATE = "1117";
    public static final String AID_BUZZ_UP = "1194";
    public static final String AID_TOPBUZZ_HELO = "1342";
    public static final String AID_TOPBUZZ_HELO_LOCAL_TEST = "1346";
    public static final String AID_NEWS_REPUBLIC = "1239";
    public static final String AID_NOVEL_APP = "1967";
    public static final String AID_NOVEL_FM = "3040";
    public static final String AID_LEARNING = "1207";

    /**
     * Only the enabling value 1 is named; any other value has no named state here.
     */
    public static final int ENABLE_OPEN_ADD_FANS_TYPE = 1;

    /**
     * Block type 0 is normal, and 1 and 2 split the blocked cases by compliance.
     */
    public static final int BLOCK_TYPE_NORMAL = 0;
    public static final int BLOCK_TYPE_NO_COMPLIANCE = 1;
    public static final int BLOCK_TYPE_COMPLIANCE = 2;

    //对应参数adLoadType的枚举，不同的场景标志位
    public static final int AD_LOAD_TYPE_ALL = -1;
    /**
     * -1 stands for all scenes and sits below the default 0, so it cannot be confused with any of
     * the scene values 1 to 4.
     */
    public static final int AD_LOAD_TYPE_DEFAULT = 0;
    public static final int AD_LOAD_TYPE_FIRST_REFRESH = 1;
    public static final int AD_LOAD_TYPE_CPT = 2;
    public static final int AD_LOAD_TYPE_GD = 3;
    public static final int AD_LOAD_TYPE_TIME_PERIOD_FIRST_REFRESH = 4; // 时段竞价

}

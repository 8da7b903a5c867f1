/*
 * Declares the string keys under which configuration values are stored and looked up, and next to
 * most keys a default constant of the type that key carries (boolean, int, long, String or
 * JSONObject). The class has no methods and no instance state, so all of its behaviour lies in
 * static field initialization and in how callers pair a key with its default, which is by field
 * name and nothing else. The annotations @LocalSetting, @TAG and @SettingScope only mark keys;
 * what they change happens in code that reads them. Most fields are compile-time constants, but a
 * large share are plain mutable statics, and several defaults are shared JSONObject instances.
 */
package com.evsaria.android.constants;

import com.evsaria.android.social.base.settings.annotation.LocalSetting;
import com.evsaria.android.social.base.settings.annotation.SettingScope;
import com.evsaria.android.social.base.settings.annotation.TAG;

import org.json.JSONObject;

/**
 * Final and made only of static fields, so it is used only through its static members and cannot
 * be subclassed. A final static String set from a literal, or from a concatenation of such
 * constants, is a compile-time constant and is copied into every class that reads it. Changing one
 * of those literals therefore needs every user recompiled. Non-final fields are instead read fresh
 * from this class on every access.
 */
public final class SettingKeyValues {
    /**
     * This boxed Integer starts a chain: each of the next five defaults is set from the one
     * declared just above it, so all six resolve to 0, and changing this value changes all six.
     * Java forbids a static initializer from reading, by simple name, a field declared later in
     * the class, so moving a line in this chain above the one it reads breaks compilation. Because
     * these are Integer objects and not literals, none of them is a compile-time constant.
     */
    public static final Integer DEFAULT_VIDEO_DATA_LOADER_RETRY_COUNT = 0;
    public static final Integer DEFAULT_VIDEO_DATA_LOADER_TYPE = DEFAULT_VIDEO_DATA_LOADER_RETRY_COUNT;
    public static final Integer DEFAULT_VIDEO_DATA_LOADER_CLOSE_FILE_CACHE = DEFAULT_VIDEO_DATA_LOADER_TYPE;
    public static final Integer DEFAULT_DATALOADER_MAX_IP_COUNT = DEFAULT_VIDEO_DATA_LOADER_CLOSE_FILE_CACHE;
    public static final Integer DEFAULT_DATALOADER_ENABLE_IP_BUCKET = DEFAULT_DATALOADER_MAX_IP_COUNT;
    public static final Integer DEFAULT_DATALOADER_ERROR_STATE_TRUST_TIME = DEFAULT_DATALOADER_ENABLE_IP_BUCKET;
    /**
     * 1000 * 60 folds to 60000 at compile time. It is the default for
     * KEY_DATALOADER_HEART_BEAT_INTERVAL, declared further down, and is not part of the
     * zero-valued chain above it.
     */
    public static final Integer DEFAULT_DATALOADER_HEART_BEAT_INTERVAL = 1000 * 60;

    @LocalSetting
    public static final String KEY_LAST_CALIBRATED_SERVER_TIME = "bds_calibrated_server_time";
    /**
     * A long zero default, used for both calibrated-time keys. Callers comparing a stored time
     * against this default see 0 until a real value is written.
     */
    public static final long DEF_CALIBRATED_SERVER_TIME = 0;

    @LocalSetting
    public static final String KEY_LAST_CALIBRATED_BOOT_TIME = "bds_calibrated_boot_time";
    public static final long DEF_CALIBRATED_BOOT_TIME = 0;

    public static final String KEY_BOOST_SPEED_PROFILE = "bds_boost_speed_profile";
    public static final boolean DEF_BOOST_SPEED_PROFILE = false;

    /**
     * This literal and the next key's literal differ by one letter ("dash" and "bash"). Keys are
     * matched as exact strings, so the two are separate settings with separate defaults, and both
     * default to false.
     */
    @TAG
    public static final String KEY_SHORT_VIDEO_DASH_ENABLE = "short_video_enable_dash";
    public static final boolean DEFAULT_SHORT_VIDEO_DASH_ENABLE = false;

    @TAG
    public static final String KEY_SHORT_VIDEO_BASH_ENABLE = "short_video_enable_bash";
    public static final boolean DEFAULT_SHORT_VIDEO_BASH_ENABLE = false;

    @TAG
    public static final String KEY_IS_LOW_RESOLUTION = "is_low_resolution";
    @TAG
    public static final String KEY_NEED_DL_LOAD_P2P_LIB = "android_need_dl_load_p2p_lib";
    @TAG
    public static final String KEY_SET_PLAY_INFO_TO_P2P = "video_enable_set_play_info_to_p2p";
    @TAG
    public static final String KEY_PLAYER_OPTION_CHECK_HIJACK = "video_check_hijack";
    @TAG
    public static final String KEY_PLAYER_OPTION_AUDIO_RANGE_SIZE = "player_option_audio_range_size";
    @TAG
    public static final String KEY_PLAYER_OPTION_VIDEO_RANGE_SIZE = "player_option_video_range_size";
    @TAG
    public static final String KEY_PLAYER_OPTION_ENABLE_FRAG_RANGE = "player_option_enable_frag_range";
    /**
     * The stored literal ends in upper-case "CACHE". String keys compare case-sensitively, so
     * anything writing or reading this setting must use the literal exactly as written here.
     */
    @TAG
    public static final String KEY_PLAYER_OPTION_ENABLE_INDEX_CACHE = "player_video_option_enable_index_CACHE";
    @TAG
    public static final String KEY_IO_SPLIT_JSON = "video_range_split_json";
    @TAG
    public static final String KEY_IO_CUSTOM_UA_1 = "video_custom_ua_1";
    @TAG
    public static final String KEY_IO_CUSTOM_UA_2 = "video_custom_ua_2";
    @TAG
    public static final String KEY_IO_CUSTOM_UA_3 = "video_custom_ua_3";
    @TAG
    public static final String KEY_IO_SAFE_LEVEL_JSON = "video_safe_level_json";
    @TAG
    public static final String KEY_IO_MANAGER_ENABLE = "video_strategy_enable";
    @TAG
    public static final String KEY_IO_PRECISE_CACHE_TYPE = "video_precise_cache_type";
    /**
     * This flag and the next one are int defaults, 0 and 1, not booleans. A reader of the matching
     * key must fetch an int, or the value it receives will not match the type declared here.
     */
    public static final int DEF_NEED_DL_LOAD_P2P_LIB = 0;
    public static final int DEFAULT_SET_PLAY_INFO_TO_P2P = 1;
    public static final boolean DEFAULT_PLAYER_OPTION_CHECK_HIJACK = true;
    /**
     * The video range default (1000000) is 2.5 times this audio default (1000000 / 400000 = 2.5).
     * Both are plain ints with no unit given in this class.
     */
    public static final int DEFAULT_PLAYER_OPTION_AUDIO_RANGE_SIZE = 400000;
    public static final int DEFAULT_PLAYER_OPTION_VIDEO_RANGE_SIZE = 1000000;
    public static final boolean DEFAULT_PLAYER_OPTION_ENABLE_FRAG_RANGE = false;
    public static final boolean DEFAULT_PLAYER_OPTION_ENABLE_INDEX_CACHE = false;
    public static final int DEF_IO_MANAGER_ENABLE = 0;
    public static final int DEF_IO_PRECISE_CACHE_TYPE = 0;
    /**
     * This default is a String of digits, not an int, and is meant to be read with a String getter
     * for KEY_IO_CUSTOM_UA_1. The two other user-agent defaults that follow are String constants
     * as well.
     */
    public static final String DEF_IO_CUSTOM_UA_1 = "1319";
    public static final String DEF_IO_CUSTOM_UA_2 = "";
    public static final String DEF_IO_CUSTOM_UA_3 = "";
    public static final String DEF_IO_SAFE_LEVEL_JSON = "";
    /**
     * The field is final, but the JSONObject it refers to is mutable and is the single instance
     * every reader gets. A put() made through any reference is seen by every later reader of this
     * default.
     */
    public static final JSONObject DEF_IO_SPLIT_JSON = new JSONObject();

    @TAG
    public static final String KEY_HIJACK_RETRY_MAIN_DNS_TYPE = "video_hijack_retry_main_dns";
    /**
     * The main-DNS retry default is 2 and the backup-DNS retry default is 0, both ints. Each sits
     * directly under its own key.
     */
    public static final int DEFAULT_HIJACK_RETRY_MAIN_DNS_TYPE = 2;
    @TAG
    public static final String KEY_HIJACK_RETRY_BACKUP_DNS_TYPE = "video_hijack_retry_backup_dns";
    public static final int DEFAULT_HIJACK_RETRY_BACKUP_DNS_TYPE = 0;

    @SettingScope
    @TAG
    public static final String KEY_IMAGE_LIMIT_MODE = "bds_limit_image_mode";
    /**
     * Not final, although its key is. Any code can reassign this default at run time, and every
     * later read sees the new value rather than 0.
     */
    public static int DEFAULT_IMAGE_LIMIT_MODE = 0;

    /**
     * Neither the key nor its default is final. The key string is therefore not a compile-time
     * constant: it cannot be used as a switch case label, and reassigning it changes which stored
     * entry later reads hit.
     */
    public static String KEY_ENABLE_TTPLAYER = "enable_ttplayer";
    public static boolean DEFAULT_ENABLE_TTPLAYER = true;

    @TAG
    public static final String KEY_VIDEO_ENABLE_SPEED_RATIO = "video_enable_speed_ratio";//倍速
    public static boolean DEFAULT_VIDEO_ENABLE_SPEED_RATIO = true;

    public static final String KEY_VIDEO_MAX_SPEED_RATIO = "video_max_speed_ratio";
    /**
     * An int default of 150 for the maximum speed ratio; this class gives it no scale or unit.
     */
    public static final int DEFAULT_VIDEO_MAX_SPEED_RATIO = 150;

    @TAG
    public static final String KEY_VIDEO_CDN_TYPE = "mdl_cdn_type";
    public static final int DEFAULT_VIDEO_CDN_TYPE = 0;


    public static String KEY_ENABLE_TTPLAYER_IP = "enable_ttplayer_ip";
    public static boolean DEFAULT_ENABLE_TTPLAYER_IP = false;

    @TAG
    public static final String KEY_USE_NATIVE_MDL = "use_native_mdl";
    public static final boolean DEFAULT_USE_NATIVE_MDL = false;

    public static final String KEY_VIDEO_ENABLE_FEED_CONTROL = "feed_video_enable_control";
    public static final boolean DEFAULT_VIDEO_ENABLE_FEED_CONTROL = true;

    /**
     * The default for this key is DEFAULT_DATALOADER_ENABLE_IP_BUCKET, declared at the top of the
     * class in the zero-valued chain, so it resolves to 0.
     */
    @TAG
    public static final String KEY_DATALOADER_ENABLE_IP_BUCKET = "video_data_loader_enable_ip_bucket";

    @TAG
    public static final String KEY_GAME_SETTINGS = "game_config";


    @TAG
    public static final String KEY_ENABLE_PUSH_OPT_ANR = "bds_enable_push_opt_anr";
    public static final boolean DEFAULT_ENABLE_PUSH_OPT_ANR = true;

    @TAG
    public static final String KEY_ENABLE_DELAY_PUSH_PROCESS = "push_delay_opt_enabled";

    public static final String KEY_VIDEO_ASYNC_PLAY = "video_async_play"; //异步播放开关
    public static final boolean DEFAULT_VIDEO_ASYNC_PLAY = true;

    /**
     * Unlike most keys, this name has no KEY_ prefix; the same holds for the two limit keys and
     * the bridge config key that follow. Its default, DEF_USE_STORAGE_BRIDGE, is true.
     */
    public static final String USE_STORAGE_BRIDGE = "use_storage_bridge";
    public static final boolean DEF_USE_STORAGE_BRIDGE = true;

    public static final String DISK_LIMIT_BRIDGE = "disk_limit";
    /**
     * 2097152 is 2 * 1024 * 1024. The memory default 512000 is 500 * 1024, so the disk default is
     * 4.096 times the memory default (2097152 / 512000).
     */
    public static final int DEF_DISK_LIMIT_BRIDGE = 2097152;
    public static final String MEMORY_LIMIT_BRIDGE = "memory_limit";
    public static final int DEF_MEMORY_LIMIT_BRIDGE = 512000;
    /**
     * A key with no default next to it; callers fall back on a value of their own.
     */
    public static final String BDS_STORAGE_BRIDGE_CONFIG = "bds_storage_bridge_config";


    @TAG
    public static final String KEY_VIDEO_ASYNC_RELEASE = "video_async_release";
    public static final boolean DEFAULT_VIDEO_ASYNC_RELEASE = false;
    @TAG
    public static final String KEY_VIDEO_FORCE_RELEASE = "video_force_release";
    public static final boolean DEFAULT_VIDEO_FORCE_RELEASE = false;

    public static final String KEY_VIDEO_DECODER_TYPE = "video_decoder_type";
    /**
     * A non-final int default of 2. It can be reassigned at run time, and the final key beside it
     * is not affected by that.
     */
    public static int DEFAULT_VIDEO_DECODER_TYPE = 2;

    @TAG
    public static final String KEY_VIDEO_HARDWARE_DECODE_ENABLE = "bds_video_hardware_settings";
    /**
     * Despite the ENABLE suffix, this default is an int (0), not a boolean. A boolean read of the
     * same key would not match the type declared here.
     */
    public static int DEFAULT_VIDEO_HARDWARE_DECODE_ENABLE = 0;

    public static final String KEY_VIDEO_ENABLE_H265 = "video_enable_h265";
    public static boolean DEFAULT_VIDEO_ENABLE_H265 = true;

    @TAG
    public static final String KEY_ENABLE_APPLOG_READ_OAID = "enable_applog_read_oaid";

    /**
     * The key field carries "OUR" in its name and its default does not
     * (DEFAULT_VIDEO_HTTP_DNS_DOMAIN). Both fields are non-final and are paired only by their
     * remaining suffix.
     */
    public static String KEY_VIDEO_OUR_HTTP_DNS_DOMAIN = "video_http_dns_domain";
    public static String DEFAULT_VIDEO_HTTP_DNS_DOMAIN = "httpdns.example";

    public static final String KEY_VIDEO_PLAY_TIME_OUT = "video_play_time_out";
    /**
     * A non-final int default of 500 for the play timeout; its unit is not stated here.
     */
    public static int DEFAULT_VIDEO_PLAY_TIME_OUT = 500;

    public static String KEY_VIDEO_ALL_PRELOAD = "video_all_preload";
    public static boolean DEFAULT_VIDEO_ALL_PRELOAD = false;

    public static String KEY_VIDEO_ENABLE_UNSHARP = "video_enable_unsharp";
    public static boolean DEFAULT_ENABLE_UNSHARP = false;

    public static final String KEY_VIDEO_PLAY_RESOLUTION = "video_play_resolution";
    /**
     * A non-final default of 480 for the play resolution. Compare DEFAULT_KEY_CHOOSE_RESOLUTION
     * below, which starts at -1 instead.
     */
    public static int DEFAULT_VIDEO_PLAY_RESOLUTION = 480;

    public static String KEY_VIDEO_HTTPDNS_FIRST = "video_httpdns_first";
    public static boolean DEFAULT_VIDEO_HTTPDNS_FIRST = false;

    public static String KEY_VIDEO_TTNETWORK_CLIENT = "video_ttnetwork_client";
    public static boolean DEFAULT_VIDEO_TTNETWORK_CLIENT = true;

    public static String KEY_VIDEO_BACKUP_DNS_IP = "video_httpdns_backup_ip";
    /**
     * The default holds two comma-separated entries, and both are the same address. Splitting on
     * the comma yields two equal items. The trailing comment names the source of the address and
     * is not part of the value.
     */
    public static String DEFAULT_VIDEO_BACKUP_DNS_IP = "8.8.8.8,8.8.8.8";//google dns

    public static String KEY_VIDEO_BACKUP_DNS_URL = "video_httpdns_backup";
    public static String DEFAULT_VIDEO_BACKUP_DNS_URL = "video-backup.example";

    public static String KEY_VIDEO_FORBID_OS_PLAYER = "video_forbid_os_player";
    public static boolean DEFAULT_FORBID_OS_PLAYER = true;

    @TAG
    public static String KEY_VIDEO_FORBID_TTPRELOAD = "video_forbid_ttpreload";
    public static boolean DEFAULT_FORBID_TTPRELOAD = true; //true，禁止预加载，false，可以预加载

    /**
     * The field names spell "DATALODER", while the stored literal spells "dataloader". The literal
     * is what gets stored and matched, so renaming the fields leaves the stored key unchanged.
     */
    public static String KEY_VIDEO_ENABLE_DATALODER_PRELOAD = "video_enable_dataloader_preload";
    public static boolean DEFAULT_VIDEO_ENABLE_DATALODER_PRELOAD = true;

    public static String KEY_VIDEO_FORBID_CLARITY_CHANGE = "video_forbid_clarity_change";//true，禁止分辨率切换，false，可以分辨率切换
    public static boolean DEFAULT_VIDEO_FORBID_CLARITY_CHANGE = false;

    @TAG
    public static final String KEY_VIDEO_ENABLE_DATA_LOADER = "video_enable_data_loader";
    public static final boolean DEFAULT_VIDEO_ENABLE_DATA_LOADER = true;

    @TAG
    public static final String KEY_VIDEO_ENABLE_TTPLAYER_NEW_LOG = "video_enable_ttplayer_new_log";
    public static final boolean DEFAULT_VIDEO_ENABLE_TTPLAYER_NEW_LOG = true;

    @TAG
    public static final String KEY_VIDEO_PRELOAD_MAX_CACHE_SIZE = "video_preload_max_cache_size";
    /**
     * 104857600 is 100 * 1024 * 1024, exactly 100 times the item-size default 1048576 (1024 *
     * 1024) declared below. At default sizes the cache therefore fits 100 items.
     */
    public static final int DEFAULT_VIDEO_PRELOAD_MAX_CACHE_SIZE = 104857600;
    @TAG
    public static final String KEY_VIDEO_PRELOAD_ITEM_SIZE = "video_preload_item_size";
    public static final int DEFAULT_VIDEO_PRELOAD_ITEM_SIZE = 1048576;

    @TAG
    public static final String KEY_VIDEO_REUSE_SURFACE_TEXTURE = "video_reuse_surface_texture";
    public static final boolean DEFAULT_VIDEO_REUSE_SURFACE_TEXTURE = true;

    @TAG
    public static final String KEY_VIDEO_PLAYER_NETWORK_TIMEOUT = "video_player_network_timeout";
    /**
     * This timeout and the two data-loader timeouts below all default to 5, each an int with no
     * unit stated here.
     */
    public static final int DEFAULT_VIDEO_PLAYER_NETWORK_TIMEOUT = 5;
    @TAG
    public static final String KEY_VIDEO_DATA_LOADER_RW_TIMEOUT = "video_data_loader_rw_timeout";
    public static final int DEFAULT_VIDEO_DATA_LOADER_RW_TIMEOUT = 5;
    @TAG
    public static final String KEY_VIDEO_DATA_LOADER_OPEN_TIMEOUT = "video_data_loader_open_timeout";
    public static final int DEFAULT_VIDEO_DATA_LOADER_OPEN_TIMEOUT = 5;
    /**
     * This key and the next two have their defaults at the top of the class
     * (DEFAULT_VIDEO_DATA_LOADER_RETRY_COUNT, _TYPE and _CLOSE_FILE_CACHE), and all three are 0.
     */
    @TAG
    public static final String KEY_VIDEO_DATA_LOADER_RETRY_COUNT = "video_data_loader_retry_count";
    @TAG
    public static final String KEY_VIDEO_DATA_LOADER_TYPE = "video_data_loader_type";
    @TAG
    public static final String KEY_VIDEO_DATA_LOADER_CLOSE_FILE_CACHE = "video_data_loader_close_file_cache";

    @TAG
    public static final String KEY_VIDEO_ENABLE_TTPRELOAD_WHEN_OPEN_DATALOADER = "video_enable_ttpreload_both";
    public static final boolean DEFAULT_VIDEO_ENABLE_TTPRELOAD_WHEN_OPEN_DATALOADER = false;

    /**
     * Paired with DEFAULT_DATALOADER_HEART_BEAT_INTERVAL (60000). The two keys that follow pair
     * with the top-of-class error-state and max-IP defaults, both 0.
     */
    @TAG
    public static final String KEY_DATALOADER_HEART_BEAT_INTERVAL = "video_data_loader_heart_beat_interval";
    @TAG
    public static final String KEY_DATALOADER_ERROR_STATE_TRUST_TIME = "video_data_loader_error_state_trust_time";
    @TAG
    public static final String KEY_DATALOADER_MAX_IP_COUNT = "video_data_loader_max_ip_count";

    @TAG
    public static final String KEY_LITE_AD_SETTINGS = "bds_lite_ad_settings";


    @TAG
    public static final String KEY_COLLECTION_FLUTTER_ENABLE = "bds_collection_flutter_enable";
    public static final boolean DEFAULT_COLLECTION_FLUTTER_ENABLE = false;

    @TAG
    public static final String KEY_FEED_CELL_SNAP_INTERACT = "bds_feed_cell_snap_interact";
    public static final boolean DEF_FEED_CELL_SNAP_INTERACT = false;
    @TAG
    public static final String KEY_FEED_CELL_SNAP_INTERACT_UI = "bds_feed_cell_snap_interact_UI";
    public static final boolean DEF_FEED_CELL_SNAP_INTERACT_UI = false;
    @TAG
    public static final String KEY_FEED_CELL_SNAP_INTERACT_GUIDE = "bds_feed_cell_snap_interact_show_guide";
    public static final boolean DEF_FEED_CELL_SNAP_INTERACT_GUIDE = false;

    @TAG
    public static final String KEY_ENABLE_LAUNCH_TASK_DELAY = "bds_enable_launch_task_delay";
    public static final boolean DEF_ENABLE_LAUNCH_TASK_DELAY = true;

    public static final String KEY_MAIN_LOOPER_OPT = "bds_main_looper_opt";
    public static final boolean DEF_MAIN_LOOPER_OPT = false;

    /**
     * The literal reads "daram" while the field reads DRAMA. Only the literal is matched. The
     * load-more threshold and the page size both default to 12.
     */
    @TAG
    public static final String KEY_DRAMA_LIST_LOADMORE_THRESHOLD = "daram_list_loadmore_threshold";
    public static final int DEF_DRAMA_LIST_LOADMORE_THRESHOLD = 12;
    @TAG
    public static final String KEY_DRAMA_LIST_PAGE_NUM = "daram_list_page_num";
    public static final int DEF_DRAMA_LIST_PAGE_NUM = 12;

    @TAG
    public static final String KEY_MAIN_PRETASK_WAIT_TIMEOUT = "bds_main_pretask_wait_timeout";
    /**
     * A long zero default for the pretask wait timeout; the privacy-request flag beside it
     * defaults to true.
     */
    public static final long DEF_MAIN_PRETASK_WAIT_TIMEOUT = 0;

    @TAG
    public static final String KEY_MAIN_PRETASK_WAIT_PRIVACY_REQ = "bds_main_pretask_wait_privacy_req";
    public static final boolean DEF_MAIN_PRETASK_WAIT_PRIVACY_REQ = true;

    @TAG
    public static final String KEY_ENABLE_FEED_MINI_GAME_CARD_TAG = "bds_enable_feed_mini_game_card_tag";

    public static final String KEY_COMPLIANCE_SP_NAME = "sp_ppx_compliance";


    @TAG
    public static final String KEY_DEFAULT_ENABLE_FEED_DOUBLE_LAYOUT_LIST = "bds_default_enable_feed_double_layout_list";

    @TAG
    public static final String KEY_ENABLE_DY_ONE_KEY_LOGIN = "bds_enable_dy_one_key_login";
    public static final boolean DEF_ENABLE_DY_ONE_KEY_LOGIN = false;
    @TAG
    public static final String KEY_AUTHOR_STATUS_SYNC_ENABLE = "bds_author_status_sync_enable";
    public static final boolean DEF_AUTHOR_STATUS_SYNC_ENABLE = false;

    @TAG
    public static final String KEY_ENABLE_ONE_KEY_LOGIN = "bds_enable_one_key_login";
    public static final boolean DEF_ENABLE_ONE_KEY_LOGIN = true;
    @TAG
    public static final String KEY_ENABLE_ONE_KEY_LOGIN_TELECOM = "bds_enable_one_key_login_telecom";
    public static final boolean DEF_ENABLE_ONE_KEY_LOGIN_TELECOM = false;
    /**
     * The field says UNICOM but the stored literal ends in "union". Only the literal matters when
     * the setting is read or written.
     */
    @TAG
    public static final String KEY_ENABLE_ONE_KEY_LOGIN_UNICOM = "bds_enable_one_key_login_union";
    public static final boolean DEF_ENABLE_ONE_KEY_LOGIN_UNICOM = false;
    @TAG
    public static final String KEY_ENABLE_ONE_KEY_LOGIN_MOBILE = "bds_enable_one_key_login_mobile";
    public static final boolean DEF_ENABLE_ONE_KEY_LOGIN_MOBILE = false;
    public static final String KEY_CELL_COMMENT_LIST_TIMEOUT = "bds_cell_comment_list_timeout";
    /**
     * The comment-list timeout defaults to 15000, while its separate enable flag,
     * DEF_ENABLE_CELL_COMMENT_LIST_TIMEOUT, defaults to false. The two are independent keys.
     */
    public static final int DEF_CELL_COMMENT_LIST_TIMEOUT = 15000;
    public static final String KEY_ENABLE_CELL_COMMENT_LIST_TIMEOUT = "bds_enable_cell_comment_list_timeout";
    public static final boolean DEF_ENABLE_CELL_COMMENT_LIST_TIMEOUT = false;
    public static final String KEY_AUTH_PERMISSION_DY_ONE_KEY_LOGIN = "bds_auth_permission_dy_one_key_login";
    /**
     * A String default ("mobile_alert") for a permission key, unlike the boolean flags around it.
     */
    public static final String DEF_AUTH_PERMISSION_DY_ONE_KEY_LOGIN = "mobile_alert";

    @TAG
    public static final String KEY_ENABLE_CHECK_MOBILE_IN_DY_ONE_KEY_LOGIN = "bds_enable_check_mobile_in_dy_one_key_login";
    public static final boolean DEF_ENABLE_CHECK_MOBILE_IN_DY_ONE_KEY_LOGIN = false;
    @LocalSetting
    public static final String KEY_DY_ONE_KEY_LOGIN_REQUEST_TIME = "__local__bds_dy_one_key_login_request_timestamp";
    public static final long DEF_DY_ONE_KEY_LOGIN_REQUEST_TIME = 0L;

    @LocalSetting
    public static final String KEY_CAN_DY_QUICK_LOGIN = "__local__bds_can_dy_quick_login";
    public static final boolean DEF_CAN_DY_QUICK_LOGIN = false;
    @TAG
    public static final String PLUGIN_RETRY_INIT_COUNT = "bds_plugin_retry_init_count";
    /**
     * The key field has no KEY_ prefix. Its int default of 3 is the retry count for plugin
     * initialization.
     */
    public static final int DEF_PLUGIN_RETRY_INIT_COUNT = 3;

    @TAG
    public static final String KEY_WEBVIEW_ENABLE_PREFETCH = "bds_webview_enable_prefetch";
    public static final boolean DEF_WEBVIEW_ENABLE_PREFETCH = true;


    @TAG
    public static final String KEY_GECKOX_HOST = "bds_geckox_host";

    @TAG
    public static final String KEY_WEBVIEW_ENABLE_LONG_CLICK = "bds_webview_enable_long_click";
    public static final boolean DEF_WEBVIEW_ENABLE_LONG_CLICK = false;

    @TAG
    public static final String KEY_WEBVIEW_DEFAULT_VIDEO_AUTO_PLAY = "bds_webview_default_video_auto_play";
    public static final boolean DEF_WEBVIEW_DEFAULT_VIDEO_AUTO_PLAY = true;

    @TAG
    public static final String KEY_WEBVIEW_HOST_WHITE_LIST = "bds_webview_white_list";

    /**
     * 是否启用自动刷新
     */
    public static final String KEY_FEED_AUTO_REFRESH_DEFAULT_ENABLE = "bds_feed_auto_refresh_default_enable";
    /**
     * The key is named with DEFAULT_ENABLE and the default with just ENABLE, so the two pair by
     * the shared FEED_AUTO_REFRESH part of their names rather than by an exact suffix.
     */
    public static final boolean DEF_FEED_AUTO_REFRESH_ENABLE = true;

    /**
     * 自动刷新超时时间
     */
    public static final String KEY_FEED_AUTO_REFRESH_TIMEOUT = "bds_feed_auto_refresh_timeout";
    /**
     * 1800 equals 30 * 60; no unit is stated here.
     */
    public static final int DEF_FEED_AUTO_REFRESH_TIMEOUT = 1800;

    /**
     * 默认分辨率
     */
    @LocalSetting
    public static String KEY_CHOOSE_RESOLUTION = "choose_resolution";
    /**
     * A negative default (-1) for the chosen resolution, unlike the 480 default for the play
     * resolution.
     */
    public static int DEFAULT_KEY_CHOOSE_RESOLUTION = -1;

    public static final String KEY_FEED_CACHE_STYLE = "bds_feed_cache_style";
    public static final int DEF_FEED_CACHE_STYLE = 0;
    public static final String KEY_FEED_CELL_INSTANT_SHARE = "bds_feed_cell_instant_share";
    public static final boolean DEF_FEED_CELL_INSTANT_SHARE = false;
    public static final String KEY_FEED_CELL_INSTANT_SHARE_VIDEO_PLAY_DURATION = "bds_feed_cell_instant_share_video_play_duration";
    /**
     * The instant-share defaults are 10 for play duration and 40 for progress, both ints with no
     * unit given here.
     */
    public static final int DEF_FEED_CELL_INSTANT_SHARE_VIDEO_PLAY_DURATION = 10;
    public static final String KEY_FEED_CELL_INSTANT_SHARE_VIDEO_PROGRESS = "bds_feed_cell_instant_share_video_progress";
    public static final int DEF_FEED_CELL_INSTANT_SHARE_VIDEO_PROGRESS = 40;
    public static final String KEY_FEED_VIEW_CACHE_ENABLE = "bds_feed_view_cache_enable";
    public static final String KEY_VIEW_PRELOAD_ENABLE = "bds_view_preload_enable";


    @TAG
    public static final String KEY_USE_SERVER_GM_RIT_ID = "bds_use_server_gm_rit_id";

    public static String KEY_SHARE_ROCKET_CHAT = "bds_share_rocket_chat";
    public static boolean DEFAULT_SHARE_ROCKET_CHAT = false;

    public static String KEY_SHARE_ROCKET_MOMENT = "bds_share_rocket_moment";
    public static boolean DEFAULT_SHARE_ROCKET_MOMENT = false;

    /**
     * These duration and replay keys and their defaults are all non-final. The reset default is 5,
     * and the total and replay-duration defaults are both 15.
     */
    public static String KEY_BDS_SETTINGS = "bds_lite_settings";
    public static String KEY_BDS_DURATION_RESET = "bds_video_duration_reset";
    public static int DEF_VIDEO_DURATION_RESET = 5;
    public static String KEY_BDS_DURATION_TOTAL = "bds_video_duration_total";
    public static int DEF_VIDEO_DURATION_TOTAL = 15;
    public static String KEY_BDS_ENABLE_VIDEO_AUTO_REPLAY = "bds_video_replay_switch";
    public static String KEY_BDS_VIDEO_AUTO_REPLAY_DURATION = "bds_video_replay_duration";
    public static int DEF_VIDEO_AUTO_REPLAY_DURATION = 15;
    /**
     * The boolean default for KEY_BDS_ENABLE_VIDEO_AUTO_REPLAY is declared after the duration
     * default rather than next to its key.
     */
    public static boolean DEF_ENABLE_VIDEO_AUTO_REPLAY = false;

    @TAG
    public static final String KEY_MY_WALLET_NEW_STYLE = "bds_wallet_entrance_is_new_style";
    public static final boolean DEF_MY_WALLET_NEW_STYLE = false;
    @LocalSetting
    public static String KEY_FEED_PAGE_LEAVE_TIME = "__local__feed_page_leave_time";

    public static final String KEY_EMOJI_DOWNLOAD_RECOVERY = "bds_emoji_download_recovery_enable";
    public static final String KEY_EMOJI_DOWNLOAD_DOMAIN = "bds_emoji_download_domain";
    /**
     * Unlike the bare host-name defaults elsewhere in this class, this default carries a scheme
     * and ends in a slash.
     */
    public static final String DEFAULT_EMOJI_DOWNLOAD_DOMAIN = "http://cdn.example/obj/";
    @TAG
    public static String KEY_GECKO_CHANNEL = "bds_gecko_channel";
    public static final String DEF_GECKO_CHANNEL = "";


    public static final String KEY_I18N_VIDEO_PARSER_HOST = "bds_video_play_i18n_domain";
    /**
     * A non-final host-name default paired with a final key.
     */
    public static String DEFAULT_I18N_VIDEO_PARSER_HOST = "video-parser.example";

    public static final String KEY_FOLLOW_FEED_BADGE_DAILY_LIMIT = "bds_follow_feed_unread_daily_limit";
    public static final String KEY_FOLLOW_FEED_SEE_MORE_URL = "follow_feed_see_more_url";


    public static final String KEY_READ_HISTORY_CELL_PERCENT = "bds_record_history_cell_percent";
    /**
     * A default of 50 for a percentage key; the database-support flag that follows defaults to
     * true.
     */
    public static final int DEF_READ_HISTORY_CELL_PERCENT = 50;
    public static final String KEY_READ_HISTORY_DB_SUPPORT = "bds_read_history_db_support";
    public static final boolean DEF_READ_HISTORY_DB_SUPPORT = true;

    /**
     * The key field says INTERVAL, but the stored literal and the default name both say days. The
     * default is 10.
     */
    public static final String KEY_PHONE_STATE_NEXT_REQ_INTERVAL = "bds_phone_state_next_req_days";
    public static final int DEF_PHONE_STATE_NEXT_REQ_DAYS = 10;

    @LocalSetting
    public static String KEY_FEED_AUTO_REFRESH_SETTING_ENABLE = "__local__feed_auto_refresh_setting_enable";

    @LocalSetting
    @TAG
    public static final String KEY_SHOW_CREATOT_CENTER_READ_ONCE_RED = "__local__bds_show_creator_center_read_once";
    /**
     * The field names spell "CREATOT" while the literal spells "creator". The literal is what is
     * stored.
     */
    public static final boolean DEF_SHOW_CREATOT_CENTER_READ_ONCE_RED = false;
    @LocalSetting
    @TAG
    public static final String KEY_SHOW_CREATOR_CENTER_ACTIVITIES = "__local__bds_show_creator_center_activities";

    @LocalSetting
    public static final String KEY_MINE_FUNCTION_TABS_RED_ONCE_HANDLED = "__local__bds_mine_function_tabs_red_once_handled";


    public static final String KEY_LOCATION_ALLOW_FETCH_CONFIG_AT_START =
            "all_fetch_config_at_start";
    public static final String KEY_LOCATION_NEED_CHECK_LOCARION_SERVICE =
            "need_check_location_service";
    public static final String KEY_LOCATION_REPORT_AT_START = "report_at_start";
    public static final String KEY_LOCATION_REPORT_INTERVAL_SECONDS =
            "report_interval_seconds";
    public static final String KEY_LOCATION_BASE_URL = "base_url";
    @TAG
    public static final String KEY_LOCATION_SDK = "locationsdk";

    public static final String KEY_LOCATION_GPS_COLLECT = "gps_collect";
    public static final String KEY_LOCATION_WIFI_COLLECT = "wifi_collect";
    public static final String KEY_LOCATION_REPORT_DEVICE_INFO = "report_device_info";
    public static final String KEY_LOCATION_POLLING_UPLOAD = "polling_upload";
    public static final String KEY_LOCATION_LOCATE_UPLOAD = "locate_upload";
    public static final String KEY_LOCATION_REPORT_GPS = "report_gps";
    public static final String KEY_LOCATION_REPORT_BSS_MAX = "report_bss_max";
    public static final String KEY_LOCATION_REPORT_WIFI_MAX = "report_wifi_max";
    public static final String KEY_LOCATION_UPLOAD_DELAY_TIME = "upload_delay_time";
    public static final String KEY_LOCATION_UPDATE_SWITCH_OF_INDOOR_LOCATION =
            "update_switch_of_indoor_location";
    public static final String KEY_LOCATION_UPLOAD_POI = "upload_poi";


    @LocalSetting
    public static final String KEY_FREE_FLOW_SETTINGS_INTERVAL = "__local__bds_free_flow_settings_interval";
    @LocalSetting
    public static final String KEY_LAST_CLICKED_FREE_FLOW_POPUP_TIME = "__local__bds_last_clicked_free_flow_popup_time";
    @LocalSetting
    public static final String KEY_SHOW_FREE_FLOW_INTERVAL = "__local__bds_show_free_flow_interval";
    /**
     * An int default of 1 for the free-flow show interval. The two local keys just above it have
     * no default in this class.
     */
    public static final int DEF_SHOW_FREE_FLOW_INTERVAL = 1;

    @LocalSetting
    public static final String KEY_FOLLOW_FEED_BADGE_SHOW_NUM = "__local__follow_feed_badge_last_show_num";
    @LocalSetting
    public static final String KEY_FOLLOW_FEED_BADGE_LAST_SHOW_TIME = "__local__follow_feed_badge_last_show_time";
    @LocalSetting
    public static final String KEY_MINE_TAB_RED_DOT_LAST_SHOW_TIME = "__local__bds_mine_tab_red_dot_show_time";
    /**
     * A long zero default for the last red-dot show time.
     */
    public static final long DEF_KEY_MINE_TAB_RED_DOT_LAST_SHOW_TIME = 0;

    @LocalSetting
    @TAG
    public static final String KEY_MINE_TAB_SHOW_RED_MAP = "__local__bds_show_mine_tab_red_map";
    /**
     * A String default for a local map key.
     */
    public static final String DEF_MINE_TAB_SHOW_RED_MAP = "";

    public static final String KEY_BDS_FLUTTER_SETTINGS = "bds_flutter";

    public static final String KEY_VBOOST_ENABLE = "bds_enable_vboost";
    public static final boolean DEFAULT_VBOOST_ENABLE = false;

    @LocalSetting
    public static final String KEY_CLOSE_PROFILE_RECOMMEND_CARD_COUNT = "bds_close_profile_recommend_card_count";
    public static final int DEFAULT_CLOSE_PROFILE_RECOMMEND_CARD_COUNT = 0;

    @LocalSetting
    public static String KEY_FLOAT_VIDEO_POSITION = "float_video_position";

    public static final String KEY_RELOGIN_DIALOG_TITLE = "bds_login_dialog_text";

    @TAG
    public static String KEY_PUSH_DETAIL_RETURN_CHANNEL = "enable_push_detail_return_channel";

    @TAG
    public static String KEY_COMMENT_COIN_STYLE_OPTIMIZE = "bds_comment_style_optimize_enable";


    @LocalSetting
    public static final String KEY_COMMENT_DELETE_TIP_SHOW = "bds_comment_delete_tip_show";
    @LocalSetting
    public static final String KEY_FIRST_SAVE_EMOTION = "bds_local_first_save_emoticon";

    @LocalSetting
    public static final String KEY_DANMAKU_LOCAL_SETTINGS = "__local__bds_danmaku_settings";
    public static final String KEY_DANMAKU_SETTINGS = "bds_danmaku_settings";

    @TAG
    public static final String KEY_MONEY_INTERFACE_INIT_DELAY_TIME = "bds_money_interface_init_delay_time";

    @TAG
    public static final String KEY_SEC_LINK_ENABLE = "bds_sec_link_enable";
    public static final boolean DEF_SEC_LINK_ENABLE = true;

    @TAG
    public static final String KEY_RESTRICT_COMMON_PARAMS = "bds_restrict_common_params";
    public static final boolean DEF_RESTRICT_COMMON_PARAMS = true;
    @TAG
    public static final String KEY_RESTRICT_COOKIE = "bds_restrict_cookie";
    public static final boolean DEF_RESTRICT_COOKIE = true;

    public static final String KEY_PUBLISH_SHOW_PI_BUTTON_ENABLE = "bds_publish_show_pi_button";
    public static final boolean DEFAULT_PUBLISH_SHOW_PI_BUTTON_ENABLE = false;

    // textview expand, unfold
    public static final String KEY_TEXT_EXPAND_SETTING = "bds_item_text_lines";
    /**
     * This and the next key are short names; the preceding comment groups them under the
     * text-expand setting. Their defaults are a threshold of 7 and a max of 5, so the threshold
     * default is 2 lines above the max default.
     */
    public static final String KEY_TEXT_EXPAND_SETTING_THRESHOLD_LINES = "limit_lines";
    public static final String KEY_TEXT_EXPAND_SETTING_MAX_LINES = "fold_lines";
    public static final int DEF_TEXT_EXPAND_THRESHOLD_LINES = 7;
    public static final int DEF_TEXT_EXPAND_MAX_LINES = 5;

    @TAG
    public static final String KEY_UG_DEVICE_INFO_CONFIG = "ug_device_info_config";

    @TAG
    public static final String KEY_ENABLE_APPLOG_OAID_WAIT = "enable_applog_oaid_wait";

    public static final String KEY_AUTO_PLAY_SCROLL_DIRECTION = "bds_auto_play_scroll_direction";
    public static final boolean DEFAULT_AUTO_PLAY_SCROLL_DIRECTION = false;

    @TAG
    public static final String KEY_ENABLE_ADVANCE_COLD_LAUNCH_FEED = "bds_enable_advance_cold_launch_feed";

    @TAG
    public static final String KEY_RIGHT_ICON_MAX_NOT_REFESH_COUNT = "bds_icon_refresh_limit";
    public static final boolean DEFAULT_RIGHT_ICON_ENABLE = true;
    @LocalSetting
    public static final String KEY_RIGHT_ICON_NO_REFRESH_COUNT = "bds_icon_no_refresh_count";
    public static final boolean DEFAULT_SHARE_SCREENSHOT_VALUE = true;
    public static final boolean DEFAULT_SHARE_DOWNLOAD_VALUE = true;
    /**
     * The always-show count defaults to -1 and the no-refresh count to 0, both ints. The two share
     * defaults just above are both true.
     */
    public static final int DEFAULT_RIGHT_ICON_ALWAYS_SHOW_COUNT = -1;
    public static final int DEFAULT_RIGHT_ICON_NO_REFRESH_COUNT = 0;

    @SettingScope
    public static final String KEY_SHOW_FEED_REFRESH_BUTTON = "bds_show_feed_refresh_button";
    public static final boolean DEF_SHOW_FEED_REFRESH_BUTTON = false;
    public static final String KEY_REFRESH_WHEN_BACK_PRESS = "bds_refresh_when_back_press";

    @LocalSetting
    public static final String KEY_RIGHT_ICON_ENABLE = "bds_icon_show_enable";
    @TAG
    public static String KEY_GOD_COMMENT_STYLE = "god_comment_style";
    public static final int DEFAULT_GOD_COMMENT_STYLE = 1;

    public static String KEY_VIDEO_SEEK_PREVIEW_ENABLE = "bds_video_seek_preview_enable";
    public static final boolean DEF_VIDEO_SEEK_PREVIEW_ENABLE = false;

    @TAG
    public static final String KEY_LIMIT_FEED_COMMENT_COUNT = "bds_limit_feed_comment_count";
    /**
     * A negative default (-1) for the feed comment limit.
     */
    public static final int DEF_KEY_LIMIT_FEED_COMMENT_COUNT = -1;

    public static final String KEY_ENABLE_CLOSE_WARD_AND_FOLLOWER_CONTENT_PUSH = "bds_enable_notification_setting";
    /**
     * This default has no DEF or DEFAULT prefix and is matched to its key only by the remaining
     * name.
     */
    public static final boolean ENABLE_CLOSE_WARD_AND_FOLLOWER_CONTENT_PUSH = false;

    @LocalSetting
    @TAG
    public static String KEY_PHONE_STATE_PERMISSION_DATA = "__local__phone_state_permission_data";
    @TAG
    public static String KEY_GOOD_COMMENT_SETTINGS = "bds_god_comment_settings";

    //comment
    public static String KEY_COMMON_GOD_ICON_STYLE = "common_god_icon_style";
    public static String KEY_GOD_HOT_LIST_URL = "god_hot_list_url";
    public static String KEY_GOD_HOT_LIST_SCHEMA = "god_hot_list_schema";

    @TAG
    public static final String KEY_AD_SETTINGS = "bds_ad_settings";

    //immersive
    @TAG
    public static final String KEY_IMMERSIVE_TRANSITION_ENABLE = "immersion_transition_enable";
    public static final boolean DEF_IMMERSIVE_TRANSITION_ENABLE = true;
    @LocalSetting
    public static final String KEY_LIVE_SYNC_STATE_ENABLE = "sync_state_enable";
    @TAG
    public static final String KEY_IMMERSIVE_COMMENT_REVEAL_STYLE = "comment_reveal_style";
    /**
     * OLD is 0 and NEW is 1. DEF_IMMERSIVE_COMMENT_REVEAL_STYLE repeats the literal 1 rather than
     * referring to NEW, so changing NEW does not change the default. The card-style constants
     * below follow the same pattern.
     */
    public static final int IMMERSIVE_COMMENT_REVEAL_STYLE_OLD = 0;
    public static final int IMMERSIVE_COMMENT_REVEAL_STYLE_NEW = 1;
    public static final int DEF_IMMERSIVE_COMMENT_REVEAL_STYLE = 1;
    @TAG
    public static final String KEY_IMMERSIVE_COMMENT_CARD_STYLE = "comment_card_style";
    public static final int IMMERSIVE_COMMENT_CARD_STYLE_OLD = 0;
    public static final int IMMERSIVE_COMMENT_CARD_STYLE_NEW = 1;
    public static final int DEF_IMMERSIVE_COMMENT_CARD_STYLE = 1;
    @LocalSetting
    public static String KEY_LAST_SHARE_TYPE_NAME = "__local__last_share_type_name";
    @TAG
    public static final String KEY_IMMERSIVE_COMMENT_REVEAL_TIME = "comment_reveal_time";
    /**
     * The reveal-time default is 3 and the preload threshold default is 10, both ints.
     */
    public static final int DEF_IMMERSIVE_COMMENT_REVEAL_TIME = 3;
    @TAG
    public static final String KEY_IMMERSIVE_COMMENT_PRELOAD_THRESHOLD = "immersive_comment_preload_threshold";
    public static final int DEF_IMMERSIVE_COMMENT_PRELOAD_THRESHOLD = 10;

    @TAG
    public static final String KEY_FEED_SINGLE_LAYOUT_STYLE_WHITE_LIST = "bds_feed_single_layout_style_white_list";
    /**
     * The single-layout white list default is the String "2", not an int. The double-layout
     * default that follows is a String as well.
     */
    public static final String DEF_FEED_SINGLE_LAYOUT_STYLE_WHITE_LIST = "2";
    @TAG
    public static final String KEY_FEED_DOUBLE_LAYOUT_STYLE_WHITE_LIST = "bds_feed_double_layout_style_white_list";
    public static final String DEF_FEED_DOUBLE_LAYOUT_STYLE_WHITE_LIST = "";
    @TAG
    public static final String KEY_FEED_CHANNEL_MENU_ITEM_SPACE = "feed_channel_menu_item_space";
    /**
     * An int default of 20 for the menu item space.
     */
    public static final int DEF_FEED_CHANNEL_MENU_ITEM_SPACE = 20;

    @TAG
    public static final String KEY_AUTO_PLAY_ENABLE_MAIN = "auto_play_main_switch";
    public static final boolean DEFAULT_AUTO_PLAY_ENABLE_MAIN = true;

    public static final String KEY_AUTO_PLAY_AREA_BEGIN = "bds_video_cover_area_begin";
    /**
     * The area defaults run from 0 to 80. The play ratio default (65) is 30 above the stop ratio
     * default (35), and both lie inside that 0–80 span.
     */
    public static final int DEFAULT_AUTO_PLAY_AREA_BEGIN = 0;
    public static final String KEY_AUTO_PLAY_AREA_END = "bds_video_cover_area_end";
    public static final int DEFAULT_AUTO_PLAY_AREA_END = 80;
    public static final String KEY_AUTO_PLAY_PLAY_RATIO = "bds_video_play_ratio";
    public static final int DEFAULT_AUTO_PLAY_PLAY_RATIO = 65;
    public static final String KEY_AUTO_PLAY_STOP_RATIO = "bds_video_stop_ratio";
    public static final int DEFAULT_AUTO_PLAY_STOP_RATIO = 35;

    @LocalSetting
    public static String KEY_FIRST_SHOW_AUTO_PLAY_SWITCH = "first_show_auto_play_switch";
    public static boolean DEFAULT_KEY_FIRST_SHOW_AUTO_PLAY_SWITCH = true;
    @LocalSetting
    public static String KEY_AUTO_PLAY_VIDEO_WIFI = "auto_play_video_wifi";
    /**
     * The default names spell PALY_VIDOEO. Callers must use them as spelled, and they pair with
     * the WIFI and NOT_WIFI keys, which default to true and false.
     */
    public static boolean DEFAULT_AUTO_PALY_VIDOEO_WIFI = true;
    @LocalSetting
    public static String KEY_AUTO_PLAY_VIDEO_NOT_WIFI = "auto_play_video_not_wifi";
    public static boolean DEFAULT_AUTO_PALY_VIDOEO_NOT_WIFI = false;
    /**
     * These two defaults, both true, sit before the keys they pair with (KEY_WARD_TOAST_FIRST_SHOW
     * and KEY_WARD_FIRST).
     */
    public static boolean DEF_TOAST_FIRST_SHOW = true;
    public static boolean DEF_WARD_FIRST = true;
    @LocalSetting
    public static String KEY_WARD_TOAST_FIRST_SHOW = "__local__ward_toast_first_show";
    @LocalSetting
    public static String KEY_WARD_FIRST = "__local__first_ward";
    @LocalSetting
    public static String KEY_WARD_DISPLAY_COUNT = "__local__ward_display_count";
    /**
     * The max-count default pairs with KEY_WARD_DISPLAY_COUNT by meaning and not by an exact
     * suffix; it is 2.
     */
    public static int DEF_WARD_DISPLAY_MAX_COUNT = 2;

    @LocalSetting
    public static String KEY_FEED_CATEGORY_LIST_V3_JSON = "__local__feed_category_list_v3_json";
    @LocalSetting
    public static String KEY_FEED_CATEGORY_LIST_BASIC_JSON = "__local__feed_category_list_basic_json";
    @LocalSetting
    public static String KEY_FEED_CATEGORY_LIST_V3_JSON_VERSION = "__local__feed_category_list_v3_json_version";
    public static int DEFAULT_FEED_CATEGORY_LIST_V3_JSON_VERSION = -1;

    @LocalSetting
    public static String REACTION_DIGG_GUIDE = "reaction_digg_guide";
    public static boolean DEFAULT_REACTION_DIGG_GUIDE = false;

    @TAG
    public static final String KEY_DOUBLE_FEED_PRELOAD_COUNT = "bds_double_feed_preload_count";
    public static final int DEF_DOUBLE_FEED_PRELOAD_COUNT = 10;
    @TAG
    public static final String KEY_DOUBLE_FEED_PRELOAD_COUNT_WIFI = "bds_double_feed_preload_count_wifi";
    public static final int DEF_DOUBLE_FEED_PRELOAD_COUNT_WIFI = 10;
    @TAG
    public static final String KEY_DOUBLE_FEED_AUTO_PLAY_MODE = "bds_double_feed_auto_play_mode";
    /**
     * The auto-play mode default is 2. Both preload-count defaults are 10, on Wi-Fi and otherwise.
     */
    public static final int DEF_DOUBLE_FEED_AUTO_PLAY_MODE = 2;

    @LocalSetting
    @TAG
    public static String KEY_IS_IN_TEENAGER_MODE = "__local__is_in_teenager_mode";
    public static boolean DEFAULT_IS_IN_TEENAGER_MODE = false;
    @LocalSetting
    @TAG
    public static String KEY_TEENAGER_MODE_PASSWORD_INPUT_ERROR_COUNT = "__local__teenager_mode_password_input_error_count";
    public static int DEFAULT_TEENAGER_MODE_PASSWORD_INPUT_ERROR_COUNT = 0;
    @LocalSetting
    @TAG
    public static String KEY_TEENAGER_MODE_PASSWORD_INPUT_ERROR_COUNT_LAST_TIMESTAMP = "__local__teenager_mode_password_input_error_count_last_timestamp";
    public static long DEFAULT_TEENAGER_MODE_PASSWORD_INPUT_ERROR_COUNT_LAST_TIMESTAMP= 0;
    @LocalSetting
    @TAG
    public static String KEY_TEENAGER_MODE_PASSWORD_INPUT_ERROR_TIMESTAMP = "__local__teenager_mode_password_input_error_timestamp";
    public static long DEFAULT_TEENAGER_MODE_PASSWORD_INPUT_ERROR_TIMESTAMP= 0;
    @LocalSetting
    @TAG
    public static String KEY_LAST_UNLOCK_CURFEW_MODE_TIMESTAMP = "__local__last_unlock_curfew_mode_timestamp";
    public static long DEFAULT_LAST_UNLOCK_CURFEW_MODE_TIMESTAMP= 0;
    @LocalSetting
    @TAG
    public static String KEY_FOREGROUND_USED_TIME_FOR_TIMEOUT_MODE = "__local__foreground_used_time_for_timeout_mode";
    public static long DEFAULT_FOREGROUND_USED_TIME_FOR_TIMEOUT_MODE= 0;
    @LocalSetting
    @TAG
    public static String KEY_LAST_FOREGROUND_TIMESTAMP = "__local__last_foreground_timestamp";
    public static long DEFAULT_LAST_FOREGROUND_TIMESTAMP = 0;
    @LocalSetting
    @TAG
    public static String KEY_TEENAGER_MODE_PASSWORD = "__local__teenager_mode_password";

    @TAG
    public static String KEY_SAFE_MODE_SETTINGS = "safe_mode_settings";
    @LocalSetting
    public static final String KEY_COLLECTION_ALBUM_GUIDE = "__local__collection_album_guide";
    @LocalSetting
    public static final String KEY_LAST_MOVIE_PLAY_TIME = "__local__last_movie_play_time";
    /**
     * A non-final JSONObject default. The reference can be replaced at run time, and the object
     * itself can be changed through any reference to it.
     */
    public static JSONObject DEF_SAFE_MODE_SETTINGS = new JSONObject();
    @TAG
    public static String KEY_CLIPBOARD_ENABLE_CONFIG = "bds_clipboard_enable_config";

    /**
     * Short, unprefixed keys such as "deeplink" and "invite"; their defaults are non-final and
     * false.
     */
    public static String KEY_CLIPBOARD_ENABLE_DEEPLINK = "deeplink";
    public static boolean DEFAULT_CLIPBOARD_ENABLE_DEEPLINK = false;
    public static String KEY_CLIPBOARD_ENABLE_INVITE = "invite";
    public static boolean DEFAULT_CLIPBOARD_ENABLE_INVITE = false;
    public static String KEY_CLIPBOARD_ENABLE_FISSION = "fission";

    @TAG
    public static final String KEY_AD_DOWNLOAD_SETTINGS = "download_sdk_config";

    @TAG
    public static String KEY_AD_DOWNLOAD_V3_USE_NEW_REPORT_TYPE = "bds_ad_download_v3_use_new_report_type";
    public static boolean DEF_AD_DOWNLOAD_V3_USE_NEW_REPORT_TYPE = true;

    @LocalSetting
    public static String KEY_PERSONALIZED_CLOSE = "__local__personalized_close";
    public static boolean DEF_PERSONALIZED_CLOSE = false;

    @TAG
    public static final String KEY_AD_WEBVIEW_SETTINGS = "ad_webview_sdk_config";

    @TAG
    @Deprecated
    public static final String KEY_IMMERSIVE_COMMENT_REVEAL_ENABLE = "comment_reveal_enable";

    @TAG
    public static String KEY_BUG_FIX_LOAD_MORE_TEXT = "bds_bug_fix_load_more_text";
    public static boolean DEF_BUG_FIX_LOAD_MORE_TEXT = true;

    @TAG
    public static String KEY_REMOVE_CELL_LIST_RETRYLOAD_STRATEGY = "bds_remove_cell_list_retryload_strategy";
    public static boolean DEF_REMOVE_CELL_LIST_RETRYLOAD_STRATEGY = true;
    @TAG
    public static String KEY_NOTIFICATION_CONFIG = "bds_notification_config";
    public static String KEY_PUSH_NOTIFICATION_SHOW_INTERVAL = "bds_notification_dialog_show_interval";
    public static int DEF_PUSH_NOTIFICATION_SHOW_INTERVAL = 30;
    public static String KEY_LOW_ACTIVE_USER_OPEN_APP_INTERVAL = "bds_low_active_user_open_app_interval";
    public static int DEF_LOW_ACTIVE_USER_OPEN_APP_INTERVAL = 30;


    /**
     * Shared prefix for keys built by concatenation below. Because the prefix and the literals are
     * constants, each "LOCAL_KEY_PREFIX + literal" on a final field folds into one compile-time
     * constant.
     */
    public static final String LOCAL_KEY_PREFIX = "__local__";
    @LocalSetting
    public static final String KEY_NOTIFICATION_WARD = LOCAL_KEY_PREFIX + "key_notification_ward";
    @LocalSetting
    public static final String KEY_NOTIFICATION_DIGG = LOCAL_KEY_PREFIX + "key_notification_digg";
    @LocalSetting
    public static final String KEY_NOTIFICATION_COMMENT = LOCAL_KEY_PREFIX + "key_notification_comment";
    @LocalSetting
    public static final String KEY_NOTIFICATION_RECOMMEND = LOCAL_KEY_PREFIX + "key_notification_recommend";
    @LocalSetting
    public static final String KEY_NOTIFICATION_FOLLOW = LOCAL_KEY_PREFIX + "key_notification_follow";
    @LocalSetting
    public static final String KEY_REWARD_PUSH = LOCAL_KEY_PREFIX + "key_reward_push";
    @LocalSetting
    public static final String KEY_NOTIFICATION_SHARE = LOCAL_KEY_PREFIX + "key_notification_share";
    @LocalSetting
    public static final String KEY_NOTIFICATION_AT = LOCAL_KEY_PREFIX + "key_notification_at";
    @LocalSetting
    public static final String KEY_NOTIFICATION_WARD_END = LOCAL_KEY_PREFIX + "key_notification_ward_end";
    @LocalSetting
    public static final String KEY_NOTIFICATION_FOLLOW_PUSH = LOCAL_KEY_PREFIX + "key_notification_follow_push";


    public static String KEY_UI_STYLE = "ui_style";

    public static String KEY_SHARE_NEW_STYLE = "bds_share_new_style";
    public static String KEY_SHARE_SCREENSHOT_OPEN = "bds_share_screenshot_open";

    public static String KEY_NEW_NIGHT_MODE = "new_night_mode";
    public static boolean DEF_NEW_NIGHT_MODE = true;

    public static String KEY_WEB_PREFETCH_GECKO_CHANNLS = "bds_webview_prefetch_gecko_channels";
    //immersive

    public static String KEY_DANMAKU_IMMERSIVE_ENABLE = "key_danmaku_immersion_enable";
    public static boolean DEF_DANMAKU_IMMERSIVE_ENABLE = false;

    public static String KEY_DANMAKU_IMMERSIVE_DEFAULT_SWITCH_ENABLE = "danmaku_immersion_default_switch";
    /**
     * Named STATE rather than ENABLE, and an int (0) rather than a boolean, although its key says
     * ENABLE.
     */
    public static int DEF_DANMAKU_IMMERSIVE_DEFAULT_SWITCH_STATE = 0;

    @Deprecated
    public static String KEY_NEW_GOD_COMMENT_IMMERSIVE = "new_comment_reveal_enable";

    @LocalSetting
    @TAG
    public static String KEY_AD_PERSONAL_SWITCH_ENABLE = LOCAL_KEY_PREFIX + "ad_personal_switch_enable";
    public static boolean DEF_AD_PERSONAL_SWITCH_ENABLE = true;

    @TAG
    public static String KEY_DOWNLOAD_APK_INTERCEPTOR_CONFIG = "download_apk_interceptor_white_list";
    /**
     * A non-final JSONObject shared by every reader, paired with a key whose name ends in CONFIG.
     */
    public static JSONObject DEF_DOWNLOAD_APK_INTERCEPTOR_WHITE_LIST = new JSONObject();
    @TAG
    public static String KEY_WEB_DOWNLOAD_APK_NAME_TYPE = "web_download_apk_name_type";
    /**
     * An int default of 1 for the APK name type.
     */
    public static int DEF_WEB_DOWNLOAD_APK_NAME_TYPE = 1;
    public static String KEY_USE_NEW_FEEDBACK_UPLOADER = "key_use_new_feedback_uploader";
    @TAG
    public static String KEY_SUPPORT_TEENAGER_DIALOG = "bds_support_teenager_dialog";
    public static boolean DEFAULT_SUPPORT_TEENAGER_DIALOG = true;
    @TAG
    public static String KEY_TAG_DETAIL_PANGLE_AD_RIT = "tag_detail_pangle_ad_rit";


    /**
     * This and the two JSONObject defaults below are final references to mutable objects. Each is
     * one instance shared by all readers.
     */
    public static final JSONObject DEF_KEY_IMAGE_PRELOAD_CONFIG = new JSONObject();

    public static final JSONObject DEF_MDL_EXTENSION_OPTION = new JSONObject();

    public static final String KEY_IMAGE_PRELOAD_CONFIG = "bds_image_preload_config";

    public static final String KEY_BDS_UPLOAD_PARAMS = "bds_upload_params";
    public static final JSONObject DEF_BDS_UPLOAD_PARAMS = new JSONObject();

    @TAG
    public static String KEY_BDS_BANNER_CONFIG = "bds_banner_config";

    /**
     * Named KEYS_ in the plural; the default stay time is 5.
     */
    public static String KEYS_BANNER_STAY_TIME = "bds_banner_stay_time";
    public static int DEF_BANNER_STAY_TIME = 5;

    @TAG
    public static final String KEY_HIDE_EARLIER_CREATE_TIME = "hide_earlier_create_time";
    @TAG
    public static final String KEY_HASHTAG_LABEL_CONTAINS_RANK = "hashtag_label_contains_rank";

    @LocalSetting
    @TAG
    public static String KEYS_LOCAL_NIGHT_MODE = LOCAL_KEY_PREFIX + "night_mode";
    public static boolean DEF_LOCAL_NIGHT_MODE = false;

    @LocalSetting
    public static String KEYS_LOCAL_POPUP_SHOW_TIMESTAMP = LOCAL_KEY_PREFIX + "popup_show_timestamp";

    @LocalSetting
    public static String KEY_LOCAL_ORIGINAL_PRIVILEGE_DIALOG_SHOWN = LOCAL_KEY_PREFIX + "original_privilege_shown";



    public static final String KEY_DOWNLOADER_SETTING = "bds_downloader_setting";
    public static final String KEY_DOWNLOADER_AD_CHUNK_COUNT = "bds_downloader_ad_chunk_count";

    public static String KEY_INTERACTIVE_IS_OPEN = "bds_interactive_is_open";
    public static boolean DEF_INTERACTIVE_IS_OPEN = false;


    public static String KEY_DETAIL_INNER_FLOW_SUPPORT_TYPE = "bds_detail_inner_support_type";
    /**
     * A non-final JSONObject default for the inner-flow support type.
     */
    public static JSONObject DEF_DETAIL_INNER_FLOW_SUPPORT_TYPE = new JSONObject();

    @LocalSetting
    public static final String KEY_FEEDBACK_SAVED_CONTACT = "feedback_saved_contact";
    @LocalSetting
    public static String KEY_FEEDBACK_MAX_ID = LOCAL_KEY_PREFIX + "feedback_max_id";
    @LocalSetting
    public static String KEY_FEEDBACK_SHOWDLG = LOCAL_KEY_PREFIX + "show_feedback_dlg";

    @LocalSetting
    public static String KEY_SHARE_DOWNLOAD = LOCAL_KEY_PREFIX + "share_download_status";

    /*分享是否展示截图分享入口*/
    @LocalSetting
    public static String KEY_SHARE_SCREENSHOT = LOCAL_KEY_PREFIX + "share_screenshot_status";

    @TAG
    public static final String KEY_MDL_ABTEST_ID = "mdl_abtest_id";
    @TAG
    public static final String KEY_MDL_EXTENSION_OPTION = "mdl_extension_option";
    @TAG
    public static final String KEY_MDL_ABGROUP_ID = "mdl_abgroup_id";
    /**
     * String defaults for the two ID keys declared just above.
     */
    public static final String DEF_MDL_ABTEST_ID = "";
    public static final String DEF_MDL_ABGROUP_ID = "";

    public static String KEY_CLIPBOARD_ENABLE = "bds_clipboard_enable";
    public static String KEY_CLIPBOARD_PATTERN = "bds_clipboard_pattern";

    /**
     * Both defaults here, 15 and 10, are declared before the keys they pair with.
     */
    public static final int DEF_FEED_PROMOTION_SHOW_CARD_VIDEO_LENGTH = 15;
    public static final String KEY_FEED_PROMOTION_SHOW_CARD_VIDEO_LENGTH = "bds_feed_promotion_show_card_video_length";
    public static final int DEF_FEED_PROMOTION_SHOW_CARD_TIME = 10;
    public static final String KEY_FEED_PROMOTION_SHOW_CARD_TIME = "bds_feed_promotion_show_card_time";


    public static final String KEY_FRESCO_TRANSCODE_SWITCH = "bds_fresco_transcode_switch";
    public static final String KEY_FRESCO_TRANSCODE_LIMITE_SIZE = "bds_fresco_transcode_limit_size";
    /**
     * 307200 is 300 * 1024.
     */
    public static final int DEF_FRESCO_TRANSCODE_LIMITE_SIZE = 307200;

    public static final String KEY_MY_TAB_ACTIVITY_ENTRIES = "profile_entrances";

    public static final String KEY_VIDEO_ENABLE_ENGINE_DNS_CACHE = "video_engine_dns_cache";
    public static final boolean DEFAULT_VIDEO_ENABLE_ENGINE_DNS_CACHE = false;

    public static String KEY_BDS_URL_CONFIG = "bds_lite_url_config";

    public static String KEY_BDS_VIDEO_SETTINGS = "bds_video_settings";

    public static String KEY_INVITE_SETTINGS = "bds_invite_settings";

    @LocalSetting
    public static String KEY_INVITE_LOCAL_SETTINGS = "bds_invite_local_settings";

    @LocalSetting
    public static String KEY_INVITE_SHOW_RED_DOT = "bds_invite_show_red_dot";

    @LocalSetting
    public static String KEY_INVITE_INVITE_ALL_ENABLE = "bds_invite_all_enable";

    public static String KEY_BDS_DYNAMIC_CONFIG = "bds_dynamic_config";

    public static String KEY_BDS_ITEM_SELECTED_COLOR = "bds_item_selected_color";
    public static String KEY_BDS_ITEM_UNSELECTED_COLOR = "bds_item_unselected_color";
    public static String KEY_BDS_COMMENT_SELECTED_COLOR = "bds_comment_selected_color";
    public static String KEY_BDS_COMMENT_UNSELECTED_COLOR = "bds_comment_unselected_color";
    public static String KEY_BDS_FEED_CELL_DISS = "bds_feed_cell_diss";

    public static String KEY_BDS_DIGG_SOUND_SWITCH = "bds_digg_sound_switch";

    @TAG
    public static String KEY_GOD_COMMENT_ENHANCE_DISPLAY_MAX_COUNT = "god_comment_enhance_display_max_count";
    /**
     * The max-count default is 10, the playing-duration default 30 and the image-stay default 3.
     * All are non-final ints.
     */
    public static int DEFAULT_GOD_COMMENT_ENHANCE_DISPLAY_MAX_COUNT = 10;
    @TAG
    public static String KEY_GOD_COMMENT_ENHANCE_DISPLAY_VIDEO_DURATION_PLAYING = "god_comment_enhance_display_video_duration_playing";
    public static int DEFAULT_GOD_COMMENT_ENHANCE_DISPLAY_VIDEO_DURATION_PLAYING = 30;
    @TAG
    public static String KEY_GOD_COMMENT_ENHANCE_DISPLAY_IMAGE_DURATION_STAY = "god_comment_enhance_display_image_duration_stay";
    public static int DEFAULT_GOD_COMMENT_ENHANCE_DISPLAY_IMAGE_DURATION_STAY = 3;
    @LocalSetting
    public static String KEY_GOD_COMMENT_ENHANCE_DISPLAY_COUNT = "god_comment_enhance_display_count";
    @TAG
    public static String KEY_ENABLE_GOD_COMMENT_ENHANCE_DISPLAY = "enable_god_comment_enhance_display";
    /**
     * Both enhance-display switches default to false and are non-final.
     */
    public static boolean DEFAULT_ENABLE_GOD_COMMENT_ENHANCE_DISPLAY = false;

    @TAG
    public static String KEY_ENABLE_GOD_COMMENT_ENHANCE_ICON_DISPLAY = "enable_god_comment_enhance_icon_display";
    public static boolean DEFAULT_ENABLE_GOD_COMMENT_ENHANCE_ICON_DISPLAY = false;

    @TAG
    public static String KEY_ENABLE_IMAGE_SIZE_OPT = "enable_image_size_opt";
    public static boolean DEFAULT_VALUE_ENABLE_IMAGE_SIZE_OPT = false;

    public static String KEY_ENABLE_SHOW_FEED_HASH_TAG_FOLLOW_BTN = "bds_hashtag_feed_opt";
    public static boolean DEFAULT_ENABLE_SHOW_FEED_HASH_TAG_FOLLOW_BTN = false;

    @LocalSetting
    public static final String KEY_MINE_TAB_RED_DOT_DOWNLOAD_APP_LAST_SHOW = "min_tab_red_dot_download_app_last_show";
    public static final boolean DEF_MINE_TAB_RED_DOT_DOWNLOAD_APP_LAST_SHOW = false;

    /**
     * The default is declared before KEY_API_DELAY_ENABLE; the settings key after it has no
     * default here.
     */
    public static final boolean DEFAULT_API_DELAY_ENABLE = true;
    @TAG
    public static final String KEY_API_DELAY_ENABLE = "api_delay_enable";
    @TAG
    public static final String KEY_API_DELAY_SETTING = "api_delay_settings";

    public static final String KEY_BDS_HIGHLIGHT_ENABLE = "bds_enable_highlight";
    public static final boolean DEFAULT_BDS_HIGHLIGHT_ENABLE = true;
    @LocalSetting
    public static final String KEY_CAN_SHOW_HIGHLIGHT_TIP = "__local__bds_can_show_highlight_tip";
    @LocalSetting
    public static final String KEY_CAN_SHOW_VIDEO_SPEED_GUIDE = "__local__can_show_video_speed_guide";

    @TAG
    public static final String KEY_BDS_PUBLISH_SETTINGS = "bds_publish_settings";

    @LocalSetting
    public static String KEY_CAN_AUTO_UPDATE = "can_auto_update";
    /**
     * A non-final default of true for the auto-update key.
     */
    public static boolean DEFAULT_CAN_AUTO_UPDATE = true;

    @TAG
    public static final String KEY_COLD_LAUNCH_DEFAULT_CHANNEL_OPTIMIZE_ENABLE = "cold_launch_default_channel_optimize_enable";
    /**
     * Unprefixed-by-annotation keys for per-day and day limits; no defaults are declared beside
     * them.
     */
    public static final String KEY_COLD_START_MAX_COUNT_PER_DAY = "bds_cold_start_strategy_times";
    public static final String KEY_COLD_START_MAX_DAY = "bds_cold_start_strategy_day";

    public static final String KEY_DISABLE_IMAGE_RELOAD = "key_disable_image_reload";
    public static final boolean DEF_DISABLE_IMAGE_RELOAD = false;

    @TAG
    public static final String KEY_DOWNLOADER_IMAGE_ADD_LISTENER_TO_SAME_TASK = "bds_downloader_image_add_listener_to_same_task";
    @TAG
    public static final String KEY_DOWNLOADER_IMAGE_DEFAULT_HTTP_SERVICE_ENABLE = "bds_downloader_image_default_http_service_enable";
    @TAG
    public static final String KEY_DOWNLOADER_IMAGE_NEW_SAVE_TEMP_ENABLE = "bds_downloader_image_new_save_temp_enable";
    @TAG
    public static final String KEY_DOWNLOADER_IMAGE_RETRY_DELAY_ENABLE = "bds_downloader_image_retry_delay_enable";
    @TAG
    public static final String KEY_DOWNLOADER_IMAGE_REUSE_DOWNLOAD_RUNNABLE_ENABLE = "bds_downloader_image_reuse_download_runnable_enable";
    @TAG
    public static final String KEY_DOWNLOADER_VIDEO_ADD_LISTENER_TO_SAME_TASK = "bds_downloader_video_add_listener_to_same_task";
    @TAG
    public static final String KEY_DOWNLOADER_VIDEO_DEFAULT_HTTP_SERVICE_ENABLE = "bds_downloader_video_default_http_service_enable";
    @TAG
    public static final String KEY_DOWNLOADER_VIDEO_INDEPENDENT_PROCESS_ENABLE = "bds_downloader_video_independent_process_enable";
    @TAG
    public static final String KEY_DOWNLOADER_VIDEO_NEW_SAVE_TEMP_ENABLE = "bds_downloader_video_new_save_temp_enable";
    @TAG
    public static final String KEY_DOWNLOADER_VIDEO_RETRY_DELAY_ENABLE = "bds_downloader_video_retry_delay_enable";
    @TAG
    public static final String KEY_DOWNLOADER_VIDEO_REUSE_CHUNK_RUNNABLE_ENABLE = "bds_downloader_video_reuse_chunk_runnable_enable";
    @TAG
    public static final String KEY_DOWNLOADER_VIDEO_REUSE_DOWNLOAD_RUNNABLE_ENABLE = "bds_downloader_video_reuse_download_runnable_enable";

    @LocalSetting
    public static final String KEY_DOWNLOAD_GOD_VIDEO_COUNT = "download_god_video_count";
    @LocalSetting
    public static final String KEY_DOWNLOAD_GOD_VIDEO_ENABLE = "download_god_video_enable";
    public static final boolean DEF_DOWNLOAD_GOD_VIDEO_ENABLE = true;

    public static final String KEY_ENABLE_DOUBLE_LAYOUT_STYLE_COLLECTION = "bds_enable_double_layout_style_collection";
    public static final String KEY_ENABLE_DOUBLE_LAYOUT_STYLE_COMMENTS_PROFILE = "bds_enable_double_layout_style_comments_profile";
    public static final String KEY_ENABLE_DOUBLE_LAYOUT_STYLE_CONTRIBUTIONS_PROFILE = "bds_enable_double_layout_style_contributions_profile";
    public static final String KEY_ENABLE_DOUBLE_LAYOUT_STYLE_HASH_TAG = "bds_enable_double_layout_style_hash_tag";
    public static final String KEY_ENABLE_DOUBLE_LAYOUT_STYLE_MOMENTS_PROFILE = "bds_enable_double_layout_style_moments_profile";
    public static final String KEY_ENABLE_DOUBLE_LAYOUT_STYLE_READ_HISTORY = "bds_enable_double_layout_style_read_history";
    public static final String KEY_ENABLE_DOUBLE_LAYOUT_STYLE_WARDS_PROFILE = "bds_enable_double_layout_style_wards_profile";
    /**
     * All the LITE defaults are false. DEF_LITE_DEFAULT_ENABLE_FEED_DOUBLE_LAYOUT_LIST pairs with
     * KEY_DEFAULT_ENABLE_FEED_DOUBLE_LAYOUT_LIST, declared much earlier.
     */
    public static final boolean DEF_LITE_DEFAULT_ENABLE_FEED_DOUBLE_LAYOUT_LIST = false;
    public static final boolean DEF_LITE_ENABLE_DOUBLE_LAYOUT_STYLE_COLLECTION = false;
    public static final boolean DEF_LITE_ENABLE_DOUBLE_LAYOUT_STYLE_COMMENTS_PROFILE = false;
    public static final boolean DEF_LITE_ENABLE_DOUBLE_LAYOUT_STYLE_CONTRIBUTIONS_PROFILE = false;
    public static final boolean DEF_LITE_ENABLE_DOUBLE_LAYOUT_STYLE_HASH_TAG = false;
    public static final boolean DEF_LITE_ENABLE_DOUBLE_LAYOUT_STYLE_MOMENTS_PROFILE = false;
    public static final boolean DEF_LITE_ENABLE_DOUBLE_LAYOUT_STYLE_READ_HISTORY = false;
    public static final boolean DEF_LITE_ENABLE_DOUBLE_LAYOUT_STYLE_WARDS_PROFILE = false;
    /**
     * The S set mirrors the LITE set one for one, and every value is false. Changing one set alone
     * makes the two defaults for the same key differ.
     */
    public static final boolean DEF_S_DEFAULT_ENABLE_FEED_DOUBLE_LAYOUT_LIST = false;
    public static final boolean DEF_S_ENABLE_DOUBLE_LAYOUT_STYLE_COLLECTION = false;
    public static final boolean DEF_S_ENABLE_DOUBLE_LAYOUT_STYLE_COMMENTS_PROFILE = false;
    public static final boolean DEF_S_ENABLE_DOUBLE_LAYOUT_STYLE_CONTRIBUTIONS_PROFILE = false;
    public static final boolean DEF_S_ENABLE_DOUBLE_LAYOUT_STYLE_HASH_TAG = false;
    public static final boolean DEF_S_ENABLE_DOUBLE_LAYOUT_STYLE_MOMENTS_PROFILE = false;
    public static final boolean DEF_S_ENABLE_DOUBLE_LAYOUT_STYLE_READ_HISTORY = false;
    public static final boolean DEF_S_ENABLE_DOUBLE_LAYOUT_STYLE_WARDS_PROFILE = false;

    @TAG
    public static final String KEY_MAIN_PAGE_BOTTOM_BAR_TABS = "bds_main_page_bottom_bar_tabs";

    @TAG
    public static final String KEY_OCCUPATION_FEED_RED_DOT_SHOW_INTERVAL_DAY = "occupation_feed_reddot_show_interval_day";
    @TAG
    public static final String KEY_PYQ_TAB_RED_DOT_SHOW_INTERVAL_DAY = "pyq_tab_reddot_show_interval_day";
    /**
     * One default (0) serves both red-dot interval keys above it.
     */
    public static final int DEF_RED_DOT_SHOW_INTERVAL_DAY = 0;

    public static final String KEY_RECOMMENDED_LOGIN_METHODS = "recommended_login_methods";

    @TAG
    public static final String KEY_WELFARE_DETAIL_SHAKE_INTERVAL = "bds_welfare_detail_shake_interval";
    @TAG
    public static final String KEY_WELFARE_TAB_ENABLE_PRELOAD = "bds_welfare_tab_enable_preload";
    @TAG
    public static final String KEY_WELFARE_TAB_PRELOAD_DELAY_TIME = "bds_welfare_tab_preload_delay_time";
    @TAG
    public static final String KEY_WELFARE_TAB_PRELOAD_DELAY_TIME_AFTER_INTERFACE = "bds_welfare_tab_preload_delay_time_after_interface";
    @TAG
    public static final String KEY_WELFARE_TAB_TIMER_FLOAT_VIEW_STYLE = "bds_welfare_tab_timer_float_view_style";

    /**
     * The channel names that follow are plain non-final strings with no annotation.
     */
    public static String KEY_SHARE_CHANNEL = "bds_use_system_share";
    public static String KEY_SHARE_WECHAT_CHANNEL = "weixin";
    public static String KEY_SHARE_MOMENTS_CHANNEL = "moments";
    public static String KEY_SHARE_QQ_CHANNEL = "qq";
    public static String KEY_SHARE_QZONE_CHANNEL = "qzone";
    @LocalSetting
    public static String KEY_SHOW_POINT_BANNER = "__local__bds_show_point_banner";
    public static String KEY_SHARE_WECHAT_APPID = "bds_share_wechat_app_id";
    @TAG
    public static String KEY_ENABLE_DENSITY_COMPAT = "bds_density_compat_enable";
    public static boolean DEFAULT_ENABLE_DENSITY_COMPAT = true;

    @LocalSetting
    public static String KEY_IMMERSIVE_HAS_SHOW_GUIDE = "__local__immersive_has_show_guide";
    @LocalSetting
    public static String KEY_CARD_IMMERSIVE_HAS_SHOW_GUIDE = "__local__card_immersive_has_show_guide";
    public static boolean DEF_IMMERSIVE_HAS_SHOW_GUIDE = false;
    @LocalSetting
    public static String KEY_SNAP_INTERACT_HAS_SHOW_SCROLL_GUIDE = "__local__snap_interact_has_show_scroll_guide";
    public static boolean DEF_SNAP_INTERACT_HAS_SHOW_SCROLL_GUIDE = false;
    @LocalSetting
    public static String KEY_SNAP_INTERACT_HAS_SHOW_DRAG_GUIDE = "__local__snap_interact_has_show_drag_guide";
    public static boolean DEF_SNAP_INTERACT_HAS_SHOW_DRAG_GUIDE = false;

    @LocalSetting
    public static String KEY_LOCAL_COLD_START_SETTING = "__local__bds_local_cold_start_setting";
    @LocalSetting
    public static String KEY_LOCAL_COLD_START_DETAIL_JUMPED = "__local__bds_local_cold_start_detail_jumped";
    @LocalSetting
    public static String KEY_PROMOTION_AGREEMENT_CONFIRMED = "__local__bds_promotion_agreement_confirmed";

    public static String KEY_DOUBLE_LIST_ITEM_DUPLICATION_ALERT_MESSAGE = "double_list_item_duplication_alert_message";
    /**
     * The literal is written as Unicode escapes. Java translates these before compiling, so the
     * string at run time holds the translated characters, not backslash sequences.
     */
    public static String DEF_DOUBLE_LIST_ITEM_DUPLICATION_ALERT_MESSAGE = "\u7591\u4f3c\u4e0e\u7ad9\u5185\u89c6\u9891\u91cd\u590d\uff0c";
    public static String KEY_SCRUTINY_STATE = "enable_scrutiny_state";
    /**
     * A boxed Boolean and not final. Unboxing it where a boolean is needed throws
     * NullPointerException if it has been set to null.
     */
    public static Boolean DEF_SCRUTINY_STATE = false;
    @TAG
    public static String KEY_USE_CALIBRATION_TIME = "bds_use_calibration_time";
    public static boolean DEFAULT_USE_CALIBRATION_TIME = false;
    @TAG
    public static String KEY_TIMEOUT_MODE_TIMEOUT = "bds_timeout_mode_timeout";
    /**
     * 2400000L equals 40 * 60 * 1000, held as a long.
     */
    public static long DEFAULT_TIMEOUT_MODE_TIMEOUT = 2400000L;

    @TAG
    public static String KEY_UPLOADER_DOMAIN = "bds_upload_config";
    public static String KEY_UPLOADER_FILE_DOMAIN = "bds_file_host_name";
    public static String KEY_UPLOADER_IMAGE_DOMAIN = "bds_image_host_name";
    public static String KEY_UPLOADER_VIDEO_DOMAIN = "bds_video_host_name";
    public static String KEY_BUCKECT_PUBLISH_USER_KEY = "bds_bucket_publish_user_key";
    public static String KEY_BUCKECT_COMMENT_USER_KEY = "bds_bucket_comment_user_key";
    public static String KEY_BUCKECT_JSBRIDHE_USER_KEY = "bds_bucket_jsbridge_user_key";
    @TAG
    public static String KEY_UPLOADER_ENABLE_EXTERN_NET = "bds_video_upload_client_enable_extern_net";
    @TAG
    public static String KEY_FEEDBACK_PHONE_NUMBER = "bds_feedback_phone_number";
    @TAG
    public static String KEY_IMMERSIVE_GUIDE_STYLE = "bds_draw_guide_style";
    public static int DEF_IMMERSIVE_GUIDE_STYLE = 0;
    @TAG
    public static String KEY_IMMERSIVE_GUIDE_DISAPPEAR_TIME = "bds_draw_guide_disappear_time";
    /**
     * A negative default (-1L) for the disappear time; the guide style default is 0.
     */
    public static long DEF_IMMERSIVE_GUIDE_DISAPPEAR_TIME = -1L;
    @TAG
    public static String KEY_FEED_LOTTIE_ERROR_BY_RESET = "bds_feed_lottie_error_by_reset";
    public static boolean DEF_FEED_LOTTIE_ERROR_BY_RESET = true;
    public static String KEY_ENABLE_NEW_HASHTAG_DETAIL = "bds_enable_new_hashtag_detail";
    public static boolean DEF_ENABLE_NEW_HASHTAG_DETAIL = false;
    @TAG
    public static String KEY_WORLD_CUP_LIST_ID = "bds_world_cup_list_id";
    public static int DEF_WORLD_CUP_LIST_ID = 57;
    @TAG
    public static String KEY_ENABLE_FEED_AD_COMPLIANCE = "bds_enable_feed_ad_compliance";
    /**
     * A non-final default of true for the ad compliance switch.
     */
    public static boolean DEF_ENABLE_FEED_AD_COMPLIANCE = true;
}

/*
 * Gathers the names of ad settings entries together with their default values. Fields marked
 * @SettingsKey name settings entries, fields marked @LocalSettingsKey name local entries, and the
 * unannotated fields nearby hold defaults and fixed values. Most fields are static but not final,
 * so any code can reassign them at runtime and every reader sees the change.
 */
package com.evsaria.android.superb.m_ad.util;

import com.evsaria.android.social.base.settings.annotation.LocalSettingsKey;
import com.evsaria.android.social.base.settings.annotation.SettingsKey;

import org.json.JSONObject;

public class AdConfigConstants {
    /**
     * Boxed Boolean constants; FLAG_ON, FLAG_ON_DEFAULT and FLAG_ON_FALLBACK below all resolve to
     * this same true value.
     */
    public static final Boolean FLAG_TRUE = true;
    public static final Boolean FLAG_FALSE = false;

    /**
     * 时间参数
     */
    public static final Long TIMEOUT_LONG_MS = (long) (30 * 1000);
    /**
     * 1000 ms; TIMEOUT_LONG_MS above is 30 * 1000 = 30000 ms, computed as an int and then widened
     * to long.
     */
    public static final Long TIMEOUT_SHORT_MS = (long) 1000;
    public static final Long TIMEOUT_TINY_MS = (long) 500;

    /**
     * Only the key is declared here; this class holds no default value for it.
     */
    @SettingsKey
    public static String SPLASH_PRIORITY_KEY = "bds_ad_splash_priority";

    /**
     * gromore
     */
    @SettingsKey
    public static String GROMORE_SPLASH_HOT_LAUNCH_TIMEOUT_KEY = "bds_ad_gromore_splash_hot_launch_timeout";
    /**
     * Sits next to the hot-launch timeout key above; the second hot-launch default below has the
     * same value, 1800.
     */
    public static int DEFAULT_HOT_LAUNCH_TIMEOUT = 1800;
    @SettingsKey
    public static String GROMORE_SPLASH_TOLERATE_TIMEOUT_KEY = "bds_ad_gromore_splash_tolerate_timeout";
    public static int SPLASH_RETRY_COUNT = 3;
    @SettingsKey
    public static String PANGLE_SPLASH_HOT_LAUNCH_TIMEOUT_KEY = "bds_ad_pangle_splash_hot_launch_timeout";
    public static int PANGLE_DEFAULT_HOT_LAUNCH_TIMEOUT = 1800;
    @SettingsKey
    public static String PANGLE_SPLASH_TOLERATE_TIMEOUT_KEY = "bds_ad_pangle_splash_tolerate_timeout";
    public static double DEFAULT_RATIO = 3.0;

    /**
     * pangle
     */
    @SettingsKey
    public static String PANGLE_NORMAL_SPLASH_RIT_KEY = "bds_ad_pangle_normal_splash_rit_android";
    @SettingsKey
    public static String GROMORE_SPLASH_UNIT_ID_KEY = "bds_ad_gromore_splash_unit_id_android";
    public static String DEFAULT_PANGLE_APP_ID = "<GROMORE_SPLASH_UNIT_ID>";
    @SettingsKey
    public static String GROMORE_CSJ_DEF_RIT_KEY = "bds_ad_gromore_csj_def_rit_android";
    public static String DEFAULT_GROMORE_APP_ID = "<GROMORE_CSJ_DEFAULT_RIT>";
    @SettingsKey
    public static String ENABLE_FILTER_SPLASH_L0_PARAMS_KEY = "enable_filter_splash_ad_l0_params";
    public static boolean FILTER_SPLASH_L0_PARAMS_DEFAULT = false;

    /**
     * Local keys carry the __ad_local__ prefix in their stored name, as this one shows.
     */
    @LocalSettingsKey
    public static String HOT_REGION_ENABLE_LOCAL_KEY = "__ad_local__bds_hot_region_enable";
    public static boolean IS_HOT_REGION_ENABLED = false;
    @SettingsKey
    public static String PANGLE_AUTO_FINISH_HALF_SCREEN_DOWNLOAD_DIALOG_KEY = "bds_ad_pangle_auto_finish_half_screen_download_dialog";
    public static boolean PANGLE_AUTO_FINISH_DIALOG_DEFAULT = true;

    @SettingsKey
    public static String INSIDE_SHAKE_SPLASH_ENABLE_KEY = "bds_inside_shake_splash_enable";
    public static boolean INSIDE_SHAKE_SPLASH_DEFAULT = false;


    @SettingsKey
    public static String PANGOLIN_RIT_KEY = "pangolin_rit";
    /**
     * COMMENT_KEY is a plain string with no settings annotation, unlike the key above it.
     */
    public static String COMMENT_KEY = "comment";
    public static int PANGOLIN_AD_TYPE_ID = 948135101;

    @SettingsKey
    public static String PANGOLIN_FILTER_WORD_NAMES_KEY = "bds_ad_pangolin_filter_word_names";
    public static String FILTER_LABEL_TEXT_ONE = "不感兴趣";

    @SettingsKey
    public static String INNER_FEED_NEW_MODE_KEY = "bds_ad_inner_feed_new_mode";
    public static boolean INNER_FEED_FLAG = false;
    @SettingsKey
    public static String INNER_FEED_HORIZONTAL_SHOW_TIME_KEY = "bds_ad_inner_feed_new_horizontal_show_time";
    public static double DEFAULT_HALF_RATIO = 0.5;
    // Defaults of bds_ad_enable_side_optimize and the bds_ad_comment_ui_optimize_* switches (AdSettings).
    public static final boolean DEF_BDS_ENABLE_AD_SIDE_OPT = false;
    public static final boolean DEF_AD_UI_OPTIMIZE_TITLE = false;
    public static final boolean DEF_AD_UI_OPTIMIZE_BUTTON = false;
    public static final boolean DEF_AD_UI_OPTIMIZE_LOGO = false;

    @SettingsKey
    public static String CLIENT_AB_VERSION_SETTINGS_KEY = "all_settings_client_ab_version";
    public static String DEFAULT_AB_VIDS = "";
    public static String EMPTY_STRING_DEFAULT = "";

    @SettingsKey
    public static String CLICK_EYE_IDLE_SHOW_INTERVAL_MS_KEY = "click_eye_idle_show_interval_ms";
    /**
     * 3000, matching the _ms unit in its key's name.
     */
    public static int CLICK_EYE_IDLE_SHOW_INTERVAL_DEFAULT_MS = 3000;

    /**
     * 下载按钮
     */
    @LocalSettingsKey
    public static String AD_APP_DOWNLOAD_CTRL_KEY = "ad_app_download_ctrl";
    /**
     * Both download defaults are 0: this one for the local control key and the one below for the
     * button style.
     */
    public static int DOWNLOAD_CTRL_DEFAULT = 0;

    @SettingsKey
    public static String DOWNLOAD_BUTTON_STYLE_KEY = "bds_downloadButtonStyle";
    public static int DOWNLOAD_BUTTON_STYLE_DEFAULT = 0;

    @SettingsKey
    public static String SPLASH_AD_SDK_SETTINGS_KEY = "bds_splash_ad_sdk_settings";
    /**
     * A single shared JSONObject instance, so anything put into it is seen by every other reader
     * of this field.
     */
    public static JSONObject EMPTY_JSON = new JSONObject();

    @SettingsKey
    public static String ZOOM_OUT_VIEW_ACTION_TITLE_KEY = "tt_zoom_out_view_action_title";
    public static String ZOOM_OUT_ACTION_LABEL_TEXT = "去看看";

    /**
     * Static initializers run in textual order and FLAG_TRUE is declared first, so each of these
     * three chained fields is true and never null.
     */
    public static final Boolean FLAG_ON = AdConfigConstants.FLAG_TRUE;
    public static final Boolean FLAG_ON_DEFAULT = AdConfigConstants.FLAG_ON;
    public static final Boolean FLAG_ON_FALLBACK = AdConfigConstants.FLAG_ON_DEFAULT;

    /**
     * In basic-function mode, whether the splash SDK's common params leave out the device ids.
     */
    @SettingsKey
    public static String KEY_HIDE_DEVICE_ID_IN_BASIC_MODE = "bds_ad_hide_device_id_in_basic_mode";
    /**
     * Defaults to true, so device ids are left out unless the setting says otherwise.
     */
    public static boolean DEFAULT_HIDE_DEVICE_ID_IN_BASIC_MODE = true;
}

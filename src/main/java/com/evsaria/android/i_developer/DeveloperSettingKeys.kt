/*
 * Holds compile-time keys for developer-option settings, with some keys followed by a matching
 * default constant. Several keys are built at compile time by putting LOCAL_KEY_PREFIX in front
 * through a string template, so the stored name differs from the bare string shown. Each key
 * carries @Local, @SettingKey or both. The prefix does not follow @Local: some @Local keys have it
 * and others do not. The default constants carry no annotation and are not tied to their keys in
 * code.
 */
package com.evsaria.android.i_developer

import com.evsaria.android.social.base.settings.annotation.Local
import com.evsaria.android.social.base.settings.annotation.SettingKey

/**
 * 开发者选项相关设置key
 */
object DeveloperSettingKeys {

    /**
     * Private, so only this object uses it; for example KEY_DEVELOPER_SKIP_MOBILE_BIND becomes
     * "__local__bds_developer_skip_bind". Because the prefix is itself const, the templated keys
     * stay compile-time constants.
     */
    private const val LOCAL_KEY_PREFIX = "__local__"

    @Local
    @SettingKey
    const val KEY_DEVELOPER_LEAK_CANARY = "bds_developer_leak_canary"
    /**
     * Default for the key above; nothing here links the two, so callers pass this themselves.
     */
    const val DEF_DEVELOPER_LEAK_CANARY = false

    @Local
    const val KEY_DEVELOPER_BOE_ENABLE = "bds_developer_boe_enable"

    @Local
    const val KEY_DEVELOPER_BOE_ENV = "bds_developer_boe_env"

    /**
     * 播放器断点调试面板开关
     */
    @Local
    @SettingKey
    const val KEY_VIDEO_SHOW_DEBUG_VIEW = "video_show_debug_view"
    /**
     * Default for KEY_VIDEO_SHOW_DEBUG_VIEW, whose string has no bds_ prefix, unlike most keys
     * here.
     */
    const val DEFAULT_VIDEO_SHOW_DEBUG_VIEW = false

    /**
     * ShakeInspector开关
     */
    @SettingKey
    const val KEY_ENABLE_SHAKE_INSPECTOR = "bds_enable_shake_inspector"
    const val DEFAULT_ENABLE_SHAKE_INSPECTOR = false

    /**
     * Feed卡片Holder信息显示开关
     */
    @Local
    const val KEY_ENABLE_SHOW_FEED_DEBUG_INFO = "bds_enable_show_holder_debug_info"
    /**
     * The stored string says holder while the constant says feed, so search saved settings by the
     * string value.
     */
    const val DEFAULT_ENABLE_SHOW_FEED_DEBUG_INFO = false

    /**
     * 开发者切换多渠道
     */
    @Local
    const val KEY_DEVELOPER_LOCAL_CHANNEL = "bds_developer_local_channel"

    /**
     * The constant name says compat while the string says enable, and no default is declared.
     */
    @Local
    const val KEY_GECKO_ONLINE_COMPAT = "bds_gecko_online_enable"

    /**
     * 跳过手机绑定
     */
    @Local
    const val KEY_DEVELOPER_SKIP_MOBILE_BIND = "${LOCAL_KEY_PREFIX}bds_developer_skip_bind"

    /**
     * 跳过手机绑定强制登出
     */
    @Local
    const val KEY_DEVELOPER_ALLOW_LOGOUT_WITHOUT_BIND = "${LOCAL_KEY_PREFIX}bds_developer_allow_logout_without_bind"
    /**
     * Default for the prefixed key above; the prefix is part of the string, so lookups must use
     * the constant and not the bare bds_ name.
     */
    const val DEF_DEVELOPER_ALLOW_LOGOUT_WITHOUT_BIND = false

    /**
     * 是否允许QQ登录
     */
    @Local
    const val KEY_DEVELOPER_ALLOW_QQ_LOGIN = "${LOCAL_KEY_PREFIX}bds_developer_allow_qq_login"
    /**
     * Default false for the QQ login key; the QQ bind key below has no default constant.
     */
    const val DEF_DEVELOPER_ALLOW_QQ_LOGIN = false

    /**
     * 是否允许QQ绑定
     */
    @Local
    const val KEY_DEVELOPER_ALLOW_QQ_BIND = "${LOCAL_KEY_PREFIX}bds_developer_allow_qq_bind"

    @Local
    const val KEY_LOCAL_TEST_CHANNEL_CAN_RUN_BRAND = "${LOCAL_KEY_PREFIX}bds_local_test_channel_can_run_brand"

    /**
     * 开发环境相册Bitmap缓存
     */
    @Local
    const val KEY_GALLERY_DISABLE_CACHE = "${LOCAL_KEY_PREFIX}bds_gallery_disable_cache"

    /**
     * 禁止接口拉取
     */
    @SettingKey
    const val KEY_DISABLE_SETTINGS_REQUEST = "bds_disable_setting_request"

    /**
     * hybrid 和 devtool 联调接口
     */
    @Local
    @SettingKey
    const val KEY_HYBRID_DEVTOOL_SWITCH = "bds_developer_hybrid_devtool_switch"

    /**
     * Resolves to "__local__jump_activity_class_name" and carries both annotations.
     */
    @Local
    @SettingKey
    const val KEY_LOCAL_TEST_JUMP_ACTIVITY_CLASS_NAME = "${LOCAL_KEY_PREFIX}jump_activity_class_name"

    /**
     * 开发者广告配置
     */
    @Local
    @SettingKey
    const val KEY_LOCAL_TEST_AD_CHANNEL_SHOW_ENTRANCE = "${LOCAL_KEY_PREFIX}ad_channel_show_entrance"

    // adn 参数实验组
    @Local
    @SettingKey
    const val KEY_LOCAL_TEST_AD_CHANNEL_PARAMS_ADN = "${LOCAL_KEY_PREFIX}ad_channel_params_adn"

    // ad_source 参数实验组
    @Local
    @SettingKey
    const val KEY_LOCAL_TEST_AD_CHANNEL_PARAMS_AD_SOURCE = "${LOCAL_KEY_PREFIX}ad_channel_params_ad_source"

    // 运动识别 Demo
    @Local
    @SettingKey
    const val KEY_DEVELOPER_MOTION_FRAMEWORK_ENABLE = "${LOCAL_KEY_PREFIX}bds_developer_motion_framework_enable"

    /**
     * Lynx Debug Settings Start
     */

    @Local
    @SettingKey
    const val KEY_FORCE_LYNX_FEED_AD = "bds_developer_force_lynx_feed_ad"

    @Local
    @SettingKey
    const val KEY_LYNX_FEED_VIDEO_TEMPLATE = "bds_developer_lynx_feed_video_template"
    /**
     * String default for KEY_LYNX_FEED_VIDEO_TEMPLATE, unlike the Boolean defaults elsewhere.
     */
    const val DEFAULT_LYNX_FEED_VIDEO_TEMPLATE = "https://templates.internal.example/lynx/feed_ad/feed_ad_video_card/template.js"

    @Local
    @SettingKey
    const val KEY_LYNX_FEED_IMAGE_TEMPLATE = "bds_developer_lynx_feed_image_template"
    /**
     * Image-card counterpart of the video default, differing only in the template path segment.
     */
    const val DEFAULT_LYNX_FEED_IMAGE_TEMPLATE = "https://templates.internal.example/lynx/feed_ad/feed_ad_image_card/template.js"

    /**
     * No default is declared for this key or for KEY_FORCE_LYNX_SEARCH_PAGE.
     */
    @Local
    @SettingKey
    const val KEY_LYNX_FEED_AD_FALLBACK_ENABLED = "bds_developer_lynx_feed_ad_fallback_enabled"

    @Local
    @SettingKey
    const val KEY_FORCE_LYNX_SEARCH_PAGE = "bds_developer_force_lynx_search_page"

    /**
     * Lynx Debug Settings End
     */

}

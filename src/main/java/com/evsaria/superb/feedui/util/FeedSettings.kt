/*
 * Typed accessors over SettingService: each getter reads one key, mostly inside the
 * KEY_BDS_SETTINGS group, supplies a fallback and casts the result, while the setters write values
 * that matching getters read later. Because of the `as` casts, a stored value of another type
 * throws at runtime instead of falling back. A few methods combine reads: the auto-refresh switch
 * uses a group value as its fallback, the category JSON getter resets a version key first, and the
 * comment preload threshold is capped by the reveal time. Page leave times are stored per listId,
 * so each list is timed on its own.
 */
package com.evsaria.superb.feedui.util

import android.content.Context
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.constants.SettingKeyValues.DEF_ENABLE_NEW_HASHTAG_DETAIL
import com.evsaria.android.constants.SettingKeyValues.DEF_SCRUTINY_STATE
import com.evsaria.android.constants.SettingKeyValues.KEY_BDS_SETTINGS
import com.evsaria.android.constants.SettingKeyValues.KEY_ENABLE_NEW_HASHTAG_DETAIL
import com.evsaria.android.constants.SettingKeyValues.KEY_FEED_AUTO_REFRESH_SETTING_ENABLE
import com.evsaria.android.constants.SettingKeyValues.KEY_FEED_CATEGORY_LIST_BASIC_JSON
import com.evsaria.android.constants.SettingKeyValues.KEY_FEED_CATEGORY_LIST_V3_JSON
import com.evsaria.android.constants.SettingKeyValues.KEY_FEED_CATEGORY_LIST_V3_JSON_VERSION
import com.evsaria.android.constants.SettingKeyValues.KEY_FEED_PAGE_LEAVE_TIME
import com.evsaria.android.constants.SettingKeyValues.KEY_GOD_COMMENT_STYLE
import com.evsaria.android.constants.SettingKeyValues.KEY_SCRUTINY_STATE
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.superb.feedui.R

/**
 * 信息流参数
 */
object FeedSettings {
    private val listIds = HashSet<String>()

    /**
     * Reads limit_lines from the bds_item_text_lines group, or 7 when absent; getFoldLines reads
     * fold_lines from the same group, or 5.
     */
    fun getLimitLines(): Int {
        return SettingService.getInstance().getValue("limit_lines", 7, "bds_item_text_lines") as Int
    }

    fun getFoldLines(): Int {
        return SettingService.getInstance().getValue("fold_lines", 5, "bds_item_text_lines") as Int
    }

    //是否开启feed刷新离开超过半小时后刷新
    fun isFeedAutoRefreshEnabled(): Boolean {
        val key = "bds_feed_auto_refresh_default_enable"
        val bdsSettingsKeys = KEY_BDS_SETTINGS
        // The group value is only the fallback: an explicit value under
        // KEY_FEED_AUTO_REFRESH_SETTING_ENABLE wins, so with the group saying false and no stored
        // switch the result is false.
        val defaultValue = SettingService.getInstance().getValue(key, true, bdsSettingsKeys)
        return SettingService.getInstance().getValue(KEY_FEED_AUTO_REFRESH_SETTING_ENABLE, defaultValue) as Boolean
    }

    //记录feed页面离开时间
    fun recordPageLeaveTime(listId: String) {
        // Stores the current epoch milliseconds under listId in the KEY_FEED_PAGE_LEAVE_TIME
        // group, overwriting any earlier time for that list.
        SettingService.getInstance().setValue(listId, System.currentTimeMillis(), KEY_FEED_PAGE_LEAVE_TIME)
        return
    }

    //获取上次离开页面时间
    fun getPageLeaveTime(listId: String): Long {
        // The fallback is the current time, so a list with no recorded leave time reads as just
        // left, and its elapsed time is about zero.
        return SettingService.getInstance().getValue(listId, System.currentTimeMillis(), KEY_FEED_PAGE_LEAVE_TIME) as Long
    }

    fun getReloginDialogText(context: Context): String {
        // The localized string resource is used when the group holds no custom text.
        val defaultText = context.getString(R.string.feedui_relogin_dialog_title)
        return SettingService.getInstance().getValue("bds_login_dialog_text", defaultText, KEY_BDS_SETTINGS) as String
    }

    //获取自动刷新的超时时间(毫秒)
    fun getAutoRefreshTimeoutMillis(): Long {
        // The stored value is in seconds; the nullable cast with ?: also turns a null result into
        // 1800, and multiplying by 1000L gives Long arithmetic, so the default comes out as
        // 1,800,000 ms.
        return (SettingService.getInstance().getValue("bds_feed_auto_refresh_timeout", 1800, KEY_BDS_SETTINGS) as Int? ?: 1800) * 1000L
    }

    //设置长版
    fun setCategoryListJson(categoryJson: String) {
        SettingService.getInstance().setValue(KEY_FEED_CATEGORY_LIST_V3_JSON, categoryJson)
    }

    //设置短版
    fun setCategoryListBasicJson(categoryJson: String) {
        SettingService.getInstance().setValue(KEY_FEED_CATEGORY_LIST_BASIC_JSON, categoryJson)
    }

    /**
     * With a stored version of 0, the first call writes 1 and returns "" without touching the
     * stored JSON; the next call sees version 1 and returns that JSON, or "" if none was ever set.
     */
    fun getCategoryListJson(): String {
        //已存版本低于1时更新版本号并返回空
        if (1 > SettingService.getInstance()
                .getValue(SettingKeyValues.KEY_FEED_CATEGORY_LIST_V3_JSON_VERSION, SettingKeyValues.DEFAULT_FEED_CATEGORY_LIST_V3_JSON_VERSION) as Int) {
            SettingService.getInstance().setValue(KEY_FEED_CATEGORY_LIST_V3_JSON_VERSION, 1)
            return ""
        }
        return SettingService.getInstance().getValue(KEY_FEED_CATEGORY_LIST_V3_JSON, "") as String
    }

    //短版
    fun getCategoryListBasicJson(): String {
        return SettingService.getInstance().getValue(KEY_FEED_CATEGORY_LIST_BASIC_JSON, "") as String
    }

    fun getRecordHistoryCellPercent(): Int {
        return SettingService.getInstance().getValue("bds_record_history_cell_percent", 50, KEY_BDS_SETTINGS) as Int
    }

    fun isReadHistoryDbSupported(): Boolean {
        return SettingService.getInstance().getValue("bds_read_history_db_support", true, KEY_BDS_SETTINGS) as Boolean
    }

    fun isInstantShareEnabled(): Boolean {
        return SettingService.getInstance().getValue("bds_feed_cell_instant_share", false, KEY_BDS_SETTINGS) as Boolean
    }

    fun getImageLimitMode(): Int {
        return SettingService.getInstance().getValue("bds_limit_image_mode", SettingKeyValues.DEFAULT_IMAGE_LIMIT_MODE, KEY_BDS_SETTINGS) as Int
    }

    fun getFeedCommentLimitCount(): Int {
        return SettingService.getInstance().getValue("bds_limit_feed_comment_count", -1, KEY_BDS_SETTINGS) as Int
    }

    fun isHolderDebugInfoEnabled(): Boolean {
        // Unlike its neighbours, this read passes no group and uses the two-argument form that the
        // category JSON keys also use.
        return SettingService.getInstance().getValue("bds_enable_show_holder_debug_info", false) as Boolean
    }

    fun isAuthorStatusSyncEnabled(): Boolean {
        return SettingService.getInstance().getValue("bds_author_status_sync_enable", false, KEY_BDS_SETTINGS) as Boolean
    }

    fun isSnapInteractEnabled(): Boolean {
        return SettingService.getInstance().getValue("bds_feed_cell_snap_interact", false, KEY_BDS_SETTINGS) as Boolean
    }

    fun isSnapInteractGuideShown(): Boolean {
        return SettingService.getInstance().getValue("bds_feed_cell_snap_interact_show_guide", false, KEY_BDS_SETTINGS) as Boolean
    }

    fun setShowPointBanner(isShow: Boolean) {
        // Writes KEY_SHOW_POINT_BANNER; shouldShowPointBanner below does not read this value.
        SettingService.getInstance().setValue(SettingKeyValues.KEY_SHOW_POINT_BANNER, isShow)
    }

    //始终返回false
    fun shouldShowPointBanner(): Boolean {
        return false
    }

    fun isImmersionTransitionEnabled(): Boolean {
        return SettingService.getInstance().getValue("immersion_transition_enable", true, KEY_BDS_SETTINGS) as Boolean
    }

    //沉浸式评论预加载起始楼层
    fun getImmersiveCommentPreloadThreshold(): Int {
        // Returns the smaller of the configured threshold and getCommentRevealTime(). With the
        // defaults 10 and 3 the result is 3; a configured 2 with reveal time 3 gives 2.
        val now = getCommentRevealTime()
        val fixValue = SettingService.getInstance().getValue("immersive_comment_preload_threshold", 10, KEY_BDS_SETTINGS) as Int
        return if (fixValue <= now) fixValue else now
    }

    //沉浸式评论延迟展示
    fun getCommentRevealTime(): Int {
        return SettingService.getInstance().getValue("comment_reveal_time", 3, KEY_BDS_SETTINGS) as Int
    }

    //神评样式
    fun getGodCommentStyle(): Int {
        return SettingService.getInstance().getValue(KEY_GOD_COMMENT_STYLE, 1, KEY_BDS_SETTINGS) as Int
    }

    //审核拦截功能是否开启
    fun isScrutinyEnabled(): Boolean {
        return SettingService.getInstance().getValue(KEY_SCRUTINY_STATE, DEF_SCRUTINY_STATE, KEY_BDS_SETTINGS) as Boolean
    }

    //是否启用新版话题详情页
    fun isNewHashtagDetailEnabled(): Boolean? {
        // The nullable cast passes a null stored value to the caller instead of throwing, so
        // callers must handle null as well as true and false.
        return SettingService.getInstance().getValue(KEY_ENABLE_NEW_HASHTAG_DETAIL, DEF_ENABLE_NEW_HASHTAG_DETAIL, KEY_BDS_SETTINGS) as Boolean?
    }

    //评论样式
    fun getCommentCardStyle(): Int {
        return SettingService.getInstance().getValue("comment_card_style", 1, KEY_BDS_SETTINGS) as Int
    }

    //评论展示样式
    fun getCommentRevealStyle(): Int {
        return SettingService.getInstance().getValue("comment_reveal_style", 1, KEY_BDS_SETTINGS) as Int
    }

    //Whether the video re-creation plugin is switched off, so the long-press "pi" action opens the
    //re-creation page itself instead of waiting for the plugin. This app ships no such plugin.
    fun isDisabled(): Boolean {
        // Returns true when the group holds no value for this key.
        return SettingService.getInstance().getValue("bds_video_recreate_plugin_disable", true, KEY_BDS_SETTINGS) as Boolean
    }
}

/*
 * Reads ad-related settings for the rest of the ad module. Nearly every getter calls
 * SettingService.getInstance().getValue with a key, a fallback value of the result type and a
 * group name, usually "bds_ad_settings", and returns that value. The object keeps no state of its
 * own, so each call goes back to SettingService and getters can be called in any order. Two video
 * getters read VideoConfig instead. Two timing thresholds are exposed through AdTimingProvider.
 * Two methods do real work: the tracker config builds a nested JSON fallback, and isAdMuteChannel
 * matches a channel parsed from a list id against a JSON array setting.
 */
package com.evsaria.android.superb.m_ad.util

import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.superb.i_ad.interfaces.AdTimingProvider
import com.evsaria.superb.video.VideoConfig
import org.json.JSONArray
import org.json.JSONObject

object AdSettings: AdTimingProvider {
    /**
     * Both text-line limits read from the "bds_item_text_lines" group, not "bds_ad_settings", with
     * fallbacks 7 here and 5 for fold lines.
     */
    fun getLimitLines(): Int {
        return SettingService.getInstance().getValue("limit_lines", 7, "bds_item_text_lines")
    }

    fun getFoldLines(): Int {
        return SettingService.getInstance().getValue("fold_lines", 5, "bds_item_text_lines")
    }

    /**
     * These two getters delegate to VideoConfig, not SettingService, so changing the ad settings
     * group does not affect them.
     */
    fun isVideoAutoPlay(): Boolean {
        return VideoConfig.getInstance().isAutoPlay()
    }

    fun isVideoBackgroundPlay(): Boolean {
        return VideoConfig.getInstance().isBackgroundPlay()
    }

    fun isVideoDefaultMute(): Boolean {
        return SettingService.getInstance().getValue("bds_ad_video_default_mute", true, "bds_ad_settings")
    }

    fun getSplashVideoScaleType() : Int {
        // Normalizes the stored value to 0 or 1. Only an exact 1 yields 1, so 2, -1 or any other
        // value falls back to 0.
        return  if (SettingService.getInstance().getValue("bds_ad_splash_video_scale_type", 0, "bds_ad_settings") == 1) {
            1
        } else {
            0
        }
    }

    fun getVideoLandpageMaxHeight(): Int {
        return SettingService.getInstance().getValue("bds_ad_video_landpage_max_height", 211, "bds_ad_settings")
    }

    fun isVideoLandpageFromFeed() : Boolean {
        return SettingService.getInstance().getValue("bds_ad_video_landpage_from_feed", false, "bds_ad_settings")
    }

    fun isOpenAppInterceptFallbackH5() : Boolean {
        return SettingService.getInstance().getValue("bds_ad_open_app_intercept_fallback_h5", false, "bds_ad_settings")
    }

    fun getFeedCommentLimitCount() : Int {
        // Reads from the group named by SettingKeyValues.KEY_BDS_SETTINGS with a fallback of -1.
        // Callers must handle that negative value.
        return SettingService.getInstance().getValue("bds_limit_feed_comment_count", -1, SettingKeyValues.KEY_BDS_SETTINGS)
    }

    fun isCommentConvertButtonEnabled(): Boolean {
        return SettingService.getInstance().getValue("bds_ad_comment_convert_button", false, "bds_ad_settings")
    }

    fun getCommentSingleImageStyle() : Int {
        return SettingService.getInstance().getValue("bds_ad_comment_single_image_style", 0, "bds_ad_settings")
    }

    fun isDrawAdEnabled() : Boolean {
        return SettingService.getInstance().getValue("bds_ad_show_draw_ad", false, "bds_ad_settings") ?: false
    }

    fun isHideSkippedTopviewCell(): Boolean {
        return SettingService.getInstance().getValue("bds_ad_hide_skipped_topview_cell", false, "bds_ad_settings")
    }

    fun isCommentButtonEventFix(): Boolean {
        return SettingService.getInstance().getValue("bds_ad_comment_button_event_fix", false, "bds_ad_settings") ?: false
    }

    fun isCommentButtonEventBlock() : Boolean {
        return SettingService.getInstance().getValue("bds_ad_comment_button_event_block", false, "bds_ad_settings") ?: false
    }

    fun isAdSideOptimizeEnabled(): Boolean {
        // The same constant serves as both the fallback argument and the elvis value, so a null
        // result still gives the constant's value.
        return SettingService.getInstance().getValue("bds_ad_enable_side_optimize", AdConfigConstants.DEF_BDS_ENABLE_AD_SIDE_OPT, "bds_ad_settings")
            ?: AdConfigConstants.DEF_BDS_ENABLE_AD_SIDE_OPT
    }

    fun isCommentAdLabelOnImage() : Boolean {
        return SettingService.getInstance().getValue("bds_ad_comment_ad_label_on_image", false, "bds_ad_settings")
    }

    fun isExtraAreaClickToLandingPage(): Boolean {
        return SettingService.getInstance().getValue("bds_click_extra_area_to_landing_page", false, "bds_ad_settings")
    }

    fun isSplashDisplayLogo() : Boolean {
        return SettingService.getInstance().getValue("bds_ad_splash_display_logo", true, "bds_ad_settings")
    }

    /**
     * Implements AdTimingProvider. The value is read as a Long from the
     * "bds_video_post_duration_threshold" key with fallback 60L.
     */
    override fun getElapsedMillis(): Long {
        return SettingService.getInstance().getValue("bds_video_post_duration_threshold", 60L, "bds_ad_settings")
    }

    /**
     * Implements AdTimingProvider. The value is read as a Double from the
     * "bds_video_fetch_info_threshold" key with fallback 0.8.
     */
    override fun getProgressRatio(): Double {
        return SettingService.getInstance().getValue("bds_video_fetch_info_threshold", 0.8, "bds_ad_settings")
    }

    fun isInStreamAdVolumeBalance() : Boolean {
        return SettingService.getInstance().getValue("key_bds_in_stream_ad_volume_balance", true, "bds_ad_settings")
    }

    fun isAppDownloadManagerEnabled() : Boolean {
        return SettingService.getInstance().getValue("key_bds_enable_app_download_manager", false, "bds_ad_settings")
    }

    fun getAppDownloadManagerMaxCount() : Int {
        return SettingService.getInstance().getValue("key_bds_app_download_manager_max_count", 10, "bds_ad_settings")
    }

    fun getAdTrackerConfig(): JSONObject? {
        // The argument is evaluated eagerly. A fresh fallback JSONObject is built on every call,
        // before getValue runs, even when a stored config exists.
        return SettingService.getInstance().getValue("ad_tracker_config", createDefaultTrackerConfig(), "bds_ad_settings")
    }

    /**
     * Builds the fallback tree: config holds is_enable, appid and is_enable_monitor. Its
     * settings.c2s object holds is_enable, store_when_offline, android_store_impl and the
     * macro_standard array.
     */
    private fun createDefaultTrackerConfig(): JSONObject? {
        return try {
            val config = JSONObject()
            // 默认开启
            config.put("is_enable", true)
            // 默认为空
            config.put("appid", "")
            // 默认开启监控
            config.put("is_enable_monitor", true)

            val settings = JSONObject()
            // c2s 相关字段
            val c2s = JSONObject()
            // 初始默认开
            c2s.put("is_enable", true)
            // 初始默认开
            c2s.put("store_when_offline", true)
            // 默认为 0
            c2s.put("android_store_impl", 0)

            // 宏实现
            val array = JSONArray()
            // Each of the 11 macro names is added in two spellings, {NAME} and __NAME__, giving 22
            // entries. Keep the pairs together when adding a name.
            array.put("{UA}")
            array.put("__UA__")
            array.put("{TS}")
            array.put("__TS__")
            array.put("{ANDROIDID1}")
            array.put("__ANDROIDID1__")
            array.put("{IMEI}")
            array.put("__IMEI__")
            array.put("{AAID}")
            array.put("__AAID__")
            array.put("{OPENUDID}")
            array.put("__OPENUDID__")
            array.put("{ANDROIDID}")
            array.put("__ANDROIDID__")
            array.put("{OS}")
            array.put("__OS__")
            array.put("{IP}")
            array.put("__IP__")
            array.put("{MAC}")
            array.put("__MAC__")
            array.put("{MAC1}")
            array.put("__MAC1__")
            c2s.put("macro_standard", array)

            settings.put("c2s", c2s)

            // 添加到配置中
            config.put("settings", settings)
            // This return leaves the function directly from inside try. The trailing elvis applies
            // only when the catch yields null, so an exception turns into an empty JSONObject and
            // the method never returns null.
            return config
        } catch (e: Exception) {
            null
        } ?: JSONObject()
    }

    fun isTrackerSdkEnabled(): Boolean {
        return SettingService.getInstance().getValue("bds_ad_enable_tracker_sdk", true, "bds_ad_settings")
    }

    fun isSplashClickAreaEnabled(): Boolean {
        return SettingService.getInstance().getValue("bds_ad_enable_splash_click_area", true, "bds_ad_settings")
    }

    /** 是否显示摇一摇 */
    fun isAdShakeCoverEnabled() : Boolean {
        // All six shake-cover getters pass a fourth argument, "bds_feed_ad_shake_cover_config",
        // alongside the "bds_ad_settings" group. A new shake setting must pass both names to read
        // from the same place.
        return SettingService.getInstance().getValue("show_ad_shake_cover", false, "bds_ad_settings", "bds_feed_ad_shake_cover_config")
    }

    /** 摇一摇出现时间 */
    fun getAdShakeCoverAppearDelay(): Long {
        // The appear and disappear values default to 3000L and 8000L, and the shake interval
        // defaults to 2000L.
        return SettingService.getInstance().getValue("ad_shake_cover_appear", 3000L, "bds_ad_settings", "bds_feed_ad_shake_cover_config")
    }

    /** 摇一摇消失时间 */
    fun getAdShakeCoverDisappearDelay(): Long {
        return SettingService.getInstance().getValue("ad_shake_cover_disappear", 8000L, "bds_ad_settings", "bds_feed_ad_shake_cover_config")
    }

    /** 摇一摇时间间隔 */
    fun getAdShakeTimeInterval() :Long {
        return SettingService.getInstance().getValue("ad_shake_time_interval", 2000L, "bds_ad_settings", "bds_feed_ad_shake_cover_config")
    }

    /** 摇一摇背景透明度 */
    fun getAdShakeBackgroundAlpha(): Double {
        return SettingService.getInstance().getValue("ad_shake_background_alpha", 0.6, "bds_ad_settings", "bds_feed_ad_shake_cover_config")
    }

    /** 摇一摇触发时加速度threshold边界值 */
    fun getAdShakeAccelerationThreshold() : Int {
        return SettingService.getInstance().getValue("ad_shake_acceleration_threshold", 13, "bds_ad_settings", "bds_feed_ad_shake_cover_config")
    }

    /**
     * The three comment UI getters take their fallbacks from AdConfigConstants, so changing a
     * default means editing that constant.
     */
    fun isCommentUiOptimizeTitle() : Boolean {
        return SettingService.getInstance().getValue("bds_ad_comment_ui_optimize_title", AdConfigConstants.DEF_AD_UI_OPTIMIZE_TITLE, "bds_ad_settings")
    }

    fun isCommentUiOptimizeButton() : Boolean {
        return SettingService.getInstance().getValue("bds_ad_comment_ui_optimize_button", AdConfigConstants.DEF_AD_UI_OPTIMIZE_BUTTON, "bds_ad_settings")
    }

    fun isCommentUiOptimizeLogo() : Boolean {
        return SettingService.getInstance().getValue("bds_ad_comment_ui_optimize_logo", AdConfigConstants.DEF_AD_UI_OPTIMIZE_LOGO, "bds_ad_settings")
    }

    fun getDetailPageBannerAdType(): Int {
        return SettingService.getInstance().getValue("bds_ad_detail_page_banner_ad_type", 0, "bds_ad_settings")
    }

    fun isFeedAdComplianceEnabled(): Boolean {
        // Both the key and its fallback come from SettingKeyValues, not from literals in this
        // object.
        return SettingService.getInstance().getValue(SettingKeyValues.KEY_ENABLE_FEED_AD_COMPLIANCE, SettingKeyValues.DEF_ENABLE_FEED_AD_COMPLIANCE, "bds_ad_settings")
    }

    /** listId 对应的频道是否在静音频道列表中 */
    fun isAdMuteChannel(listId: String?): Boolean {
        // A null listId, or a list type that is not an integer, skips the setting read entirely
        // and returns false.
        if (listId != null) {
            // ListIdUtil returns the type as a string, and toIntOrNull turns non-numeric text into
            // null instead of throwing.
            val channelType = ListIdUtil.getListTypeFromListId(listId).toIntOrNull()
            if (channelType != null) {
                // The mute-channel array is read again on every call. The fallback is an empty
                // JSONArray, which yields false.
                val muteChannels = SettingService.getInstance().getValue("bds_ad_mute_channels", JSONArray(), "bds_ad_settings")
                val muteChannelList = mutableListOf<Int>()
                for (i in 0 until muteChannels.length()){
                    // opt returns null for a missing index. The catch covers any other exception
                    // and also turns it into null, so one bad entry only drops that element.
                    val channel = try {
                        muteChannels.opt(i)
                    } catch (e: Exception) {
                        null
                    }
                    if (channel != null){
                        // Only entries held as Int are kept. A string "3", a Long or a Double such
                        // as 2.0 is silently skipped.
                        val channelInt = channel as? Int
                        if(channelInt != null){
                            muteChannelList.add(channelInt)
                        }
                    }
                }
                // Example: type "5" with array [5, "7", 2.0] gives list [5], which returns true.
                // Type "0" returns false even if 0 is in the array, because channelType must be
                // positive.
                return channelType > 0 && muteChannelList.isNotEmpty() && muteChannelList.contains(channelType)
            }
        }
        return false
    }

    /**
     * Reads "downloader_can_show_six_dialog" with fallback false.
     */
    fun isDownloaderShowSixDialog() : Boolean {
        return SettingService.getInstance().getValue("downloader_can_show_six_dialog", false, "bds_ad_settings")
    }
}

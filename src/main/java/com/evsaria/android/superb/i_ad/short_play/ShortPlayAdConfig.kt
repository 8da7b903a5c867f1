/*
 * Holds the defaults for mid-list ad and shake settings in one singleton. Most settings pair a
 * @SettingKey-annotated key name with a default value in the field after it. Some keys, such as
 * middleAdLynxUrlKey, shakeCoverConfigKey, detailNoAdInfosKey and the two ecpm delta keys, have no
 * default field here. Fields declared val keep their initial value for the life of the process.
 */
package com.evsaria.android.superb.i_ad.short_play

import com.evsaria.android.social.base.settings.annotation.SettingKey
import org.json.JSONArray

object ShortPlayAdConfig {

    private const val templateUrl: String =
        "https://static.example/obj/gecko-internal/bdslite/lynx/online/bdslite_lynx/dynamic_template/mid_inster_ad_group/template.js"

    @SettingKey
    var startPosKey: String = "start_pos"

    var startPos: Int = 5

    @SettingKey
    var adGapKey: String = "ad_gap"

    var adGap: Int = 3

    @SettingKey
    var forceAdGapKey: String = "force_ad_gap"

    var forceAdGap: Int = 2

    @SettingKey
    var forceWatchTimeKey: String = "force_watch_time"

    var forceWatchTime: Int = 5

    @SettingKey
    var adMaxCachedCountKey: String = "ad_max_cached_count"

    var adMaxCachedCount: Int = 3

    @SettingKey
    var adMaxCachedDurationKey: String = "ad_max_cached_duration"

    var adMaxCachedDuration: Int = 3600

    @SettingKey
    var adMinSsrKey: String = "ad_min_ssr"

    var adMinSsr: Double = 0.5

    /**
     * GM剧集中插广告配置
     */

    @SettingKey
    var gmAdMaxCachedCountKey: String = "m_ad_max_cached_count"

    var gmAdMaxCachedCount: Int = 1

    @SettingKey
    var gmAdMaxCachedDurationKey: String = "m_ad_max_cached_duration"

    var gmAdMaxCachedDuration: Int = -1


    @SettingKey
    var gmAdMinSsrKey: String = "m_ad_min_ssr"

    val gmAdMinSsr: Double = 0.0

    @SettingKey
    var middleAdLynxUrlKey: String = "middle_ad_lynx_url"

    @SettingKey
    var showAdAppCenterKey: String = "show_ad_app_center"

    val isShowAdAppCenter: Boolean = false

    @SettingKey
    var midAdRitListKey: String = "m_mid_ad_rit_list"

    /**
     * Built once, when the object is first initialized, and it holds a single entry.
     */
    val ritIds: JSONArray = JSONArray()
        .apply {
            put("YOUR_AD_RIT_ID")
        }

    // 轮询广告的配置
    @SettingKey
    var ritPollingDurationKey: String = "m_rit_polling_duration"

    /**
     * Three days in milliseconds: 3 × 24 × 3600 = 259,200 is computed as an Int, then × 1000L
     * turns it into the Long 259,200,000, so nothing overflows.
     */
    var ritPollingDuration: Long = 3 * 24 * 3600 * 1000L // 默认3天

    @SettingKey
    var ritPollingStartTimeKey: String = "m_rit_polling_start_time"

    /**
     * Kotlin initializes an object on its first access, so this is the time ShortPlayAdConfig was
     * first touched, not necessarily when the process started.
     */
    val launchTimeMillis: Long = System.currentTimeMillis()

    // 摇一摇非拟态视频的配置
    @SettingKey
    var shakeStartTimeKey: String = "m_shake_start_time"

    /**
     * Both shake times default to -1, and the file gives no other meaning for that value.
     */
    var shakeStartTime: Long = -1

    @SettingKey
    var shakeEndTimeKey: String = "m_shake_end_time"

    var shakeEndTime: Long = -1

    @SettingKey
    var shakeCoverConfigKey: String = "bds_feed_ad_shake_cover_config"

    @SettingKey
    var shakeBackgroundAlphaKey: String = "ad_shake_background_alpha"

    var shakeBackgroundAlpha: Double = 0.6

    @SettingKey
    var firstInstallTimeKey: String = "first_install_time"

    val zeroLong: Long = 0L

    @SettingKey
    var defaultNoAdDateKey: String = "m_default_no_ad_date"

    val defaultNoAdDateValue: Long = 0

    @SettingKey
    var detailNoAdInfosKey: String = "m_detail_no_ad_infos"

    @SettingKey
    var midAdUseNewAdGapKey: String = "mid_ad_use_new_ad_gap"

    val isMidAdUseNewAdGap: Boolean = false

    @SettingKey
    var midAdGapDeltaByEcpmKey: String = "mid_ad_gap_delta_by_ecpm"

    @SettingKey
    var midAdTimeDeltaByEcpmKey: String = "mid_ad_time_delta_by_ecpm"

}

/*
 * Pairs each remote setting key, marked with @SettingsKey, with the default value used for it.
 * settingsGroup names the group these keys belong to. Every var has a private setter, so outside
 * code can only read these values, and nothing shown here reassigns them. Some defaults are
 * declared as val or as private const, which fixes them outright. Key and default usually sit next
 * to each other, and their names do not always match.
 */
package com.evsaria.android.sp_module.shortplay

import com.evsaria.android.social.base.settings.annotation.SettingsKey

object ShortPlaySettings {

    var settingsGroup = "bds_lite_settings"
        private set

    /** Setting that allows screenshots of the drama player (else it is FLAG_SECURE). */
    @SettingsKey
    var allowScreenshotKey = "sp_allow_screenshot"
        private set

    /**
     * Fallback for allowScreenshotKey; false means screenshots are not allowed.
     */
    var allowScreenshotDefault = false
        private set

    /**
     * Key whose fallback is guideAlertCount below, defaulting to 5.
     */
    @SettingsKey
    var guideAlertCountKey = "playpage_guide_alert_count"
        private set

    /** 播放页引导弹窗次数 */
    var guideAlertCount = 5
        private set

    /** 在看tab名字 */
    @SettingsKey
    var favoriteTabKey = "homepage_tab_name_favorite"
        private set
    /**
     * Fallback text for the tab named by favoriteTabKey.
     */
    var watchingTabLabel = "在看"
        private set

    /** 我的tab名字 */
    @SettingsKey
    var myTabKey = "homepage_tab_name_my"
        private set
    var myTabLabel = "我的"
        private set

    /** 是否展示ICP备案号 */
    @SettingsKey
    var showIcpNumberKey = "is_show_icp_number"
        private set
    var showIcpNumber = true
        private set

    /** 老用户留存任务配置 */
    @SettingsKey
    var oldRetainEffectiveKey = "old_retain_effective_e_n"
        private set
    /**
     * Fallback limit for oldRetainEffectiveKey; newRetainLimit uses the same 9999.
     */
    var oldRetainLimit = 9999
        private set

    /** 新用户留存任务配置 */
    @SettingsKey
    var newRetainEffectiveKey = "new_retain_effective_e_n"
        private set
    var newRetainLimit = 9999
        private set

    /** 留存标题，默认 "热剧推荐" */
    @SettingsKey
    var retainTitleKey = "retain_title"
        private set
    var hotDramaRecommendTitle = "热剧推荐"
        private set

    /** 新海报图开关 */
    @SettingsKey
    var newPosterImageKey = "bds_enable_new_poster_image"
        private set
    /**
     * A val with no setter, so reads always give false. isRefreshLoadMoreEnabled,
     * isAdvanceColdLaunchFeedEnabled, dramaCacheLimit and isGuideAlwaysShow are fixed in the same
     * way.
     */
    val isNewPosterImageEnabled = false

    /** 新封面图开关 */
    @SettingsKey
    private const val newCoverImageKey = "bds_enable_new_cover_image"

    /** Feed流占位图 */
    @SettingsKey
    var feedPlaceholderImageKey = "bds_feed_placeholder_image"
        private set
    var feedPlaceholderImageMode = 1
        private set

    /** Feed流小卡片排序 */
    @SettingsKey
    private const val feedSmallCardSortKey = "bds_feed_small_card_sort"
    /**
     * Private const, so only code inside this object can read it. The other private const keys and
     * defaults here work the same way.
     */
    private const val smallCardSortEnabled = true

    /** 刷新与加载更多开关 */
    @SettingsKey
    var refreshLoadMoreKey = "bds_enable_refresh_loadmore"
        private set
    val isRefreshLoadMoreEnabled = false

    /** 继续观看引导弹窗开关 */
    @SettingsKey
    var continueGuideKey = "bds_enable_continue_guild_popup"
        private set
    var isContinueGuideEnabled = true
        private set

    /** 有效观看阈值 */
    @SettingsKey
    var effectiveWatchingThresholdKey = "sp_effective_watching_threshold"
        private set
    var effectiveWatchingThreshold = 2
        private set

    /** 弹窗消失时间，默认10 */
    @SettingsKey
    var popupDismissTimeKey = "sp_popup_dismiss_time"
        private set
    var popupDismissTime = 10
        private set

    /** 继续消费阈值 */
    @SettingsKey
    var continueConsumeThresholdKey = "sp_continue_consume_threshold"
        private set
    /**
     * Fallback for continueConsumeThresholdKey; no unit is stated here.
     */
    var continueConsumeThreshold = 1000
        private set

    /** 冷启动预拉取Feed流开关，默认关闭 */
    @SettingsKey
    var advanceColdLaunchFeedKey = "bds_enable_advance_cold_launch_feed"
        private set
    val isAdvanceColdLaunchFeedEnabled = false

    /** 冷启动预拉取渠道开关 */
    @SettingsKey
    private const val advanceColdLaunchChannelKey = "bds_enable_advance_cold_launch_channel"

    /** 冷启动预拉取过期时间间隔（秒） */
    @SettingsKey
    var advanceColdLaunchExpireKey = "bds_advance_cold_launch_expire_timeInterval"
        private set
    /**
     * Counted in seconds per the key's comment, so 3600 is one hour.
     */
    var advanceColdLaunchExpireInterval = 3600
        private set

    /** 短剧缓存 */
    @SettingsKey
    var dramaCacheKey = "enable_drama_cache"
        private set
    val dramaCacheLimit = 0

    /** 截屏开关 */
    @SettingsKey
    var screenCaptureKey = "enable_screen_capture"
        private set
    /**
     * Separate from allowScreenshotKey, whose fallback is false; this one defaults to true.
     */
    var screenCaptureEnabled = true
        private set

    /** 播放页样式 */
    @SettingsKey
    var playerStyleKey = "bds_player_style"
        private set
    var playerStyleV1 = "v1"
        private set
    var playerStyleV2 = "v2"
        private set
    /**
     * Starts as playerStyleV1, so the selected style reads "v1" unless this object reassigns it.
     */
    var playerStyleSelected = playerStyleV1
        private set

    /** 引导总是展示 */
    @SettingsKey
    var guideAlwaysShowKey = "bds_guide_always_show"
        private set
    /**
     * Fixed false like the other val flags. The private consts below pair showNewDetailPageKey
     * with true, and the popup folding key with 5.
     */
    val isGuideAlwaysShow = false

    /** 是否使用新详情页 */
    private const val showNewDetailPage = true

    /** key值 */
    @SettingsKey
    private const val showNewDetailPageKey = "bds_use_new_detail_page"
    
    /** 弹窗折叠时间 */
    @SettingsKey
    private const val popupFoldingTime = "sp_popup_folding_time"

    /** 默认值 */
    private const val popupFoldingDefault = 5
    
}

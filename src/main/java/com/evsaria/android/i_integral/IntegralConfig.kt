package com.evsaria.android.i_integral

import com.evsaria.android.social.base.settings.annotation.SettingKey

/**
 * 金币相关配置项的管理类
 */
object IntegralConfig {
    
    val pointKey = "bds_point"
    
    /**
     * These are plain vals, not const, so each read goes through the object. invalidValue is -1.
     */
    val invalidValue = -1
    val zeroValue = 0
    val oneValue = 1
    val twoValue = 2
    val threeValue = 3

    //金币通知弹出动画时长default
    val notificationDelayMs = 4 * 1_000
    /**
     * Pairs with the default above: 4 * 1_000 = 4000 ms.
     */
    @SettingKey
    val notificationDelayKey = "bds_coin_notification_delay_ms"


    @SettingKey
    val coinShowTacticKey = "bds_coin_show_tactic"

    /**
     * 皮皮球动画播放的时长配置
     */
    val ppBallScaleDownDuration = 15 * 1000
    /**
     * Pairs with the default above: 15 * 1000 = 15000.
     */
    @SettingKey
    val ppBallScaleDownDurationKey = "pp_ball_auto_scale_down_duration"

    @SettingKey
    val ppBallColdLaunchScaleKey = "pp_ball_scale_status_for_cold_lanuch"

    //观看金币视频的rit
    @SettingKey
    val watchExcitingAdRitKey = "reward_coin_watch_exciting_ad_rit"

    //观看穿山甲激励视频的rit
    @SettingKey
    val watchExcitingPangleAdRitKey = "reward_coin_watch_exciting_pangle_ad_rit"

    //feed流卡片增加的金币数量
    @SettingKey
    val feedCellCoinCountKey = "reward_feed_cell_coin_count"

    //详情页增加的金币数量
    @SettingKey
    val detailCellCoinCountKey = "reward_detail_cell_coin_count"

    //评论增加的金币数量
    @SettingKey
    val commentCoinCountKey = "reward_comment_coin_count"


    // 观看激励广告增加的金币数量
    @SettingKey
    val watchExcitingAdCoinCountKey = "watch_exciting_ad_coin_count"

    @SettingKey
    val watchExcitingAdTaskKey = "watch_exciting_ad_task_key"


    val excitationAdKey = "excitation_ad"

    /**
     * defaultDisabledFlag is false and defaultEnabledFlag is true. Choose the one that matches
     * the flag's meaning.
     */
    val defaultDisabledFlag = false

    @SettingKey
    val showRewardCoinEntranceKey = "show_reward_coin_entrance"

    @SettingKey
    val showOldPointEntranceKey = "show_old_point_entrance"

    val defaultEnabledFlag = true

    @SettingKey
    val makeMoneyIconLoginSchemeKey = "make_money_icon_login_scheme"

}

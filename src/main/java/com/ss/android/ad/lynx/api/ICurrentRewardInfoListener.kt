/*
 * Declares a callback that turns countdown and exit-button parameters into the reward amount, unit
 * and retention title.
 */
package com.ss.android.ad.lynx.api

/**
 * 获取当前奖励信息
 */
interface ICurrentRewardInfoListener{

    data class CurrentRewardInfoParams(
        val time: Int = 0,                // 倒计时时间
        val quitText: String? = null,     // 退出按钮文案
        val showTimes: Int = 1            // 展示次数
    )

    data class CurrentRewardInfoResult(
        val amount: Int?= null,           // 奖励金额
        val unit: String = "金币",          // 奖励单位
        val stayTitle: String?= null      // 挽留标题
    )


    /**
     * The result's defaults (null amount, coin unit, null title) apply to whatever fields the
     * implementation leaves unset.
     */
    fun getCurrentRewardInfo(params: CurrentRewardInfoParams): CurrentRewardInfoResult
}

/*
 * Serializable data for the daily sign-in dialog, passed as the "data" intent extra that
 * MoneyExcitingDialogActivity reads in bindSignInData.
 */
package com.evsaria.android.m_integral.money

import java.io.Serializable

/**
 * The activity closes itself unless completeCounts is below totalCounts and rewardCountList is
 * non-empty.
 */
class DailySignInBean : Serializable {
    /**
     * title内容
     */
    var titleContent: String? = null
    /**
     * title最多可完成次数
     */
    var titleCount: Int = 0
    /**
     * 每日签到内容
     */
    var actionContent: String? = null
    /**
     * 每日签到完成数量
     */
    var completeCounts: Int = 0
    /**
     * 每日签到总数量
     */
    var totalCounts: Int = 0
    /**
     * 奖励数量,索引0到6，代表一周
     */
    var rewardCountList: ArrayList<Int>? = null
    /**
     * 弹窗展示位置
     */
    var position: Int = 1
}

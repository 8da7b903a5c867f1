/*
 * Serializable holder for one daily sign-in step. It carries the entry source, texts, reward list,
 * completed and total counts, the current day, and an optional exciting-ad task.
 */
package com.evsaria.android.m_moneyreward.data

import java.io.Serializable

class DailySignInBean : Serializable {
    // 来自签到页面/签到弹窗 //page/popup
    var enterFrom: String? = null
    var title: String? = null
    var actionContent: String? = null
    var rewardCountList: ArrayList<Pair<String, Int>>? = null
    /**
     * Unlike the matching TaskDetail fields, these counts are non-null and start at zero.
     */
    var completeCounts: Int = 0
    var totalCounts: Int = 0
    var position: Int = 1  //当前天数 会有三种情况: pos==completeCounts / pos<completeCounts /pos>completeCounts
    var rit: Long? = null
    var signinPopupFeed: Boolean = false
    var excitingAdTask: ExcitingAdTask? = null
    var isNewUser: Boolean? = null
    var isNewUserFirstPeriod: Boolean? = null
}

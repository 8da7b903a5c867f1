/*
 * Serializable my-tab coin entry state: visibility, balance, several navigation schemes and one
 * sub-task's flag, key, text and scheme.
 */
package com.evsaria.android.i_integral.data

import java.io.Serializable

class MyTabEntranceData:Serializable {
    // 我的tab入口是否要显示
    var shouldShow = false

    // 我的tab用户的金币账户金额
    var coinNum = 0

    // 我的tab入口下方的子任务是否显示
    var showMakeCoinSubTask = false

    // 金币详情页
    var coinPageScheme: String = ""

    //我的金币
    var myCoinSchema: String = ""

    //赚金币
    var makeCoinScheme: String = ""

    //兑换好礼
    var exchangeScheme: String = ""

    //幸运大抽奖
    var luckDrawScheme: String = ""

    // 我的tab的子任务ID
    var makeCoinSubTaskKey: String = ""

    // 我的tab的子任务标题
    var makeCoinSubTaskContent: String = ""

    // 我的tab的子任务跳转指令
    var makeCoinSubTaskScheme: String = ""

    /**
     * Prints a subset: the other schemes and the sub-task text are omitted, and shouldShow appears
     * under the label showMyTabEntrance.
     */
    override fun toString(): String {
        return "showMyTabEntrance=$shouldShow,coinNum=$coinNum, coinPageScheme=$coinPageScheme," +
           "showMakeCoinSubTask=${showMakeCoinSubTask},makeCoinSubTaskKey=${makeCoinSubTaskKey}"
    }
}

package com.evsaria.android.i_integral

/**
 * Both counts drive the earn-money button progress bar; for example, 2 of 5 completed.
 */
interface IntegralCountListener {

    fun onVisibilityChanged(visible: Boolean)
    /**
     *
     * @param completeTimes, 已经完成的任务次数, 用于赚钱按钮进度条
     * @param totalTimes, 当前总的任务次数, 用于赚钱按钮进度条
     */
    fun onCountChanged(completeTimes: Int, totalTimes: Int)
}

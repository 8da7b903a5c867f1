package com.evsaria.android.i_integral

/**
 * When progressPass is false this round did not pass, but progress still reports distance or
 * elapsed time.
 */
interface IntegralTaskListener {

    /**
     * 触发任务进度的展示
     * @param taskKey 任务id
     * @param progress 任务进度即滑动距离或者计时的时间
     * @param progressPass 返回任务的进度是否通过，true 通过，false本次任务未通过
     */
    fun onTaskProgress(taskKey: String, progress: Int, progressPass: Boolean)
}

package com.evsaria.android.m_moneyreward.manager

import com.evsaria.android.m_moneyreward.data.TaskDetail

/**
 * The watch-drama tier still to be reached: the task, the seconds this tier needs beyond the
 * previous tier's target, and that previous target (where this tier's timer starts).
 */
internal class PendingTask(
    private val task: TaskDetail,
    private val needDuration: Int,
    private val startTime: Int
) {
    fun task(): TaskDetail = task

    fun needDuration(): Int = needDuration

    fun startTime(): Int = startTime
}

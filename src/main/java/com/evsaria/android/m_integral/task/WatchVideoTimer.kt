/*
 * Measures how long the user keeps watching video and turns that time into progress on the
 * shortest unfinished watch-video task. setWatchVideoTasks loads the task list and picks a current
 * task. startCounting then schedules a 500 ms tick on a main-looper WeakHandler, and each tick
 * adds the real elapsed time to watchedDuration and pushes progress to the coin window view. When
 * the watched time reaches the task's remaining duration, counting stops and one finishTask
 * request is sent. onTaskFinishCallback for that same key then shows the reward, moves to the next
 * task and restarts counting.
 */
package com.evsaria.android.m_integral.task

import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.i_integral.data.CoinTaskBean
import com.evsaria.android.m_integral.IntegralService
import com.evsaria.android.m_integral.util.CoinIntegralHelper
import com.evsaria.android.m_integral.view.CoinWindowView
import com.bytedance.common.utility.collection.WeakHandler
import com.evsaria.android.utils.AppUtils

class WatchVideoTimer : WeakHandler.IHandler {
    private var isWatching = false          // 是否在计时
    private var isFinishing = false         // 是否在展示任务完成，用来防止重入
    private var hasUnfinishedTasks = false  // 是否有未完成的任务
    private var watchedDuration: Long = 0   // 本地任务开始计时以来用户播放时长
    private var progress = 0f               // 进度条
    private var lastTickTime: Long = 0      // 上次计时的时间，用来累计观看时长
    /**
     * In ms, the task's duration minus the longest completed shorter task. For example, a 180 s
     * task after a finished 60 s task gives 120000.
     */
    private var totalVideoDuration = 0        // 还没有看完的视频的总时长
    private var currentTask: CoinTaskBean? = null  // 当前正在观看的视频任务
    /**
     * In ms. getTotalWatchDuration adds it back to the watched time.
     */
    private var lastFinishedDuration = 0    // 上次已经完成的任务时长
    /**
     * Non-empty from the finishTask request until notifyTaskCompleted clears it. It blocks a
     * second request and filters callbacks.
     */
    private var finishingTaskKey = ""       // 正在进行完成任务的请求，用来并发时，重入检查
    private var currentTaskKey = ""         // 当前正在执行的观看视频时长任务
    /**
     * Kept across prepareCurrentTask, so updateTaskProgress can tell whether the watched task
     * changed.
     */
    private var watchingTaskKey = ""        // 正在观看中的任务 key
    private var watchVideoTasks = ArrayList<CoinTaskBean>()
    private val handler = WeakHandler(Looper.getMainLooper(), this)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        // Tick period in ms. Progress comes from wall-clock deltas, not from this value.
        private var tickDelay = 500L
        private var tickMessage = 1
    }

    /**
     * 设置当前所有的观看视频任务
     */
    fun setWatchVideoTasks(totalWatchVideoTasks: ArrayList<CoinTaskBean>) {
        if (PatchProxy.proxy(arrayOf(totalWatchVideoTasks), this, changeQuickRedirect, false, 14818).isSupported) {
            return
        }
        // Copies the elements into the timer's own list, so later changes to the caller's list
        // don't reach the timer.
        this.watchVideoTasks.clear()
        this.watchVideoTasks.addAll(totalWatchVideoTasks)
        // 重置任务完成标记
        this.finishingTaskKey = ""
        this.hasUnfinishedTasks = IntegralService.hasUnFinishWatchVideoTasks()
        // With finishingTaskKey cleared above, a late callback for an earlier request no longer
        // matches, and a new finish request can be sent.
        prepareCurrentTask()
    }

    /**
     * 准备切换到下一个还没完成的观看视频任务
     */
    private fun prepareCurrentTask() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14820).isSupported) {
            return
        }
        // Clears the old task first. If no task qualifies, currentTaskKey stays empty and
        // startCounting refuses to run.
        currentTask = null
        currentTaskKey = ""
        watchedDuration = 0
        progress = 0f

        val task = getFirstWatchVideoTask()
        // Task durations are in seconds, and both values here become ms. For example, a next task
        // of 180 s after a finished 60 s task gives 180000 and 60000.
        val videoDuration = (task?.coinExtra?.duration ?: 0) * 1000
        val lastDuration = getLastFinishedDuration(videoDuration) * 1000

        // getFirstWatchVideoTask only returns tasks with a positive duration, so a null task
        // covers both an empty list and all tasks completed.
        if (task != null && videoDuration > 0) {
            currentTask = task
            currentTaskKey = task.taskKey
            lastFinishedDuration = lastDuration
            totalVideoDuration = videoDuration - lastDuration
            // Passes the remaining ms, so the locally stored duration is compared with what is
            // left of this task.
            updateTaskProgress(totalVideoDuration, task.taskKey ?: "")
            AppUtils.localTestLog("coin", "下个视频观看任务，taskKey=${task.taskKey}, duration=${videoDuration}, currentTotalVideoDuration = $totalVideoDuration, lastDuration = $lastDuration")
        } else {
            AppUtils.localTestLog("coin", "当前已经无视频观看任务了")
            getCoinEntranceView()?.onAllVideoTasksFinished()
        }
    }

    /**
     * 本地记录的任务时长 > 进度 && 进度 < 视频总时长, 取本地进度
     */
    private fun updateTaskProgress(videoDuration: Int, taskKey: String) {
        if (PatchProxy.proxy(arrayOf(videoDuration, taskKey), this, changeQuickRedirect, false, 14810).isSupported) {
            return
        }
        // 正在观看中的任务已经切换，此时的进度是未知的，清零
        if (watchingTaskKey.isNotEmpty() && !TextUtils.equals(watchingTaskKey, taskKey)) {
            watchingTaskKey = taskKey
            watchedDuration = 0
            progress = 0f
            return
        }

        watchingTaskKey = taskKey

        // Read only on the first call or when the task key matches the previous call. A key change
        // zeroes the progress instead.
        val localWatchedDuration = CoinIntegralHelper.getLastWatchVideoChannelDuration()

        // 大于等于视频任务总时长，表示任务已经完成，但是还没刷新任务列表
        if (localWatchedDuration >= videoDuration) {
            watchedDuration = 0
            progress = 0f
            return
        }

        watchedDuration = localWatchedDuration
        // For example, 30000 stored against 120000 remaining gives 25.
        progress = localWatchedDuration * 100f / videoDuration
        if (progress >= 100f) {
            progress = 100f
        }
    }

    /**
     * 获取上次最后一个完成的任务的时长，目前返回处理成秒了
     */
    private fun getLastFinishedDuration(durationInMilliSeconds: Int): Int {
        val result = PatchProxy.proxy(arrayOf(durationInMilliSeconds), this, changeQuickRedirect, false, 14808)
        if (result.isSupported) {
            return result.result as Int
        }

        val totalVideoDurationInSeconds = durationInMilliSeconds / 1000
        if (totalVideoDurationInSeconds <= 0 || watchVideoTasks.isEmpty()) {
            return 0
        }
        // The result is in seconds: the longest completed duration strictly below the given one,
        // or 0. For example, completed 30 s and 60 s tasks with a current 180 s task give 60.
        var lastDuration = 0
        watchVideoTasks.forEach { task ->
            val duration = task.coinExtra?.duration ?: 0
            if (task.isCompleted && duration > lastDuration && duration < totalVideoDurationInSeconds) {
                lastDuration = duration
            }
        }
        AppUtils.localTestLog("coin", "getLastFinishWatchVideoDuration key= $lastDuration")
        return lastDuration
    }

    /**
     * Picks the uncompleted task with the smallest positive duration. On equal durations the
     * earlier list entry wins, because the comparison is strict. Returns null when none qualifies.
     */
    fun getFirstWatchVideoTask(): CoinTaskBean? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14815)
        if (result.isSupported) {
            return result.result as CoinTaskBean?
        }
        if (watchVideoTasks.isEmpty()) {
            return null
        }
        var firstTask: CoinTaskBean? = null
        var minDuration = Int.MAX_VALUE
        watchVideoTasks.forEach { task ->
            val duration = task.coinExtra?.duration ?: 0
            if (!task.isCompleted && duration > 0 && duration < minDuration) {
                minDuration = duration
                firstTask = task
            }
        }
        AppUtils.localTestLog("coin", "getFirstWatchVideoTask key= ${firstTask?.taskKey}")
        return firstTask
    }

    /**
     * Ms watched of the current task's remaining span. Returns 0 whenever the service is disabled
     * or the user forbade the video entrance.
     */
    fun getWatchedDuration(): Long {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14821)
        if (result.isSupported) {
            return result.result as Long
        }
        if (!IntegralService.enable || IntegralService.userForbidVideoEntrance) return 0
        return watchedDuration
    }

    /**
     * 获取用户已经完成的看视频任务以及即将完成的视频任务时长总和(ms)
     */
    fun getTotalWatchDuration(): Long {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14816)
        if (result.isSupported) {
            return result.result as Long
        }
        if (!IntegralService.enable || IntegralService.userForbidVideoEntrance) return 0
        // For example, 30000 watched plus 60000 from the earlier finished task gives 90000.
        return watchedDuration + lastFinishedDuration
    }

    /**
     * Does nothing while disabled, already counting or without a current task. Setting
     * lastTickTime here keeps time before the start from being counted.
     */
    fun startCounting() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14812).isSupported) {
            return
        }
        AppUtils.localTestLog("coin", "startCount, enable=${IntegralService.enable}, isWatching=$isWatching, currentTaskKey=$currentTaskKey")
        if (!IntegralService.enable || IntegralService.userForbidVideoEntrance) {
            return
        }

        if (isWatching || currentTaskKey.isEmpty()) {
            return
        }
        isWatching = true
        lastTickTime = System.currentTimeMillis()

        // 先清除再发送，防止重复发送
        handler.removeMessages(tickMessage)
        handler.sendEmptyMessageDelayed(tickMessage, tickDelay)
    }

    /**
     * Clears the pending tick and lastTickTime even when not counting, so no stale message or
     * timestamp remains. CoinIntegralHelper.logPpBallStop runs only on a real running-to-stopped
     * change with a window view present.
     */
    fun stopCounting() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14811).isSupported) {
            return
        }
        AppUtils.localTestLog("coin", "stopCount")

        lastTickTime = 0L
        handler.removeMessages(tickMessage)

        if (!isWatching) {
            return
        }
        isWatching = false

        if (getCoinEntranceView() != null) {
            CoinIntegralHelper.logPpBallStop()
        }
    }

    private fun updateWatchDuration() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14822).isSupported) {
            return
        }
        AppUtils.localTestLog("coin", "updateWatchDuration")
        val currentTime = System.currentTimeMillis()
        // After stopCounting zeroes it, the first tick only records the time and adds nothing.
        if (lastTickTime <= 0L) {
            lastTickTime = currentTime
        }

        val tickDuration = currentTime - lastTickTime
        // A clock that moved backwards adds nothing and only resyncs lastTickTime.
        if (tickDuration <= 0L) {
            lastTickTime = currentTime
            return
        }

        lastTickTime = currentTime
        watchedDuration += tickDuration
        // For example, 60000 watched of 120000 remaining gives 50.
        progress = watchedDuration * 100f / totalVideoDuration
        // Stops before requesting the finish, so no more ticks add time while the request is
        // pending.
        if (watchedDuration >= totalVideoDuration) {
            stopCounting()
            finishCurrentTask()
        } else {
            updateWatchVideoProgress(progress)
        }
    }

    private fun getCoinEntranceView(): CoinWindowView? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14817)
        if (result.isSupported) {
            return result.result as CoinWindowView?
        }
        return IntegralService.coinEntranceFactory.getCoinWindowView()
    }

    private fun updateWatchVideoProgress(progress: Float) {
        if (PatchProxy.proxy(arrayOf(progress), this, changeQuickRedirect, false, 14814).isSupported) {
            return
        }
        AppUtils.localTestLog("coin", "updateWatchVideoProgress, progress = $progress")
        getCoinEntranceView()?.notifyWatchProgress(progress)
    }

    /**
     * 任务完成的回调
     */
    fun onTaskFinishCallback(taskKey: String, amount: Int) {
        if (PatchProxy.proxy(arrayOf(taskKey, amount), this, changeQuickRedirect, false, 14809).isSupported) {
            return
        }
        AppUtils.localTestLog("coin", "onTaskFinishCallback, taskKey = $taskKey")
        // Callbacks for any key other than the pending request are ignored.
        if (finishingTaskKey.isNotEmpty() && TextUtils.equals(finishingTaskKey, taskKey)) {
            // 标记本地任务已完成
            if (currentTask?.taskKey == finishingTaskKey) {
                currentTask?.isCompleted = true
            }
            notifyTaskCompleted(amount)
        }
    }

    private fun finishCurrentTask() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14813).isSupported) {
            return
        }
        AppUtils.localTestLog("coin", "finishCurrentTask, taskKey = $currentTaskKey")
        // 发起完成任务的请求只能串行，防止重入
        if (finishingTaskKey.isEmpty() && currentTaskKey.isNotEmpty()) {
            // Stays set until notifyTaskCompleted, so repeated calls send no duplicate request.
            finishingTaskKey = currentTaskKey
            IntegralService.getInst().finishTask(currentTaskKey)
        }
    }

    /**
     * 展示任务完成并切换到下一个任务
     * @param amount 任务完成的金币数
     * */
    private fun notifyTaskCompleted(amount: Int) {
        if (PatchProxy.proxy(arrayOf(amount), this, changeQuickRedirect, false, 14807).isSupported) {
            return
        }
        if (isFinishing) {
            return
        }
        isFinishing = true

        // Uses currentTaskKey before prepareCurrentTask replaces it with the next task.
        getCoinEntranceView()?.showTaskFinish(currentTaskKey, amount)
        finishingTaskKey = ""
        isFinishing = false
        prepareCurrentTask()
        // Runs after the next task is prepared. It does nothing once no task remains, because
        // currentTaskKey is then empty.
        startCounting()
    }

    override fun handleMsg(msg: Message?) {
        if (PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 14819).isSupported) {
            return
        }
        if (msg?.what == tickMessage) {
            // Reschedules before updating, so a stopCounting inside updateWatchDuration removes
            // this next tick and counting actually ends.
            handler.removeMessages(tickMessage)
            handler.sendEmptyMessageDelayed(tickMessage, tickDelay)
            updateWatchDuration()
        }
    }
}

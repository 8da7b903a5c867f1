/*
 * Keeps an in-memory list of coin tasks fetched from the server and reports reward claims to
 * registered listeners. loadTasks runs on CancelableTaskManager's queue: it clears the list,
 * parses each task's extra JSON into coinExtra, and drops completed tasks without a positive
 * duration. It then auto-claims the task whose key comes from settings and publishes timed tasks
 * and the video entrance state. Claims go through claimTaskReward, which either completes locally
 * when there is no task URL or posts to that URL in the background. On success it notifies weakly
 * held listeners.
 */
package com.evsaria.android.m_integral.task

import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.ModelParser
import com.evsaria.android.i_integral.IntegralTaskListener
import com.evsaria.android.i_integral.callback.StateCallback
import com.evsaria.android.i_integral.IntegralConfig
import com.evsaria.android.i_integral.data.CoinExtra
import com.evsaria.android.i_integral.data.CoinTaskBean
import com.evsaria.android.i_integral.data.TaskInfoList
import com.evsaria.android.i_integral.data.VideoChannelEntrance
import com.evsaria.android.m_integral.IntegralService
import com.evsaria.android.m_integral.data.TaskFinishResponse
import com.evsaria.android.m_integral.util.CoinIntegralHelper
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.gson.GsonCache
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class CoinTaskManager2 {

    private val taskListUrl = NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/task/list"
    /**
     * claimTaskReward treats this status code as success but reports a reward of 0.
     */
    private val successStatusCode = 60007
    /**
     * claimTaskReward treats this status code as success even though result.isSuccess is false.
     * The reward is taken from the response data, or 0 if there is none.
     */
    private val duplicateStatusCode = 60008
    /**
     * A copy-on-write list lets readers on other threads iterate while the load worker clears and
     * refills it.
     */
    private val tasks = CopyOnWriteArrayList<CoinTaskBean>()
    /**
     * Held weakly so this manager does not keep listeners alive. Cleared references stay in the
     * list, and notifyListeners skips them.
     */
    private val listeners = ArrayList<WeakReference<IntegralTaskListener>>()
    private val taskKeys = ArrayList<String>()

    /**
     * Returns 0 when the list is empty, no task matches the settings key, or the matching task has
     * no reward.
     */
    fun getCurrentTaskReward(): Int {
        if (tasks.isEmpty()) {
            return 0
        }
        val task = getCoinTaskKey()
        return tasks.find { task == it.taskKey }?.reward?.rewardAmount ?: 0
    }

    private fun getCoinTaskKey(): String {
        return SettingService.getInstance().getValue(
            IntegralConfig.watchExcitingAdTaskKey,
            IntegralConfig.excitationAdKey,
            IntegralConfig.pointKey
        )
    }

    /**
     * The list is cleared before the request, so readers see no tasks while it runs. A null or
     * failed response leaves the list empty.
     */
    fun loadTasks() {
        CancelableTaskManager.inst().commit {
            CoinIntegralHelper.instance.logTaskListRequest()
            tasks.clear()
            taskKeys.clear()
            val result = NetworkSender.doGet(ModelParser(TaskInfoList::class.java), taskListUrl, null)
            val taskInfoList = result?.data?.taskInfoList
            if (taskInfoList != null) {
                // An empty list is logged with a count of 0, and no auto-claim or entrance update
                // happens.
                if (taskInfoList.isEmpty()) {
                    CoinIntegralHelper.instance.logTaskListResponse(0, result?.statusCode)
                    return@commit
                }
                val loaded = ArrayList<CoinTaskBean>()
                taskInfoList.forEach { task ->
                    if (task == null) {
                        return@forEach
                    }
                    // A parse failure is only printed; the task is still filtered and possibly
                    // kept with its coinExtra unchanged.
                    try {
                        task.coinExtra = GsonCache.inst().gson.fromJson(task.extra, CoinExtra::class.java)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    // An incomplete task is always kept. A completed task is kept only if its
                    // duration is positive: duration 30 is kept, while 0 or a missing coinExtra is
                    // dropped.
                    if (!(task.isCompleted && (task.coinExtra?.duration ?: 0) <= 0)) {
                        loaded.add(task)
                    }
                }
                tasks.addAll(loaded)
                // Auto-claim runs first. It marks the claimed task completed synchronously, so the
                // unfinished-timed-task flag posted next already reflects it.
                autoClaimCoinTask()
                postVideoEntrance()
                // Logs the raw list size, which counts null entries and filtered-out tasks.
                CoinIntegralHelper.instance.logTaskListResponse(taskInfoList.size, result?.statusCode)
                return@commit
            }

            CoinIntegralHelper.instance.logTaskListResponse(0, result?.statusCode)
        }
    }

    /**
     * Runs on the load worker, so the entrance is published with postValue rather than set
     * directly.
     */
    private fun postVideoEntrance() {
        val videoWatchTasks: ArrayList<CoinTaskBean> = getTimedTasks()
        IntegralService.videoWatchTaskManager.setWatchVideoTasks(videoWatchTasks)
        val entranceLiveDataHolder = IntegralService.coinManager.entranceLiveData
        // The existing shouldShow value is carried over; only hasUnFinishTasks is recomputed.
        val shouldShow = entranceLiveDataHolder.shouldShow
         val videoChannelEntranceLiveData = entranceLiveDataHolder.videoChannelEntranceLiveData
        videoChannelEntranceLiveData.postValue(VideoChannelEntrance().apply {
            this.shouldShow = shouldShow
            this.hasUnFinishTasks = this@CoinTaskManager2.hasUnfinishedTimedTasks()
        })
    }

    /**
     * Claims at most the first incomplete task whose key equals the settings key.
     */
    fun autoClaimCoinTask() {
        if (tasks.isEmpty()) {
            return
        }

        // 自动领取与配置任务键匹配的未完成任务
        val task = tasks.find { !it.isCompleted && it.taskKey == getCoinTaskKey() }
        if (task != null) {
            claimTaskReward(task)
        }
    }

    fun clearTasks() {
        tasks.clear()
        taskKeys.clear();
    }

    /**
     * Uses the task key read from settings.
     */
    fun claimCoinTask(callback: StateCallback, extra: String?) {
        claimCoinTask(getCoinTaskKey(), callback, extra)
    }

    /**
     * An unknown key reports false to the callback and does nothing else.
     */
    fun claimCoinTask(taskKey: String, callback: StateCallback? = null, extra: String? = null) {
        val task = findTask(taskKey)
        if (task == null) {
            callback?.onStateChanged(false)
            return
        }
        claimTaskReward(task, callback, extra)
    }

    private fun claimTaskReward(task: CoinTaskBean, callback: StateCallback? = null, extra: String? = null) {
        val taskUrl = task.taskUrl ?: ""
        val taskCount = task.reward?.rewardAmount ?: 0
        val wakeup = task.taskFinishShowPush == true
        // With no URL there is no request: the task is marked completed and the callback gets
        // false. Listeners and the log still receive the locally known reward amount.
        if (taskUrl.isEmpty()) {
            task.isCompleted = true
            callback?.onStateChanged(false)
            notifyListeners(task.taskKey, taskCount, wakeup)
            CoinIntegralHelper.instance.logDoTaskDone(task.taskKey?:"", taskCount, extra)
            return
        }

        // The request and every callback below run on the CancelableTaskManager worker, not the
        // caller's thread.
        CancelableTaskManager.inst().commit {
            CoinIntegralHelper.instance.logTaskFinish(task.taskKey)
            var success = false
            val result = NetworkSender.doPost(
                ModelParser(TaskFinishResponse::class.java),
                NetworkConstants.getHttpsApiHost(false) + taskUrl,
                null
            )
            if (result.isSuccess || result.statusCode == duplicateStatusCode) {
                success = true
            }

            // Falls back to 0 when data is not a TaskFinishResponse or has no reward.
            val dataRewardAmount = (result.data as? TaskFinishResponse)?.reward?.rewardAmount ?: 0
            var rewardAmount = dataRewardAmount
            val isSuccessCode = successStatusCode == result.statusCode
            // The done log fires only for isSuccess, not for the two special status codes.
            if (result.isSuccess) {
                CoinIntegralHelper.instance.logDoTaskDone(task.taskKey?:"", rewardAmount, extra)
            }
            // 该状态码视为成功，但不计入奖励数
            if (isSuccessCode) {
                success = true
                rewardAmount = 0
            }
            // Listeners hear only successful claims; the callback gets the outcome either way.
            if (success) {
                notifyListeners(task.taskKey, rewardAmount, wakeup)
            }
            callback?.onStateChanged(success)
            CoinIntegralHelper.instance.logTaskFinishReport(task.taskKey, result.statusCode, rewardAmount)
        }

        // Set right after queuing, before the response arrives. A failed post still leaves the
        // task completed, so autoClaimCoinTask will not pick it again until the next load.
        task.isCompleted = true
    }

    /**
     * Returns the first task with an equal key, or null.
     */
    fun findTask(taskKey: String): CoinTaskBean? {
        if (tasks.isEmpty()) {
            return null
        }
       return tasks.find { taskKey == it.taskKey }
    }

    /**
     * Skips a listener whose current referent equals the new one, so the same listener is not
     * added twice.
     */
    fun addListener(listener: IntegralTaskListener) {
        if (listeners.isEmpty()) {
            listeners.add(WeakReference(listener))
        } else {
            if (listeners.any { it.get() == listener }) {
                return
            }
            listeners.add(WeakReference(listener))
        }
    }

    /**
     * Removes only the first reference whose referent equals the listener.
     */
    fun removeListener(listener: IntegralTaskListener) {
        if (listeners.isEmpty()) {
            return
        }
        val wp = listeners.find { it.get() == listener }
        if (wp != null) {
            listeners.remove(wp)
        }
    }

    /**
     * True for every type except IntegralConfig.zeroValue.
     */
    fun isNotPrimaryType(taskType: Int): Boolean {
        return IntegralConfig.zeroValue != taskType
    }

    /**
     * threeValue satisfies both this check and isTertiaryType.
     */
    fun isSecondaryType(taskType: Int): Boolean {
        return IntegralConfig.threeValue == taskType || IntegralConfig.twoValue == taskType
    }

    fun isTertiaryType(taskType: Int): Boolean {
        return IntegralConfig.threeValue == taskType || IntegralConfig.oneValue == taskType
    }

    /**
     * A task counts as timed when its coinExtra duration is positive.
     */
    fun hasUnfinishedTimedTasks(): Boolean {
        return tasks.isNotEmpty() && tasks.any { !it.isCompleted && (it.coinExtra?.duration ?: 0) > 0 }
    }

    /**
     * Returns a new list, so callers can modify it without touching the shared task list.
     */
    fun getIncompleteTasks(): ArrayList<CoinTaskBean> {
        val incompleteTasks = ArrayList<CoinTaskBean>()
        if (tasks.isEmpty()) {
            return incompleteTasks
        }
        tasks.forEach {
            if (!it.isCompleted) {
                incompleteTasks.add(it)
            }
        }
        return incompleteTasks
    }

    fun getIncompleteTimedTasks(): ArrayList<CoinTaskBean> {
        val incompleteTasks = ArrayList<CoinTaskBean>()
        if (tasks.isEmpty()) {
            return incompleteTasks
        }
        tasks.forEach {
            if (!it.isCompleted && (it.coinExtra?.duration ?: 0) > 0) {
                incompleteTasks.add(it)
            }
        }
        return incompleteTasks
    }

    /**
     * Includes completed timed tasks; this is the list handed to the video watch manager.
     */
    fun getTimedTasks(): ArrayList<CoinTaskBean> {
        val timedTasks = ArrayList<CoinTaskBean>()
        if (tasks.isEmpty()) {
            return timedTasks
        }
        tasks.forEach {
            if ((it.coinExtra?.duration ?: 0) > 0) {
                timedTasks.add(it)
            }
        }
        return timedTasks
    }

    /**
     * Listeners are called on whichever thread claimed the task, which is the worker thread for
     * URL claims.
     */
    private fun notifyListeners(taskKey: String, taskCount: Int, wakeup: Boolean) {
        if (listeners.isEmpty()) {
            return
        }
        listeners.forEach {
            it.get()?.onTaskProgress(taskKey, taskCount, wakeup)
        }
    }
}

/*
 * Tracks the user's daily watch time against reward tasks and reports reached targets to the
 * server. setTaskPageData rebuilds state from the server's task map: it loads the first-login task
 * and the new-user tasks, sorts the daily watch ladder and picks the first unfinished rung not yet
 * reached as the current target. While ticking, a main-thread message fires every second and calls
 * addWatchDuration(1), which runs the ladder, first-login and new-user checks. The tick is
 * re-armed only while one of those checks still needs time. startWatchTimer and stopWatchTimer
 * record the caller's intent in shouldTick, and setTaskPageData honours that flag after a reload.
 */
package com.evsaria.android.m_moneyreward.manager

import android.os.Looper
import android.os.Message
import com.evsaria.android.business_utils.constants.NetworkConstants
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.m_moneyreward.MoneyRewardService
import com.evsaria.android.m_moneyreward.data.TaskDetail
import com.evsaria.android.m_moneyreward.data.TaskPageData
import com.evsaria.android.m_moneyreward.stats.RewardLogger
import com.evsaria.android.m_moneyreward.util.MoneyRewardUiHelper
import com.bytedance.common.utility.collection.WeakHandler
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.ContextSupplier
import org.json.JSONObject

class WatchDramaTaskManager : WeakHandler.IHandler {

    companion object Companion {
        /**
         * Tick period in milliseconds; each tick adds 1 to todayWatchDuration, so durations here
         * count seconds.
         */
        private const val WATCH_DRAMA_TIMER_INTERVAL = 1000L      // 看视频任务定时器间隔
        /**
         * Whenever the running total is a multiple of this, showNextRewardHint checks the task's
         * timeList.
         */
        private const val WATCH_DRAMA_REPORT_INTERVAL = 60      // 下一奖励提示间隔
        /**
         * The only message the handler processes; every send is preceded by removeMessages, so at
         * most one tick is pending.
         */
        private const val WATCH_DRAMA_MSG = 100       // 看剧时长触发消息
    }

    // 任务列表数据
    private var taskPageData: TaskPageData? = null
    // 是否是新用户首次登陆
    private var hasFirstLoginTask = false
    // 首次登陆任务
    private var firstLoginTask: TaskDetail? = null
    // 是否有看剧时长任务
    private var hasWatchDramaTask = false
    // 看剧时长任务列表
    private val watchDurationTaskList by lazy {
        ArrayList<TaskDetail>()
    }

    /**
     * Start of the current rung, which is the previous rung's activityTime or 0 for the first
     * rung; progress within a rung is measured from here.
     */
    private var present = 0
    /**
     * Length of the current rung (its activityTime minus present); e.g. rungs of 300 and 900 give
     * 600 for the second.
     */
    private var needAppendDuration = 0
    /**
     * True while this manager has a tick scheduled; it stops startWatchTimer from scheduling a
     * second chain.
     */
    private var timerRunning = false
    /**
     * Caller intent from startWatchTimer/stopWatchTimer; it survives reloads so setTaskPageData
     * can resume ticking.
     */
    private var shouldTick = false

    // 今日已累计观看时长
    var todayWatchDuration = 0L
        /**
         * Only setTaskPageData (from the server's stayTime) and addWatchDuration change it.
         */
        private set
    // 新用户看视频任务是否有新任务
    private var hasNewWatchTask = false
    // 新用户观看时长任务
    private val newWatchTaskList by lazy {
        ArrayList<TaskDetail>()
    }

    /**每日看剧展示的阶段性奖励任务 */
    private var watchDramaTask: TaskDetail? = null
    /** 每日签到任务 */
    private val dailySignInTask: ArrayList<TaskDetail> by lazy {
        ArrayList<TaskDetail>()
    }

    private val taskUrl = NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/task/done/watch"
    private val stayTimeUrl = NetworkConstants.API_HOST_WITH_HTTPS + "luckycat/bds/v1/set_stay_time"
    /**
     * Bound to the main looper, so ticks and the result blocks posted from network callbacks run
     * on the main thread.
     */
    private val handler by lazy {
        WeakHandler(Looper.getMainLooper(), this)
    }


    /**
     * 重新计算各种时长任务，2s后刷新底部tab
     * 1. 今日已累计观看时长
     * 2. 检查刷新首次登陆任务
     * 3. 检查刷新看剧时长任务
     * 4. 每日签到任务的完成状态
     */
    fun setTaskPageData(pageData: TaskPageData?) {
        this.taskPageData = pageData
        val taskMap = pageData?.taskMap

        // This clears the ladder, first-login and sign-in state but not the new-user list, present
        // or needAppendDuration; those keep old values unless the new data replaces them.
        resetState()

        // With no task map the tab's unclaimed mark is cleared, todayWatchDuration keeps its
        // previous value and the timer is not restarted.
        if (taskMap == null) {
            MoneyRewardService.updateUnClaimedWatchDramaTask(false)
            return
        }

        // The server total replaces the local count, so seconds ticked since the last load are
        // overwritten.
        todayWatchDuration = pageData?.stayTime?.toLong() ?: 0L

        // 每日签到任务
        taskMap.signIn?.let { signInTasks ->
            if (!signInTasks.isEmpty()) {
                // The list is replaced only when the server sends entries; an empty list leaves it
                // cleared by resetState.
                dailySignInTask.clear()
                dailySignInTask.addAll(signInTasks)
            }
        }

        // 首次登陆
        taskMap.completeInfo?.let { taskList ->
            if (!taskList.isEmpty()) {
                firstLoginTask = taskList[0]
                // Only the first entry is used, and it counts as pending only when isCompleted is
                // explicitly false; a null value does not count.
                hasFirstLoginTask = firstLoginTask?.isCompleted == false
            }
        }

        // 新用户任务
        taskMap.newWatch?.let { newWatch ->
            if (!newWatch.isNullOrEmpty()) {
                // Only entries with taskCompleteStatus 0 are kept. The flag is raised only if one
                // of them has todayCanFinish 1, and checkNewWatchTask always looks at index 0 of
                // this list.
                newWatchTaskList.clear()
                hasNewWatchTask = false
                newWatch.forEach {

                    // 任务是否已完成
                    if (it.taskCompleteStatus == 0) {
                        newWatchTaskList.add(it)
                        if (it.todayCanFinish == 1){
                            hasNewWatchTask = true
                        }
                    }
                }
            }
        }


        //普通观看时长任务
        taskMap.dailyWatch?.let { dailyWatch ->
            if (!dailyWatch.isNullOrEmpty()) {
                // Completed rungs are kept as well so that later scans can read each previous
                // rung's activityTime; the flag needs at least one isCompleted == false.
                watchDurationTaskList.clear()
                hasWatchDramaTask = false
                dailyWatch.forEach {
                    watchDurationTaskList.add(it)
                    if (it.isCompleted == false){
                        hasWatchDramaTask = true
                    }
                }
            }
        }
        // With no unfinished rung, watchDramaTask stays null and the timer is not resumed here
        // even if shouldTick is set.
        if (!hasWatchDramaTask) {
            // 没有未完成的任务
            MoneyRewardService.updateUnClaimedWatchDramaTask(false)
            return
        }
        // Sorting must come first because the scan below treats the previous entry's activityTime
        // as the start of each rung.
        sortWatchDurationTasks()

        var hasUnclaimedWatchDramaTask = false
        // Example with rungs of 300, 900 and 1800 where the first is completed and today is 1000.
        // Rung 900 is reached but unclaimed, so the flag is set. At rung 1800 present becomes 900,
        // the task becomes 1800 and needAppendDuration becomes 900.
        for (i in 0 until watchDurationTaskList.size) {
            val task = watchDurationTaskList[i]
            val isComplete = task.isCompleted
            if (isComplete != true) {
                present = if (i != 0) watchDurationTaskList[i - 1].activityTime ?: 0 else 0
                val activityTime = task.activityTime ?: 0
                if (todayWatchDuration < activityTime) {
                    watchDramaTask = task
                    needAppendDuration = activityTime - present
                    break
                } else {
                    // 满足了已完成的未领条件
                    hasUnclaimedWatchDramaTask = true
                }
            }
        }
        // The flag value is captured now and applied to the tab after 2 seconds.
        AppUtils.postDelayed(2000L) {
            // 各种刷新后更新底部tab样式
            MoneyRewardService.updateUnClaimedWatchDramaTask(hasUnclaimedWatchDramaTask)
        }

        // This resumes ticking only if a caller had asked for it; startWatchTimer applies its own
        // checks.
        if (shouldTick) {
            startWatchTimer()
        }
    }

    /**
     * 按照 sort 升序排列
     */
    private fun sortWatchDurationTasks() {
        // Sorts in place by ascending sort, with a null sort counted as 0, by swapping later
        // smaller entries into each slot; [3,1,2] becomes [1,3,2] and then [1,2,3]. The scans
        // assume this order also gives increasing activityTime.
        val size = watchDurationTaskList.size
        if (size <= 1) return

        val resultList = ArrayList<TaskDetail>()

        // 遍历列表，如果后面任务的排序号更小，则对换
        for(i in 0 until size-1) {
            var temp = watchDurationTaskList[i]
            var durationA = temp.sort ?: 0
            for(j in i+1 until size) {
                val indexA = watchDurationTaskList[j]
                val durationB = indexA.sort ?: 0
                if (durationA > durationB){
                    watchDurationTaskList[i] = indexA;
                    watchDurationTaskList[j] = temp;
                    temp = indexA
                    durationA = durationB
                }
            }
            resultList.add(temp)
        }
    }

    /**
     * 完成任务
     * @param taskDetail 任务
     * @param callback 完成回调
     */
    private fun submitTaskDone(taskDetail: TaskDetail, callback: (Boolean) -> Unit) {
        // The request runs inside the committed task, and the callback is called from there, so
        // callers post back through the handler before changing state.
        CancelableTaskManager.inst().commit {
            // A task without a key is submitted under "first_login".
            val taskKey = taskDetail.taskKay ?: "first_login"
            val postData = HashMap<String, String>()
            postData["task_key"] = taskKey
            postData["login_type"] = if (MoneyRewardService.hasLogin()) "1" else "0"
            try {
                val result = NetworkSender.doPostWithOutParser(taskUrl, null, postData)
                // An empty response, a non-zero or missing status_code (-1) and any thrown
                // exception all report false.
                if (result.isNullOrEmpty()) {
                    callback(false)
                    return@commit
                }
                val json = JSONObject(result)
                val statusCode = json.optInt("status_code", -1)
                callback(statusCode == 0)
            } catch (e: Throwable) {
                e.printStackTrace()
                callback(false)
            }
        }
    }

    /**
     * 看剧时长任务完成回调
     */
    private inner class DurationCompletionCallback(
        private val taskDetail: TaskDetail
    ) : (Boolean) -> Unit {
        /**
         * On success, logs the done event with watch_times in minutes (activityTime 600 gives 10)
         * and then shows the same feedback as showRewardFeedback. On failure, marks the tab as
         * having an unclaimed task.
         */
        override fun invoke(result: Boolean) {
            if (result) {
                RewardLogger.instance.reportTaskDone(
                    taskDetail.taskKay ?: "",
                    "player",
                    JSONObject().apply {
                        put("watch_times", (taskDetail.activityTime ?: 0) / 60)
                    }
                )

                // The amount is the first rewards entry's reward_amount, or 0 when there is none.
                val reward = taskDetail.rewards?.get(0)?.reward_amount ?: 0
                var hasRewardAnimShow = false
                // 奖励动画
                if (taskDetail.durationTaskExtra?.ballPush == true) {
                    MoneyRewardService.showRewardAnim(reward.toString())
                    hasRewardAnimShow = true
                }
                // 奖励通知，底部弹出 banner-push
                if (taskDetail.durationTaskExtra?.bannerPush == true) {
                    val pendingTask = findCurrentPendingTask()?.task()
                    val nextReward = pendingTask?.rewards?.get(0)?.reward_amount ?: 0
                    val nextDuration = pendingTask?.activityTime ?: 0
                    // Gap to the next pending rung; e.g. a current rung of 900 and a next one of
                    // 1800 give 900.
                    val timeRemain = nextDuration - (taskDetail.activityTime ?: 0)
                    MoneyRewardUiHelper.instance.showCoinNotification(reward, nextReward, timeRemain)
                    hasRewardAnimShow = true
                }
                // Falls back to the flying-reward animation so that at least one feedback is
                // shown.
                if (!hasRewardAnimShow) {
                    // 默认奖励先飞
                    MoneyRewardService.showRewardAnim(reward.toString())
                }
            } else {
                // 更新下次可领取tab
                MoneyRewardService.updateUnClaimedWatchDramaTask(true)
            }
        }
    }
    /**
     * 完成观看任务
     */
    fun submitTaskDoneByKey(taskKay: String, callback: (Boolean) -> Unit) {
        // Same request and result handling as submitTaskDone, but with the caller's key and no
        // login_type.
        CancelableTaskManager.inst().commit {
            val postData = HashMap<String, String>()
            postData["task_key"] = taskKay
            try {
                val result = NetworkSender.doPostWithOutParser(taskUrl, null, postData)
                if (result.isNullOrEmpty()) callback(false)
                else callback((JSONObject(result).optInt("status_code", -1) == 0))
            } catch (e: Throwable) {
                e.printStackTrace()
                callback(false)
            }
        }
    }

    /**
     * 累加看剧时长，并检查各任务进度
     */
    fun addWatchDuration(duration: Int) {
        todayWatchDuration += duration
        // All three checks are evaluated before being combined, so each one runs on every tick
        // rather than short-circuiting.
        val watchDramaConsume = updateWatchDramaProgress()
        val firstLoginConsume = checkFirstLoginTask()
        val newWatchConsume = checkNewWatchTask()
        MoneyRewardService.localTestLog("updateProgress todayWatchDuration=$todayWatchDuration" +
                ", watchDramaConsume=$watchDramaConsume,firstLoginConsume=$firstLoginConsume"+
                ",newWatchConsume=$newWatchConsume")


        // The tick re-arms while any check still needs time; e.g. a finished ladder with an unmet
        // first-login target keeps ticking.
        if (watchDramaConsume || firstLoginConsume || newWatchConsume) {
            handler.removeMessages(WATCH_DRAMA_MSG)
            handler.sendEmptyMessageDelayed(WATCH_DRAMA_MSG, WATCH_DRAMA_TIMER_INTERVAL)
        } else {
            // 全部任务已完成：立即停止计时器，不再 sendEmptyMessageDelayed
            handler.removeMessages(WATCH_DRAMA_MSG)
            // Clearing timerRunning lets a later startWatchTimer schedule again; shouldTick is
            // left unchanged.
            timerRunning = false
        }
    }

    // 首次登陆任务的判断
    private fun checkFirstLoginTask(): Boolean {
        // A local copy lets the nullable field be smart-cast below.
        val firstLoginTask = firstLoginTask
        MoneyRewardService.localTestLog("新用户看视频任务 hasFirstLoginTask=${hasFirstLoginTask}, isCompleted=${firstLoginTask?.isCompleted}")
        if (hasFirstLoginTask && firstLoginTask?.isCompleted == false) {
            // A null activityTime counts as 0, so the task completes on the next tick.
            val taskTotalWatchDuration = firstLoginTask.activityTime ?: 0
            val todayTotalDuration = todayWatchDuration
            if (todayWatchDuration < taskTotalWatchDuration) {
                AppUtils.localTestLog("MoneyRewardService", "updateAppLaunchWatchDuration " +
                        "appLaunchWatchDuration= $todayTotalDuration,firstLoginWatchDuration=$taskTotalWatchDuration")
                return true
            } else {
                MoneyRewardService.localTestLog("新用户看视频任务 开始完成任务")
                // After the target is reached this check returns false, so it no longer keeps the
                // timer alive. The flag is cleared before the submit so that later ticks do not
                // post again; the callback sets it back on failure.
                hasFirstLoginTask = false
                // The result is handled on the main thread. Success drops the task and logs it,
                // and failure re-arms the flag so a later tick submits again.
                submitTaskDone(firstLoginTask) { result ->
                    handler.post {
                        MoneyRewardService.localTestLog("新用户看视频任务 完成任务finishFirstLoginTask=$result ")
                        if (result) {
                            hasFirstLoginTask = false
                            this.firstLoginTask = null
                            RewardLogger.instance.reportTaskDone("first_login", "reward_page", JSONObject())
                        } else {
                            hasFirstLoginTask = true
                        }
                    }
                }
            }
        }
        return false
    }

    // 新用户看视频任务的判断
    private fun checkNewWatchTask(): Boolean {
        if (hasNewWatchTask && !newWatchTaskList.isEmpty()) {
            // Without an activityTime the target defaults to 30 * 60 = 1800 seconds.
            if (todayWatchDuration < (newWatchTaskList[0].activityTime ?: (30 * 60))) {
                return true
            } else {
                // The flag is cleared before the upload so later ticks do not resend. A failed
                // upload sets it back, and a successful one shows a toast.
                hasNewWatchTask = false
               val taskKey = newWatchTaskList[0].taskKay
                // A missing key is sent as an empty string.
                uploadNewWatchTask(taskKey ?: "") { result ->
                    handler.post {
                        MoneyRewardService.localTestLog("新用户看视频时长任务 完成任务updateNewWatchTask=$result ")
                        if (result) {
                            ToastManager.showSystemToast(ContextSupplier.applicationContext, "看剧大礼包任务完成\n请到福利页领取奖励")
                            hasNewWatchTask = false
                        } else {
                            hasNewWatchTask = true
                        }
                    }
                }
            }
        }
        return false
    }

    // 根据今日已累计观看时长更新看剧任务进度
    private fun updateWatchDramaProgress(): Boolean {
        // With no current rung, this check does not keep the timer alive.
        if (watchDramaTask == null) {
            MoneyRewardService.localTestLog("updateWatchDramaTaskDuration 没有看视频任务")
            return false
        } else {
            val taskTotalWatchDuration = watchDramaTask?.activityTime ?: 0
            MoneyRewardService.localTestLog("updateWatchDramaTaskDuration taskTotalWatchDuration=$taskTotalWatchDuration")
            // A non-positive target is treated as having nothing to track.
            if (taskTotalWatchDuration <= 0) {
                return false
            }
            AppUtils.localTestLog("MoneyProgress", "task=${watchDramaTask?.name},total=${taskTotalWatchDuration},today=${todayWatchDuration}," +
                    "need=${needAppendDuration}")

            //只需要考虑第一个没完成的任务，
            if (taskTotalWatchDuration > todayWatchDuration) {
                val currentNeedAppendDuration = if (needAppendDuration < 0) taskTotalWatchDuration else needAppendDuration
                // Seconds watched inside the current rung.
                val currentAppendDuration = todayWatchDuration - present
                MoneyRewardService.localTestLog("updateWatchDramaTaskDuration currentAppendDuration=${currentAppendDuration}, needAppendDuration=$currentNeedAppendDuration")
                // Runs on totals of 60, 120 and so on; showNextRewardHint then filters them
                // against timeList.
                if (todayWatchDuration % WATCH_DRAMA_REPORT_INTERVAL == 0L) {
                    // 60s 提示轮播的单个剧内奖励
                    showNextRewardHint()
                }
                // Fires every 30 seconds into the rung, but not at its start.
                if (currentAppendDuration > 0 && currentAppendDuration % 30 == 0L) {
                    // 30s
                    MoneyRewardService.showIntervalRewardHint(getIntervalRewardHint())
                }
                // Progress through the current 30-second step, from 0 to 100; e.g. present 300 and
                // today 345 give 45 % 30 = 15, which is 50f.
                val progress = ((currentAppendDuration % 30) * 100f) / 30.toFloat()
                AppUtils.localTestLog("MoneyProgress", "task=${watchDramaTask?.name},progress=$progress")
                MoneyRewardService.updateProgress(progress)
                return true
            } else {
                // 如果任务已完成还没领的时候，更新领取状态
                AppUtils.localTestLog("MoneyProgress", "task try complete, currentWatchDramaTask isComplete = ${watchDramaTask?.isCompleted}")
                // The target has been reached. If the rung is not yet marked completed, the reward
                // feedback and the tab mark are shown, but isCompleted itself is not set here.
                if (watchDramaTask?.isCompleted == false) {
                    AppUtils.localTestLog("MoneyProgress", "autoWard = ${watchDramaTask?.durationTaskExtra?.autoReward}, hasUnclaimedWatchDramaTask =  ${MoneyRewardService.hasUnclaimedWatchDramaTask()}")
                    AppUtils.localTestLog("MoneyProgress", "is auto reward")
                    showRewardFeedback()

                    // 更新tab
                    MoneyRewardService.updateUnClaimedWatchDramaTask(true)
                }
                // The next rung must lie strictly above today, so the rung just reached is never
                // picked again; the second updateProgress argument is true when no rung is left.
                val taskKey = findCurrentPendingTask()
                val currentTask = taskKey?.task()

                MoneyRewardService.updateProgress(0.0f, currentTask == null)
                if (taskKey != null && currentTask != null) {
                    MoneyRewardService.localTestLog("updateWatchDramaTaskDuration 有未完成的任务，taskKey=${currentTask.taskKay}")
                    hasWatchDramaTask = true
                    present = taskKey.startTime()
                    needAppendDuration = taskKey.needDuration()
                }else{
                    MoneyRewardService.localTestLog("updateWatchDramaTaskDuration 无未完成的任务")
                    hasWatchDramaTask = false
                }
                // A following rung keeps the tick alive. Otherwise the current rung is cleared,
                // and later ticks return false at the null check.
                if (currentTask != null) {
                    watchDramaTask = currentTask
                    return true
                } else {
                    watchDramaTask = null
                }
            }
        }
        return false
    }

    /** 看剧 30s 阶段性奖励 */
    private fun getIntervalRewardHint(): String? {
        // Splits the rung's reward evenly over its 30-second steps. For a rung from 300 to 900
        // with reward 100, the 20 steps give "5" by integer division. A rung shorter than 30
        // seconds yields null.
        val activityTime = watchDramaTask?.activityTime ?: 0
        val reward = watchDramaTask?.rewards?.get(0)?.reward_amount ?: 0
        val time = activityTime - present
        val count = time / 30
        if (count > 0) {
            return (reward / count).toString()
        }
        return null
    }

    /**
     * 领钜奖提示
     */
    private fun showRewardFeedback() {
        // Applies to the current rung only, and only when it has a task key; the branch order
        // matches the completion callback.
        watchDramaTask?.let { taskDetail ->
            if (taskDetail.taskKay != null) {
                val reward = taskDetail.rewards?.get(0)?.reward_amount ?: 0
                var hasRewardAnimShow = false
                // 奖励动画,
                if (taskDetail.durationTaskExtra?.ballPush == true) {
                    MoneyRewardService.showRewardAnim(reward.toString())
                    hasRewardAnimShow = true
                }
                // 奖励通知，底部弹出 banner-push
                if (taskDetail.durationTaskExtra?.bannerPush == true) {
                    val pendingTask = findCurrentPendingTask()?.task()
                    val nextReward = pendingTask?.rewards?.get(0)?.reward_amount ?: 0
                    val nextDuration = pendingTask?.activityTime  ?: 0
                    val timeRemain = nextDuration - (taskDetail.activityTime ?: 0)
                    MoneyRewardUiHelper.instance.showCoinNotification(reward, nextReward, timeRemain)
                    hasRewardAnimShow = true
                }
                if (!hasRewardAnimShow) {
                    // 默认奖励先飞
                    MoneyRewardService.showRewardAnim(reward.toString())
                }
            }

        }
    }

    /**
     * 启动观看定时器
     */
    fun startWatchTimer() {
        // Intent is recorded before any early return so that a later setTaskPageData can resume
        // ticking. The timer starts only for a pending first-login task or a current rung whose
        // isCompleted is false, and a new-user task alone does not start it.
        shouldTick = true
        if (timerRunning) return
        val shouldStartTimer = hasFirstLoginTask || (watchDramaTask?.isCompleted == false)
        if (!shouldStartTimer) return
        timerRunning = true
        handler.removeMessages(WATCH_DRAMA_MSG)
        handler.sendEmptyMessageDelayed(WATCH_DRAMA_MSG, WATCH_DRAMA_TIMER_INTERVAL)
    }

    /*
     * 停止观看定时器
     */
    fun stopWatchTimer() {
        // Intent is cleared even when nothing is scheduled, which stops setTaskPageData from
        // resuming the tick.
        shouldTick = false
        if (!timerRunning) return
        timerRunning = false
        handler.removeMessages(WATCH_DRAMA_MSG)
    }

    /**
     * 上传停留时间
     */
    fun uploadStayTime(stayTime: Long) {
        // Posts on a background task; the response is only logged and is not passed back to the
        // caller.
        CancelableTaskManager.inst().commit {
            try {
                val postData = HashMap<String, String>()
                postData["stay_time"] = stayTime.toString()
                postData["login_type"] = if (MoneyRewardService.hasLogin()) "1" else "0"
                val result = NetworkSender.doPostWithOutParser(stayTimeUrl, null, postData)
                AppUtils.localTestLog("MoneyRewardService", "uploadMoneyRewardStayTime result$result")
                if (result.isNullOrEmpty()) return@commit
                val statusCode = JSONObject(result).optInt("status_code", -1)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
    /**
     * 更新观看任务状态
     */
    fun markWatchTasksCompleted(totalDuration: Int): Boolean {
        // Marks every unfinished rung whose target is at or below totalDuration and returns
        // whether any changed; e.g. rungs of 300 and 900 with a total of 600 mark only 300. The
        // entries are the same objects received in setTaskPageData.
        if (!hasWatchDramaTask) return false
        if (watchDurationTaskList.isEmpty()) return false
        var isClaimed = false
        for (i in 0 until watchDurationTaskList.size) {
            val task = watchDurationTaskList[i]
            val taskTargetDuration = task.activityTime ?: 0
            if (task.isCompleted == false && taskTargetDuration <= totalDuration) {
                task.isCompleted = true
                isClaimed = true
            }
        }
        return isClaimed
    }

    /**
     * 上报新用户观看时长任务
     */
    private fun uploadNewWatchTask(taskKay: String, callback: (Boolean) -> Unit) {
        CancelableTaskManager.inst().commit {
            try {
                val postData = HashMap<String, String>()
                // todayWatchDuration is read when the committed task runs, not when the upload was
                // requested.
                postData["stay_time"] = todayWatchDuration.toString()
                postData["login_type"] = if (MoneyRewardService.hasLogin()) "1" else "0"
                postData["new_user_watch"] = taskKay
                val result = NetworkSender.doPostWithOutParser(stayTimeUrl, null, postData)
                AppUtils.localTestLog("MoneyRewardService", "uploadMoneyRewardStayTime result$result")
                if (result.isNullOrEmpty()) {
                    callback(false)
                    return@commit
                }
                val statusCode = JSONObject(result).optInt("status_code", -1)
                callback(statusCode == 0)
            } catch (e: Throwable) {
                e.printStackTrace()
                callback(false)
            }
        }
    }

    /**
     * 标记每日签到任务已完成
     */
    fun markDailySignInCompleted(isSuccess: Boolean) {
        // The first entry is marked and the list is emptied, so repeat calls do nothing until the
        // next reload; getFirstSignInTask still returns that same now-completed object from the
        // page data.
        if (dailySignInTask.isEmpty()) return
        dailySignInTask[0].isCompleted = true
        dailySignInTask.clear()
    }

    /**
     * 找到当前需要观看的todo任务
     */
    private fun findCurrentPendingTask(): PendingTask? {
        // Returns the first unfinished rung above today, whose start is the previous entry's
        // activityTime whether or not that entry is completed.
        if (!hasWatchDramaTask) return null
        if (watchDurationTaskList.isEmpty()) return null
        for (i in 0 until watchDurationTaskList.size) {
            val task = watchDurationTaskList[i]
            val taskStart = if (i != 0) watchDurationTaskList[i - 1].activityTime ?: 0 else 0
            val taskTargetDuration = task.activityTime ?: 0
            if (task.isCompleted == false && taskTargetDuration > todayWatchDuration) {
                return PendingTask(task, taskTargetDuration - taskStart, taskStart)
            }
        }
        return null
    }

    /**
     * 将状态重置
     */
    private fun resetState() {
        hasFirstLoginTask = false
        firstLoginTask = null
        hasWatchDramaTask = false
        watchDurationTaskList.clear()
        watchDramaTask = null
        dailySignInTask.clear()
    }

    override fun handleMsg(msg: Message?) {
        // Each tick adds one second, and addWatchDuration decides whether to send the next one.
        if (msg != null && msg.what == WATCH_DRAMA_MSG) {
            addWatchDuration(1)
        }
    }

    /**
     * Reads directly from the page data, so it is unaffected by markDailySignInCompleted emptying
     * dailySignInTask.
     */
    fun getFirstSignInTask(): TaskDetail? {
        val signInTasks = taskPageData?.taskMap?.signIn
        if (signInTasks.isNullOrEmpty()) return null
        return signInTasks[0]
    }

    /** 今日是否有未领取的看视频任务 */
    fun hasPendingWatchTask(): Boolean {
        // True when some rung is reached but not completed; e.g. unfinished rungs of 300 and 900
        // with today at 500.
        if (!hasWatchDramaTask) return false
        if (watchDurationTaskList.isEmpty()) return false
        return watchDurationTaskList.any { task ->
            val targetDuration = task.activityTime ?: 0
            task.isCompleted == false && targetDuration <= todayWatchDuration
        }
    }
    /** 未领取激励奖励总金额（累加所有 isCompleted=false 且已达标的阶梯） */
    fun getPendingRewardAmount(): Int {
        // Sums the first reward of every reached, unfinished rung without checking
        // hasWatchDramaTask.
        if (watchDurationTaskList.isEmpty()) return 0
        var total = 0
        for (task in watchDurationTaskList) {
            val targetDuration = task.activityTime ?: 0
            if (task.isCompleted == false && targetDuration <= todayWatchDuration) {
                total += task.rewards?.get(0)?.reward_amount ?: 0
            }
        }
        return total
    }

    /**
     * 获取下一个剧内奖励的前置时间
     */
    fun getNextRewardCountdown() : Long{
        // present + needAppendDuration is the end of the rung, so this returns the milliseconds
        // left; e.g. (600 - 450 + 300) * 1000 = 450000.
        return (needAppendDuration - todayWatchDuration + present) * 1000
    }

    // 时间点文案播报
    private fun showNextRewardHint() {
        // Shows a hint only when timeList contains the exact current total; it is called only at
        // multiples of 60 while inside a rung.
        if (watchDramaTask?.durationTaskExtra?.timeList?.contains(todayWatchDuration) == true) {
            val reward = watchDramaTask?.rewards?.get(0)?.reward_amount
            MoneyRewardService.showNextRewardHint(reward.toString(), getNextRewardCountdown())
        }
    }
}

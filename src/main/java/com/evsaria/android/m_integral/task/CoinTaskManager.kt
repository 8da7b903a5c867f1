/*
 * Tracks which coin tasks are still unfinished and reports each one as finished the first time its
 * matching user action arrives. Each event handler and gate check first loads the unfinished list
 * from IntegralService if not yet initialized. Handlers clear the matching flag before calling
 * finishCoinTask, so a task is reported once until reset() forces a reload.
 */
package com.evsaria.android.m_integral.task

import com.evsaria.android.i_integral.IntegralFeatureGate
import com.evsaria.android.i_integral.data.CoinTaskBean
import com.evsaria.android.m_integral.IntegralService
import com.evsaria.android.utils.AppUtils

/**
 * Manager for coin task lifecycle.
 * Handles 8 task types: digg, diss, follow, insertEyes, collect, comment, share, read.
 * Unfinished tasks are loaded lazily on first use.
 */
class CoinTaskManager : IntegralFeatureGate {

    /**
     * False until the first load; reset() clears it so the next handler or gate call loads again
     * from IntegralService.
     */
    private var initialized = false

    // Whether each task is still unfinished
    private var diggPending = false
    private var dissPending = false
    private var insertEyesPending = false
    private var collectPending = false
    private var commentPending = false
    private var sharePending = false

    // Follow task: stored as the bean since follow has userId extra data
    private var followTask: CoinTaskBean? = null

    private var readPending = false

    /**
     * Clears all state, then marks initialized before fetching, so an empty result still counts as
     * loaded and is not fetched again on every call. Keys that match none of the cases are
     * ignored.
     */
    private fun loadUnfinishedTasks() {
        reset()
        initialized = true
        val tasks = IntegralService.getAllUnFinishTasks()
        if (tasks.isEmpty()) return

        for (task in tasks) {
            when (task.taskKey) {
                CoinTaskConstants.TaskKeys.digg() -> diggPending = true
                CoinTaskConstants.TaskKeys.diss() -> dissPending = true
                CoinTaskConstants.TaskKeys.follow() -> followTask = task
                CoinTaskConstants.TaskKeys.insertEyes() -> insertEyesPending = true
                CoinTaskConstants.TaskKeys.collect() -> collectPending = true
                CoinTaskConstants.TaskKeys.comment() -> commentPending = true
                CoinTaskConstants.TaskKeys.share() -> sharePending = true
                CoinTaskConstants.TaskKeys.read() -> readPending = true
            }
        }
    }

    /**
     * Drops all cached task state; the next handler or gate call reloads the unfinished tasks.
     */
    fun reset() {
        initialized = false
        diggPending = false
        dissPending = false
        insertEyesPending = false
        collectPending = false
        commentPending = false
        sharePending = false
        readPending = false
        followTask = null
    }

    private fun finishTask(taskKey: String) {
        AppUtils.localTestLog("coin", "finishTask taskKey = $taskKey")
        IntegralService.getInst().finishCoinTask(taskKey)
    }

    // ---------- digg ----------

    fun onDigg() {
        if (!initialized) {
            initialized = true
            loadUnfinishedTasks()
        }
        AppUtils.localTestLog("coin", "digg")
        if (!diggPending) return
        // Cleared before reporting, so a second digg within the same load does not finish the task
        // again.
        diggPending = false
        finishTask(CoinTaskConstants.TaskKeys.digg())
    }

    // ---------- diss ----------

    fun onDiss() {
        if (!initialized) {
            initialized = true
            loadUnfinishedTasks()
        }
        AppUtils.localTestLog("coin", "diss")
        if (!dissPending) return
        dissPending = false
        finishTask(CoinTaskConstants.TaskKeys.diss())
    }

    // ---------- follow ----------

    fun onFollow(userId: Long) {
        if (!initialized) {
            initialized = true
            loadUnfinishedTasks()
        }
        AppUtils.localTestLog("coin", "follow userId=$userId")
        val task = followTask ?: return
        val taskKey = task.taskKey ?: return
        // Missing extra data or a missing user id yields 0, which the check below rejects.
        val targetId = followTask?.coinExtra?.followUserId ?: 0L
        // Finishes only when the stored task has a non-empty key and a positive followUserId equal
        // to userId. For example, with followUserId 42, onFollow(7) returns and keeps the task,
        // while onFollow(42) clears and finishes it.
        if (taskKey.isEmpty() || targetId <= 0 || targetId != userId) return
        followTask = null
        finishTask(taskKey)
    }

    // ---------- insertEyes ----------

    fun onInsertEyes() {
        if (!initialized) {
            initialized = true
            loadUnfinishedTasks()
        }
        AppUtils.localTestLog("coin", "insertEyes")
        if (!insertEyesPending) return
        insertEyesPending = false
        finishTask(CoinTaskConstants.TaskKeys.insertEyes())
    }

    // ---------- collect ----------

    fun onCollection() {
        if (!initialized) {
            initialized = true
            loadUnfinishedTasks()
        }
        AppUtils.localTestLog("coin", "collection")
        if (!collectPending) return
        collectPending = false
        finishTask(CoinTaskConstants.TaskKeys.collect())
    }

    // ---------- IntegralFeatureGate ----------

    override fun isEntranceShown(): Boolean {
        if (!initialized) {
            initialized = true
            loadUnfinishedTasks()
        }
        // Answers from the digg task's pending flag, so it turns false once onDigg finishes that
        // task.
        return diggPending
    }

    override fun isFeatureEnabled(): Boolean {
        if (!initialized) {
            initialized = true
            loadUnfinishedTasks()
        }
        // Answers from the diss task's pending flag, which onDiss clears.
        return dissPending
    }
}

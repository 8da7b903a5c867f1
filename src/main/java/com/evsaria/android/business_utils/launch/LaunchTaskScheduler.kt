package com.evsaria.android.business_utils.launch

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.evsaria.android.utils.log.Logger
import java.util.concurrent.Executors

/**
 * Start work that is put off until the first feed refresh: each task is scheduled at a DelayLevel
 * and runs that long after the feed's first refresh has loaded (at once, at its delay, if that has
 * already happened). The task_delayer start task opens the scheduler; tasks scheduled before then
 * wait for it. A task with inBackground runs on a background thread, the others on the main thread.
 */
object LaunchTaskScheduler {
    private const val TAG = "LaunchTaskScheduler"

    private class Task(val name: String, val level: DelayLevel, val runnable: Runnable, val inBackground: Boolean)

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val background by lazy { Executors.newSingleThreadExecutor { r -> Thread(r, "launch-delayed") } }
    private val pending = ArrayList<Task>()
    private var started = false
    /** uptime of the first feed refresh, 0 before it. */
    private var firstFeedLoadedAt = 0L

    @JvmStatic
    fun schedule(name: String, level: DelayLevel, runnable: Runnable, inBackground: Boolean) {
        val task = Task(name, level, runnable, inBackground)
        synchronized(this) {
            if (!started || firstFeedLoadedAt == 0L) {
                pending.add(task)
                return
            }
        }
        dispatch(task)
    }

    /** Same as schedule: posts the task at that level. */
    @JvmStatic
    fun postTask(name: String, level: DelayLevel, runnable: Runnable, inBackground: Boolean) {
        schedule(name, level, runnable, inBackground)
    }

    /** Opens the scheduler (the task_delayer start task). */
    @JvmStatic
    fun startDelayedTasks() {
        synchronized(this) {
            started = true
        }
        flush()
    }

    /** The feed's first refresh has loaded: the waiting tasks are timed from now. */
    @JvmStatic
    fun onFirstFeedLoaded() {
        synchronized(this) {
            if (firstFeedLoadedAt != 0L) {
                return
            }
            firstFeedLoadedAt = SystemClock.uptimeMillis()
        }
        flush()
    }

    @JvmStatic
    fun pendingCount(): Int = synchronized(this) { pending.size }

    private fun flush() {
        val ready: List<Task>
        synchronized(this) {
            if (!started || firstFeedLoadedAt == 0L) {
                return
            }
            ready = ArrayList(pending)
            pending.clear()
        }
        ready.forEach { dispatch(it) }
    }

    private fun dispatch(task: Task) {
        val loadedAt = synchronized(this) { firstFeedLoadedAt }
        val delay = maxOf(0L, loadedAt + task.level.delayMs - SystemClock.uptimeMillis())
        val run = Runnable {
            try {
                task.runnable.run()
            } catch (t: Throwable) {
                Logger.e(TAG, "task ${task.name} failed", t)
            }
        }
        mainHandler.postDelayed({
            if (task.inBackground) background.execute(run) else run.run()
        }, delay)
    }
}

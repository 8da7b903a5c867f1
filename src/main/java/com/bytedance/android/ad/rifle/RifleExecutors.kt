/*
 * Supplies background executors from the runtime's thread pool dependency, falling back to one
 * shared cached pool. It also supplies a main-thread executor that runs work inline when already
 * on the main thread.
 */
package com.bytedance.android.ad.rifle

import android.os.Handler
import android.os.Looper
import com.bytedance.ies.android.base.runtime.BaseRuntime
import java.util.concurrent.Executor
import java.util.concurrent.Executors

@Suppress("unused")
object RifleExecutors {
    fun getNormalExecutor(): Executor {
        return BaseRuntime.getThreadPoolExecutorDepend()?.normalThreadExecutor ?: fallbackBackgroundExecutor
    }

    fun getIoExecutor(): Executor {
        return BaseRuntime.getThreadPoolExecutorDepend()?.ioThreadExecutor ?: fallbackBackgroundExecutor
    }

    val mainThreadExecutor = MainThreadExecutor()

    class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable?) {
            // A delay of -1 means run now: inline on the main thread, otherwise posted with no
            // delay.
            executeDelayed(command, -1)
        }

        fun executeDelayed(runnable: Runnable?, delay: Long) {
            runnable?.let {
                // The inline run applies only to a negative delay; a delay of 0 from the main
                // thread is still posted to a later loop turn.
                if (delay < 0 && isMainThread()) {
                    runnable.run()
                    return
                }

                handler.postDelayed(runnable, if (delay < 0) 0 else delay)
            }
        }

        private fun isMainThread(): Boolean {
            return Looper.getMainLooper() == Looper.myLooper()
        }
    }

    /**
     * Created on first use and shared by both getters when the runtime offers no executors.
     */
    private val fallbackBackgroundExecutor: Executor by lazy { Executors.newCachedThreadPool() }
}

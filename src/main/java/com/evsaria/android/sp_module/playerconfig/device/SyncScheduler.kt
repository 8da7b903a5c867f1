/*
 * Runs a tick loop on the main looper through WeakHandler2 that reschedules itself after each
 * message; start restarts it at once and stop cancels the pending tick.
 */
package com.evsaria.android.sp_module.playerconfig.device

import android.os.Looper
import android.os.Message
import com.evsaria.android.sp_module.reflect.WeakHandler2

/**
 * 定时任务定时器
 */
class SyncScheduler(private val callback: TickSource) : WeakHandler2.MessageCallback {

    private val handler = WeakHandler2(Looper.getMainLooper(), this)

    fun start() {
        handler.removeMessages(1001)
        handler.sendEmptyMessage(1001)
    }

    fun stop() {
        handler.removeMessages(1001)
    }

    override fun onMessage(msg: Message?) {
        val tick = callback.getTimeMillis()
        // The delay aligns to the next 500 ms boundary of the source clock: at 1234 ms it is 266,
        // firing at 1500.
        val delayTime = 500
        // 对齐到下一个500ms周期
        handler.sendEmptyMessageDelayed(1001, delayTime - tick % delayTime)
    }

    interface TickSource {
        fun getTimeMillis(): Long
    }
}

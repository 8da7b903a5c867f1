/*
 * Measures elapsed uptime in milliseconds between start and stop. Calling start while running
 * keeps the first start time, and stop returns -1 when not running.
 */
package com.evsaria.android.sp_module.utils

import android.os.SystemClock

class StopWatch {

	private var startTime: Long = 0
	private var running: Boolean = false


	fun isRunning() = running


	fun start() {
		if (running) {
			return
		}
		running = true
		startTime = SystemClock.uptimeMillis()
	}

	fun stop(): Long {
		// 如果没有开始计时，返回 -1
		if (!running) {
			return -1
		}
		running = false
		return SystemClock.uptimeMillis() - startTime
	}
}

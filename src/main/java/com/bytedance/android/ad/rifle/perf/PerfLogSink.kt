package com.bytedance.android.ad.rifle.perf

/**
 * Where the landing-page performance tracker writes its log lines: the four levels, plus the
 * named forms (info/debug/warn/error) the tracker calls.
 */
interface PerfLogSink {
    fun i(tag: String, msg: String)

    fun v(tag: String, msg: String)

    fun w(tag: String, msg: String)

    fun e(tag: String, msg: String, throwable: Throwable?)

    fun info(tag: String, msg: String) = i(tag, msg)

    fun debug(tag: String, msg: String) = v(tag, msg)

    fun warn(tag: String, msg: String) = w(tag, msg)

    fun error(tag: String, msg: String) = e(tag, msg, null)
}

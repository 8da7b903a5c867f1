/*
 * Forwards every log call from the Lynx AbsLogDelegate to TtLynxServices.logger() at the same
 * priority, and replaces a null tag or message with an empty string. This covers the five level
 * methods and the priority-based log entry. The stored minimum level starts at WARN and answers
 * only getMinimumLoggingLevel and isLoggable; forwardLog does no filtering of its own.
 */
package com.bytedance.sdk.ttlynx.core.monitor

import android.util.Log
import com.bytedance.sdk.ttlynx.core.TtLynxServices
import com.lynx.tasm.base.AbsLogDelegate

/**
 * Lynx 底层日志桥接：把 Lynx 引擎内部输出的日志（v/d/i/w/e 与统一入口 log）
 * 转发到 TTLynx 的日志通道。
 */
object LynxLogBridge : AbsLogDelegate() {

    /** Lynx 侧最低输出日志级别。 */
    private var minimumLoggingLevel = Log.WARN

    override fun setMinimumLoggingLevel(level: Int) {
        minimumLoggingLevel = level
    }

    override fun getMinimumLoggingLevel(): Int = minimumLoggingLevel

    /**
     * A level passes when it is at or above the minimum, so with the default WARN both WARN and
     * ERROR pass while INFO does not.
     */
    override fun isLoggable(level: Int): Boolean = minimumLoggingLevel <= level

    override fun v(tag: String?, msg: String?) = forwardLog(Log.VERBOSE, tag, msg)
    override fun d(tag: String?, msg: String?) = forwardLog(Log.DEBUG, tag, msg)
    override fun i(tag: String?, msg: String?) = forwardLog(Log.INFO, tag, msg)
    override fun w(tag: String?, msg: String?) = forwardLog(Log.WARN, tag, msg)
    override fun e(tag: String?, msg: String?) = forwardLog(Log.ERROR, tag, msg)

    override fun log(priority: Int, tag: String?, msg: String?) = forwardLog(priority, tag, msg)

    /**
     * 把 Lynx 透传的 (priority, tag, msg) 转发至 TTLynx 日志通道，空的 tag/msg 以空串代替。
     */
    private fun forwardLog(priority: Int, tag: String?, msg: String?) {
        TtLynxServices.logger().log(priority, tag.orEmpty(), msg.orEmpty())
    }
}

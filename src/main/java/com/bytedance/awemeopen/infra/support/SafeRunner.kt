/*
 * Runs a block and swallows every Throwable it throws, reporting it at priority p0 with the given
 * bizType, sign and stack trace; the caller gets no sign that the block failed.
 */
package com.bytedance.awemeopen.infra.support

import android.util.Log
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter

object SafeRunner {
    fun runSafely(bizType: String, sign: String, block: () -> Unit) {
        try {
            block.invoke()
        } catch (e: Throwable) {
            val stackTraceString = Log.getStackTraceString(e)
            ExceptionReporter.reportCustomException(ErrorPriority.p0, bizType, sign, stackTraceString, e)
        }
    }
}

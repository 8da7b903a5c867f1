package com.bytedance.awemeopen.infra.util

import android.util.Log

/** Stack traces as text for the SDK's logs and reports. */
object ThrowableUtils {
    fun getStackTraceString(t: Throwable?): String = Log.getStackTraceString(t)
}

package com.evsaria.android.social.base.applog_impl.util

import android.content.Context
import com.ss.android.common.util.ToolUtils

/** Whether the context's process is the app's main process (events go to the main process over IPC otherwise). */
object MainProcessChecker {
    @JvmStatic
    fun isMainProcess(context: Context?): Boolean = context != null && ToolUtils.isMainProcess(context)
}

package com.bytedance.awemeopen.infra.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * Whether the app's process is in the foreground (a visible activity of it is in front), as the
 * system ranks the running processes. A null context counts as background.
 */
object AppForegroundUtils {

    fun isForeground(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val pid = Process.myPid()
        return manager.runningAppProcesses?.any {
            it.pid == pid && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }

    fun isAppForeground(context: Context?): Boolean = isForeground(context)
}

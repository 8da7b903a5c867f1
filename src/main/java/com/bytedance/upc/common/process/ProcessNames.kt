package com.bytedance.upc.common.process

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * The name of the process this code runs in, from the running-process list; null when unknown.
 */
internal fun resolve(context: Context): String? {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
    val pid = Process.myPid()
    return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
}

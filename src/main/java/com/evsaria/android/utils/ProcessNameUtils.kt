/*
 * Finds the current process name by trying Application.getProcessName on API 28 and later, then
 * the running-process entry matching this pid, then the package name; the first non-null result is
 * cached.
 */
package com.evsaria.android.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/** The name of the process this code runs in (the package name for the main process). */
object ProcessNameUtils {
    @Volatile
    private var cached: String? = null

    @JvmStatic
    fun getProcessName(context: Context?): String? {
        // Once a name is cached, later calls ignore the context they pass.
        cached?.let { return it }
        var name: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName()
        }
        if (name.isNullOrEmpty() && context != null) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            name = am?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }
        if (name.isNullOrEmpty()) {
            name = context?.packageName
        }
        // A null result is not kept, so the next call tries again.
        cached = name
        return name
    }
}

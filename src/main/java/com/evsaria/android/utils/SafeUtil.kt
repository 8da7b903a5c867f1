package com.evsaria.android.utils

import android.content.Context
import android.os.Build
import android.webkit.WebView

/**
 * WebView data of processes other than the main one goes to a directory of its own (Android P
 * refuses one data directory shared by two processes).
 */
object SafeUtil {
    @JvmStatic
    fun initWebData(isMainProcess: Boolean, context: Context) {
        if (isMainProcess || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        val process = android.app.Application.getProcessName() ?: return
        val suffix = process.substringAfterLast(':', process.substringAfterLast('.'))
        try {
            WebView.setDataDirectorySuffix(suffix)
        } catch (e: IllegalStateException) {
            // a WebView was already made in this process
        }
    }
}

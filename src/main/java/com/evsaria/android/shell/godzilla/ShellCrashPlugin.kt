package com.evsaria.android.shell.godzilla

import com.bytedance.platform.godzilla.plugin.c
import com.ss.android.agilelogger.ALog

/**
 * The shell's crash plugin: writes an uncaught exception to the app log and flushes it before the
 * crash goes on (it never swallows the crash).
 */
class ShellCrashPlugin : c() {
    override fun a(thread: Thread, throwable: Throwable): Boolean {
        ALog.e("ShellCrashPlugin", "uncaught in ${thread.name}: ${throwable.stackTraceToString()}")
        ALog.flush()
        return false
    }

    override fun b(): String = "ShellCrashPlugin"
}

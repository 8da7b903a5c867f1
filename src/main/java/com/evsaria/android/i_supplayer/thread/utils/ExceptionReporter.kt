package com.evsaria.android.i_supplayer.thread.utils

import android.util.Log

/** Reports a caught exception that the code survives (logged with its context). */
object ExceptionReporter {
    @JvmStatic
    fun report(throwable: Throwable, message: String?) {
        Log.w("ExceptionReporter", message ?: "", throwable)
    }
}

package com.bytedance.awemeopen.infra.util.exception

import android.util.Log

/** The throwable's stack trace as text (empty for an UnknownHostException, as Log writes it). */
fun Throwable.toStackTraceString(): String = Log.getStackTraceString(this)

/*
 * Finds the Activity behind a context, launches intents for a result through ActivityResultHelper
 * with a lambda callback, and renders stack traces through Log.
 */
package com.bytedance.awemeopen.infra.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.util.Log
import androidx.annotation.UiThread

object ActivityUtils {

    fun getActivity(context: Context?): Activity? {
        // Activity is checked before ContextWrapper because an Activity is itself a
        // ContextWrapper; other wrappers are unwrapped recursively through baseContext, and null
        // or a plain Context gives null.
        return when (context) {
            is Activity -> {
                context
            }

            is ContextWrapper -> {
                getActivity(context.baseContext)
            }

            else -> {
                null
            }
        }
    }

    @UiThread
    fun startActivityForResult(
        activity: Activity,
        intent: Intent,
        callback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit
    ) {
        // Off the main thread nothing is launched, and the callback gets (-1, -2, null) at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            callback.invoke(-1, -2, null)
            return
        }
        ActivityResultHelper(activity).startForResult(
            intent,
            ResultCallbackAdapter(callback)
        )
    }

    fun Throwable.stackTraceToString(): String = Log.getStackTraceString(this)
    fun toStackTraceString(t: Throwable?): String = Log.getStackTraceString(t)
}

/*
 * Walks down a chain of ContextWrapper base contexts to the first Activity, and returns null for a
 * null context or one with no Activity underneath.
 */
package com.evsaria.android.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextUtils {

    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var context = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }
}

package com.ss.android.ad.lynx.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Size and context helpers of the ad Lynx views. */
object AdLynxUIUtils {
    @JvmStatic
    fun px2dip(context: Context?, px: Int): Int {
        val density = context?.resources?.displayMetrics?.density ?: 1f
        return (px / density + 0.5f).toInt()
    }

    /** The Activity a (possibly wrapped) context belongs to, or null. */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var c = context
        while (c != null) {
            if (c is Activity) return c
            c = (c as? ContextWrapper)?.baseContext
        }
        return null
    }
}

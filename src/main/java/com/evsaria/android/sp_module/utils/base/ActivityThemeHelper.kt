/*
 * Checks an Activity's theme for translucent or floating window attributes. It also uses
 * reflection to clear the screen orientation held in the Activity's private mActivityInfo field,
 * reporting with a Boolean whether the reflective steps ran without throwing.
 */
package com.evsaria.android.sp_module.utils.base

import android.app.Activity
import android.content.pm.ActivityInfo
import kotlin.jvm.JvmStatic

object ActivityThemeHelper {
    fun isWindowTranslucent(activity: Activity): Boolean {
        // The array holds a single attribute, so index 0 is windowIsTranslucent, and false is used
        // when the theme leaves it unset. Recycling after the read returns the TypedArray for
        // reuse.
        val typedArray = activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
        val booleanValue = typedArray.getBoolean(0, false)
        typedArray.recycle()
        return booleanValue
    }

    fun isWindowFloating(activity: Activity): Boolean {
        val typedArray = activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsFloating))
        val booleanValue = typedArray.getBoolean(0, false)
        typedArray.recycle()
        return booleanValue
    }

    @JvmStatic
    fun isTranslucentOrFloating(activity: Activity): Boolean {
        return isWindowTranslucent(activity) || isWindowFloating(activity)
    }

    @JvmStatic
    fun unlockScreenOrientation(activity: Activity): Boolean {
        // Any Throwable from the field lookup, the access change or the read ends in the empty
        // catch and yields false.
        try {
            val activityClass = Activity::class.java //  找到activity中mActivityInfo的screenOrientation属性，并将其设为未指定方向
            //  通过调用它的getDeclaredField()，能够去获得属性本身
            val activityInfo = activityClass.getDeclaredField("mActivityInfo")

            activityInfo.isAccessible = true
            val info = activityInfo.get(activity) as? ActivityInfo
            info?.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            activityInfo.isAccessible = false
            return true
        } catch (e: Throwable) {
        }
        return false
    }
}

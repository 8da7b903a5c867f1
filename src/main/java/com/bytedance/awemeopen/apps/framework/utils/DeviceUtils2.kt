package com.bytedance.awemeopen.apps.framework.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration

object DeviceUtils2 {

    /** True when the context is an Activity shown in split-screen or freeform mode. */
    @JvmStatic
    fun isInMultiWindowMode(context: Context?): Boolean = (context as? Activity)?.isInMultiWindowMode == true

    /** Tablets: the configuration's screen size is large or bigger. */
    @JvmStatic
    fun isPad(context: Context?): Boolean {
        val layout = context?.resources?.configuration?.screenLayout ?: return false
        return (layout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}

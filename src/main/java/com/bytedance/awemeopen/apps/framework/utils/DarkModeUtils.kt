package com.bytedance.awemeopen.apps.framework.utils

import android.content.Context
import android.content.res.Configuration

/** Whether the context's configuration is in night (dark) mode. */
object DarkModeUtils {

    @JvmStatic
    fun isDarkMode(context: Context?): Boolean {
        val uiMode = context?.resources?.configuration?.uiMode ?: return false
        return uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}

package com.bytedance.awemeopen.apps.framework.comment.write.utils

import android.content.res.Resources

/** Whether the device shows an on-screen navigation bar, as the system's config says. */
object NavBarHelper {

    @JvmStatic
    fun hasNavigationBar(): Boolean {
        val res = Resources.getSystem()
        val id = res.getIdentifier("config_showNavigationBar", "bool", "android")
        return id > 0 && res.getBoolean(id)
    }
}

package com.evsaria.android.social.base.applog_impl.util

import android.os.Build

/** The ROM's name and version as the device reports it (display id), with a trailing separator. */
object RomInfoProvider {
    @JvmStatic
    fun getRomVersion(): String = (Build.DISPLAY ?: "") + "_"
}

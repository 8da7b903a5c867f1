package com.evsaria.android.business_utils.applog

import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.log.Logger

/** Debug trace of app log events: written to the log in the local_test channel only. */
object AppLogDebugUtil {
    @JvmStatic
    fun log(tag: String?, msg: String?) {
        if (ChannelUtil.isLocalTest()) {
            Logger.i(tag ?: "AppLogDebug", msg ?: "")
        }
    }

    /** The same, with the error that came with the message. */
    @JvmStatic
    fun log(tag: String?, msg: String?, error: Throwable?) {
        log(tag, if (error == null) msg else "$msg: $error")
    }
}

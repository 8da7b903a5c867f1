/*
 * Wraps an AppInfo2 in a new anonymous AppContext on each create call; every getter reads the
 * info's field at call time.
 */
package com.evsaria.android.social.base.applog_impl.core

import android.content.Context
import com.evsaria.android.social.base.applog.config.AppInfo2
import com.evsaria.android.social.base.applog.service.IAppLogService
import com.ss.android.common.AppContext

/** The AppLog SDK's view of the app, read from the app's AppInfo2. */
object AppContextFactory {
    @JvmStatic
    fun create(info: AppInfo2, service: IAppLogService): AppContext = object : AppContext {
        override fun getContext(): Context = info.context
        // Null string fields become empty strings, and the tweaked channel is the same value as
        // the channel.
        override fun getChannel(): String = info.channel ?: ""
        override fun getTweakedChannel(): String = info.channel ?: ""
        override fun getAid(): Int = info.aid
        override fun getVersion(): String = info.appVersion ?: ""
        override fun getVersionCode(): Int = info.versionCode
        override fun getAppName(): String = info.appName ?: ""
    }
}

package com.evsaria.android.social.base.applog_impl.core

import android.content.Context

/** What the app's AppLog front adds beyond IAppLogService: the device's IMEI as AppLog reports it. */
interface AppLogExtendedService {
    fun getIMEI(context: Context): String?
}

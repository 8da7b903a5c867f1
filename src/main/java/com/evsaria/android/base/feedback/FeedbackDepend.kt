package com.evsaria.android.base.feedback

import com.evsaria.android.business_utils.config.AppConfig
import com.ss.android.common.applog.AppLog

/** What feedback is sent with: the app's feedback key, aid and the device id. */
object FeedbackDepend {
    fun getAppKey(): String = AppConfig.getFeedbackAppkey()

    fun getAid(): Int = AppConfig.getAID()

    fun getDeviceId(): String = AppLog.getServerDeviceId()
}

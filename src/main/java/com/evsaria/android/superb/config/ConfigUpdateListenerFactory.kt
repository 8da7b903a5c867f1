package com.evsaria.android.superb.config

import android.content.Context
import com.evsaria.android.base.deviceinfo.DeviceInfoUploader
import com.ss.android.common.applog.AppLog

/**
 * The listener of AppLog's register-config updates: the device-info upload, which goes out once
 * the config (device and install ids) is there.
 */
object ConfigUpdateListenerFactory {
    @JvmStatic
    fun create(context: Context): AppLog.ConfigUpdateListener = DeviceInfoUploader
}

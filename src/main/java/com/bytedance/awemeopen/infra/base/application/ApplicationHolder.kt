package com.bytedance.awemeopen.infra.base.application

import android.app.Application
import android.content.Context

/**
 * The host's Application, set once when the SDK starts (Aos.init, from AoHostService.getHostApplication).
 * Callers read it as the property `application` or through getApplication()/getAppContext().
 */
object ApplicationHolder {
    private var app: Application? = null

    @JvmStatic
    fun getApplication(): Application = app ?: throw IllegalStateException("the SDK is not started (Aos.init)")

    @JvmStatic
    fun setApplication(application: Application) {
        app = application
    }

    val application: Application
        @JvmName("application") get() = getApplication()

    @JvmStatic
    fun getAppContext(): Context = getApplication()
}

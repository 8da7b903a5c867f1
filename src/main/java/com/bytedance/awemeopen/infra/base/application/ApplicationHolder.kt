package com.bytedance.awemeopen.infra.base.application

import android.app.Application
import android.content.Context

/** The host's Application, set once when the SDK starts (Aos.init, from AoHostService.getHostApplication). */
object ApplicationHolder {
    @JvmStatic
    lateinit var application: Application

    @JvmStatic
    fun getAppContext(): Context = application
}

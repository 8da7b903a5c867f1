package com.bytedance.awemeopen.awemesdk.controller

import com.bytedance.awemeopen.export.api.IAosController
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.context.AoHostService

/**
 * The SDK's entry for the host app. init() starts it once: the host Application (from the host's
 * AoHostService, registered with BdpManager) becomes ApplicationHolder's, and the host service is
 * told to init. The public API is AosControllerImpl, which calls init() on its first entry.
 */
object Aos {
    @Volatile
    private var inited = false

    @Synchronized
    fun init() {
        if (inited) {
            return
        }
        val hostService = ServiceUtils.getService(AoHostService::class.java)
        ApplicationHolder.setApplication(hostService.getHostApplication())
        hostService.init()
        inited = true
    }

    fun isInited(): Boolean = inited

    /**
     * The public API, AosControllerImpl. Its initializer already looks the SDK's services up, so the
     * SDK is started first.
     */
    val controller: IAosController by lazy {
        init()
        AosControllerImpl
    }
}

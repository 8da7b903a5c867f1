/*
 * When invoked with the ttlynx core service, passes to its a overloads the application, a cache
 * controller, the resource loader, the host bridge, configs and the kit service built by
 * LynxInitializer, and a LynxEnabledProvider.
 */
package com.evsaria.android.m_lynx.init

import android.app.Application

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.ttlynx.core.c_2
import com.bytedance.sdk.ttlynx.resource.b_2

class LynxInitConfigurer(private val ctx: Application) : Function1<c_2, Unit> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(service: c_2) {
        if (PatchProxy.proxy(
                arrayOf<Any>(service),
                this,
                changeQuickRedirect,
                false,
                15652
            ).isSupported
        ) return
        // CacheControllerImpl and LynxEnabledProvider are new instances on each invoke, so a
        // second call hands over new objects rather than reusing earlier ones.
        service.apply {
            a(ctx)
            a(CacheControllerImpl())
            a(LynxInitializer.createResourceLoader())
            a(LynxInitializer.createHostBridge())
            a(LynxInitializer.createInitConfig())
            a(b_2.a.a())
            a(LynxInitializer.createKitService())
            a(LynxInitializer.createLynxConfig(ctx))
            a(LynxEnabledProvider())
        }
    }
}

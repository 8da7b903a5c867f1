/*
 * Builds the ServiceMap for ad containers by binding the web, Lynx global config, container and
 * bridge service interfaces to their ad implementations.
 */
package com.bytedance.ies.android.rifle.initializer.ad

import com.bytedance.android.ad.rifle.provider.WebClientProvider
import com.bytedance.ies.android.rifle.container.RifleContainerService
import com.bytedance.ies.bullet.core.kit.service.IBridgeService
import com.bytedance.ies.bullet.kit.lynx.service.ILynxGlobalConfigService
import com.bytedance.ies.bullet.kit.web.service.IWebService
import com.bytedance.ies.bullet.service.base.impl.ServiceMap

class ServiceMapFactory {
    companion object {
        /**
         * Each call creates fresh service instances; clientFactory reaches only AdWebClient, and
         * null keeps its default chrome client.
         */
        fun createServiceMap(clientFactory: WebClientProvider? = null): ServiceMap {
            return ServiceMap.Builder().also {
                it.register(IWebService::class.java, AdWebClient(clientFactory))
                it.register(ILynxGlobalConfigService::class.java, AdLynxGlobalConfigService())
                it.register(RifleContainerService::class.java, AdContainerService())
                it.register(IBridgeService::class.java, AdBridgeService())
            }.build()
        }
    }
}

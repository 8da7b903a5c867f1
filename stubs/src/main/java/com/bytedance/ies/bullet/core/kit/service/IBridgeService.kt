// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the service giving a container its bridge methods.
package com.bytedance.ies.bullet.core.kit.service

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.api.IBulletService
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

interface IBridgeService : IBulletService {
    /** Whether the page may be closed by swiping back. */
    fun a(): Boolean

    /** Whether the page may stop the swipe back. */
    fun b(): Boolean

    fun createBridges(providerFactory: ContextProviderFactory): List<IBridgeMethod>

    /** The bridge methods in their IDL form. */
    fun a(providerFactory: ContextProviderFactory): List<IDLXBridgeMethod>
}

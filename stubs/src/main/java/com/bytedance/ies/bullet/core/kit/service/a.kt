// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the base bridge service (obfuscated name): no swipe
// back, not interceptable, no bridge methods.
package com.bytedance.ies.bullet.core.kit.service

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

abstract class a : BaseBulletService(), IBridgeService {
    override fun a(): Boolean = false

    override fun b(): Boolean = false

    override fun createBridges(providerFactory: ContextProviderFactory): MutableList<IBridgeMethod> = mutableListOf()

    override fun a(providerFactory: ContextProviderFactory): List<IDLXBridgeMethod> = emptyList()
}

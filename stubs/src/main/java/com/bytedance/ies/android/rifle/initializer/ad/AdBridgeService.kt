// Stand-in for the Rifle hybrid-container SDK (initializer.ad.AdBridgeService): the ad bid's bridge service: the container's own methods plus the host's.
package com.bytedance.ies.android.rifle.initializer.ad

import com.bytedance.ies.android.rifle.initializer.bridge.BridgeMethods
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod

class AdBridgeService : com.bytedance.ies.bullet.core.kit.service.a() {
    override fun createBridges(providerFactory: ContextProviderFactory): MutableList<IBridgeMethod> =
        BridgeMethods.createBridgeMethods(providerFactory, null)
}

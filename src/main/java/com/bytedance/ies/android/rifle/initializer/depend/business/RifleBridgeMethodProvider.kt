/*
 * Narrows IBridgeMethodProvider for Rifle by redeclaring createBridges with the same signature and
 * adding no members.
 */
package com.bytedance.ies.android.rifle.initializer.depend.business

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod

interface RifleBridgeMethodProvider : IBridgeMethodProvider {
    override fun createBridges(providerFactory: ContextProviderFactory): List<IBridgeMethod>
}

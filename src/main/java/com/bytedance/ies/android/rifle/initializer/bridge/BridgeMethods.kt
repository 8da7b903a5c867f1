/*
 * Assembles the bridge method list for a container. The X-bridge methods converted for Bullet come
 * first, then a fixed set of built-in methods, then any extras from the passed provider and from a
 * provider registered in the context factory. createXBridgeMethods prepares the X-bridge provider,
 * builds a separate X context factory that refers back to the Bullet one, and collects platform
 * data processors for the conversion.
 */
package com.bytedance.ies.android.rifle.initializer.bridge

import android.content.Context
import com.bytedance.ies.android.rifle.ImplProviders
import com.bytedance.ies.android.rifle.initializer.depend.business.IBridgeMethodProvider
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.xbridge.api.INameSpaceProvider
import com.bytedance.ies.xbridge.api.PlatformDataProcessor
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ies.xbridge.platform.bullet.BulletXBridgeConverter

object BridgeMethods {
    val instance: BridgeMethods get() = this

    fun createBridgeMethods(providerFactory: ContextProviderFactory, provider: IBridgeMethodProvider?) = mutableListOf<IBridgeMethod>().apply {
        this.addAll(createXBridgeMethods(providerFactory))
        this.add(BroadcastMethod(providerFactory))
        this.add(AppInfoMethod(providerFactory))
        this.add(ShowToastMethod(providerFactory))
        this.add(SendMonitorEventMethod(providerFactory))
        this.add(CloseMethod(providerFactory))
        this.add(SetSlideBackMethod(providerFactory))
        this.add(UpdateNavBarMethod(providerFactory))
        this.add(RiflePopupAdjustHeightEvent(providerFactory))

        // Extras from the argument go in before those from the registered provider; a null
        // provider or an empty list adds nothing.
        provider?.createBridges(providerFactory)?.takeIf { it.isNotEmpty() }?.let { addAll(it) }
        providerFactory.provideInstance(IBridgeMethodProvider::class.java)?.createBridges(providerFactory)?.takeIf { it.isNotEmpty() }?.let { addAll(it) }
    }

    fun createXBridgeMethods(providerFactory: ContextProviderFactory): List<IBridgeMethod> {
        // prepare is called on every createXBridgeMethods call, before the X factory is built.
        ImplProviders.getXBridgeProvider()?.prepare()
        val contextProviderFactory = XContextProviderFactory()
        contextProviderFactory.registerWeakHolder(Context::class.java,providerFactory.provideInstance(Context::class.java))
        contextProviderFactory.registerWeakHolder(ContextProviderFactory::class.java,providerFactory)
        contextProviderFactory.registerHolder(INameSpaceProvider::class.java, NameSpaceProvider())
        val platformDataProcessors = mutableListOf<PlatformDataProcessor>()
        // The Lynx processor is added before the web one; either is skipped when its provider or
        // processor is null.
        ImplProviders.getLynxProvider()?.platformDataProcessor?.let { platformDataProcessors.add(it) }
        ImplProviders.getWebProvider()?.platformDataProcessor?.let { platformDataProcessors.add(it) }
        return BulletXBridgeConverter.createBridgeMethods(
            contextProviderFactory, providerFactory,platformDataProcessors, "rifle_x_bridge"
        )
    }
}

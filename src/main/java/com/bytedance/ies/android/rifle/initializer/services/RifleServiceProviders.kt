/*
 * Supplies the pieces a Rifle container is built from: web and Lynx global config, a
 * root-container factory, and a kit service that assembles the bridge method lists. The two config
 * getters ask ImplProviders first and fall back to an anonymous subclass with no overrides. The
 * kit service reads network settings from RifleSettingManager on each call, so the slide-back
 * flags and the optional XBridge holders follow the current settings. The XBridge list is built in
 * three groups: built-in methods passed through IStatefulRifleBridgeFilter, then custom methods
 * from RifleBridgeMethodProvider, then XBridge classes registered under "rifle_x_bridge", each
 * bound to a new XContextProviderFactory.
 */
package com.bytedance.ies.android.rifle.initializer.services

import android.content.Context
import com.bytedance.ies.android.rifle.ImplProviders
import com.bytedance.ies.android.rifle.container.ContainerContextProvider
import com.bytedance.ies.android.rifle.container.RifleBulletService
import com.bytedance.ies.android.rifle.container.RifleCommonRootContainer
import com.bytedance.ies.android.rifle.initializer.bridge.AppInfoMethod
import com.bytedance.ies.android.rifle.initializer.bridge.BridgeMethods
import com.bytedance.ies.android.rifle.initializer.bridge.BroadcastMethod
import com.bytedance.ies.android.rifle.initializer.bridge.CloseMethod
import com.bytedance.ies.android.rifle.initializer.bridge.RiflePopupAdjustHeightEvent
import com.bytedance.ies.android.rifle.initializer.bridge.SendMonitorEventMethod
import com.bytedance.ies.android.rifle.initializer.bridge.SetSlideBackMethod
import com.bytedance.ies.android.rifle.initializer.bridge.ShowToastMethod
import com.bytedance.ies.android.rifle.initializer.bridge.UpdateNavBarMethod
import com.bytedance.ies.android.rifle.initializer.depend.business.IBridgeMethodProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.ILynxBehaviorProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.IStatefulRifleBridgeFilter
import com.bytedance.ies.android.rifle.initializer.depend.business.RifleBridgeMethodProvider
import com.bytedance.ies.android.rifle.settings.RifleSettingManager
import com.bytedance.ies.android.rifle.utils.RifleFlags
import com.bytedance.ies.bullet.base.bridge.e
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.kit.bridge.IEvent
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.lynx.service.ILynxGlobalConfigService
import com.bytedance.ies.bullet.kit.web.b.b
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.bullet.service.context.IContextProviderFactory
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.api.IContainerIDProvider
import com.bytedance.ies.xbridge.api.INameSpaceProvider
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import org.json.JSONObject

object RifleServiceProviders {

/**
 * The fallback is used when getWebProvider() returns null or its webGlobalConfigService is null;
 * it overrides nothing, so it keeps its base class behaviour.
 */
fun getWebGlobalConfig(): b {
    return ImplProviders.getWebProvider()?.webGlobalConfigService ?: object : com.bytedance.ies.bullet.kit.web.b.a() {}
}

/**
 * provider is passed only to the Lynx provider; on the fallback path it is ignored.
 */
fun getLynxGlobalConfig(provider: ILynxBehaviorProvider): ILynxGlobalConfigService {
    return ImplProviders.getLynxProvider()?.getLynxGlobalConfigService(provider)
        ?: object : com.bytedance.ies.bullet.kit.lynx.service.a() {}
}

/**
 * Each call returns a new service whose root containers are RifleCommonRootContainer instances
 * wrapping the given context factory.
 */
fun createContainerFactory(): RifleBulletService {
    return object : RifleBulletService() {
        override fun createRootContainer(context: IContextProviderFactory): ContainerContextProvider {
            return RifleCommonRootContainer(context)
        }
    }
}

/**
 * provider is used only by createBridges; the XBridge list built in a(providerFactory) does not
 * read it.
 */
fun createKitService(
    provider: IBridgeMethodProvider
): com.bytedance.ies.bullet.core.kit.service.a {
    return object : com.bytedance.ies.bullet.core.kit.service.a() {

        /**
         * The settings flag wins whenever the chain yields a value; the base implementation is
         * used only when getNetworkSettings() or the flag is null.
         */
        override fun a(): Boolean {
            return RifleSettingManager.instance.getNetworkSettings()?.isSlideBackEnabled() ?: super.a()
        }

        override fun b(): Boolean {
            return RifleSettingManager.instance.getNetworkSettings()?.isSlideBackInterceptEnabled() ?: super.b()
        }

        /**
         * The result is a fresh ArrayList, so the caller can modify it without touching the list
         * createBridgeMethods returned.
         */
        override fun createBridges(providerFactory: ContextProviderFactory): MutableList<IBridgeMethod> {
            return ArrayList<IBridgeMethod>().apply {
                addAll(BridgeMethods.instance.createBridgeMethods(providerFactory, provider))
            }
        }

        /**
         * Builds the XBridge list in three groups, in this order: filtered built-ins, custom
         * bridges, then namespace-registered classes.
         */
        override fun a(providerFactory: ContextProviderFactory): List<IDLXBridgeMethod> {
            // A method is kept when no IStatefulRifleBridgeFilter is provided or when filter(name)
            // returns true. The filter is looked up again for each method. For example, if it
            // returns false for a method's name, that method is dropped before mapping.
            val selfBridges = ArrayList<IBridgeMethod>().apply {
                addAll(BridgeMethods.instance.createXBridgeMethods(providerFactory))
                add(BroadcastMethod(providerFactory))
                add(AppInfoMethod(providerFactory))
                add(ShowToastMethod(providerFactory))
                add(SendMonitorEventMethod(providerFactory))
                add(CloseMethod(providerFactory))
                add(SetSlideBackMethod(providerFactory))
                add(UpdateNavBarMethod(providerFactory))
                add(RiflePopupAdjustHeightEvent(providerFactory))
            }.filter { method ->
                providerFactory.provideInstance(IStatefulRifleBridgeFilter::class.java)?.filter(method.name) ?: true
            }.map { method ->
                e.a.a(method)
            }

            // Custom bridges skip the stateful filter; a missing provider or a null list gives an
            // empty group.
            val customBridges = providerFactory.provideInstance(
                RifleBridgeMethodProvider::class.java
            )?.createBridges(providerFactory)?.map { method ->
                e.a.a(method)
            } ?: emptyList()

            val bridges = selfBridges + customBridges

            val xBridges = ArrayList<IDLXBridgeMethod>().apply {
                // A new factory is built on every call, so holders registered here are shared only
                // by the XBridge instances created in this call.
                val xContextProviderFactory = XContextProviderFactory().apply {
                    // provideInstance may return null; the value is registered as is.
                    registerWeakHolder(
                        Context::class.java,
                        providerFactory.provideInstance(Context::class.java)
                    )

                    registerWeakHolder(
                        ContextProviderFactory::class.java,
                        providerFactory
                    )

                    // getMethodList below uses the same literal, so the two strings must stay
                    // equal.
                    registerHolder(
                        INameSpaceProvider::class.java,
                        object : INameSpaceProvider {
                            override fun getNameSpace(): String {
                                return "rifle_x_bridge"
                            }
                        }
                    )

                    // Optional holders are switched on by bits of the settings value
                    RifleSettingManager.instance.getNetworkSettings()?.inputMode?.let { mode ->
                        if (RifleFlags.isJsEventEnabled(mode)) {
                            registerHolder(
                                XBridgeMethod.JsEventDelegate::class.java,
                                object : XBridgeMethod.JsEventDelegate {
                                    override fun sendJsEvent(eventName: String, eventParams: XReadableMap?) {
                                        // The container is looked up when the event is sent, not
                                        // when the holder is registered. If none is provided, the
                                        // event is dropped without error.
                                        providerFactory.provideInstance(
                                            IBulletContainer::class.java
                                        )?.onEvent(object : IEvent {

                                            // The params are converted once, when the IEvent
                                            // object is created; null params become an empty
                                            // JSONObject.
                                            val jsonParams: JSONObject =
                                                eventParams?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
                                                    ?: JSONObject()

                                            override fun getName(): String = eventName

                                            override fun getParams(): Any = jsonParams

                                        })
                                    }
                                }
                            )
                        }

                        if (RifleFlags.isContainerIdEnabled(mode)) {
                            registerHolder(
                                IContainerIDProvider::class.java,
                                object : IContainerIDProvider {
                                    // An empty string is returned when no IBulletContainer is
                                    // provided or its sessionId is null.
                                    override fun provideContainerID(): String {
                                        return providerFactory.provideInstance(
                                            IBulletContainer::class.java
                                        )?.sessionId ?: ""
                                    }
                                }
                            )
                        }
                    }
                }
                // Each registered class is created with Class.newInstance, which needs an
                // accessible no-argument constructor. If getMethodList returns null, this group
                // stays empty. These methods are not checked by IStatefulRifleBridgeFilter.
                XBridge.getMethodList(
                    XBridgePlatformType.ALL,
                    "rifle_x_bridge"
                )?.values?.map { clz ->
                    clz.newInstance().apply {
                        // All instances from this call share the single xContextProviderFactory
                        // built above.
                        setProviderFactory(xContextProviderFactory)
                    }
                }?.map { method ->
                    e.a.a(method)
                }?.let {
                    addAll(it)
                }
            }
            // The result keeps the group order: filtered built-ins, then custom bridges, then
            // XBridge classes.
            return bridges + xBridges
        }
    }
}
}

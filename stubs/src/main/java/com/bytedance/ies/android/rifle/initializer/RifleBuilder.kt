// Stand-in for the Rifle hybrid-container SDK (initializer.RifleBuilder): the host's depends for the container, collected fluently; init() starts Rifle with them.
package com.bytedance.ies.android.rifle.initializer

import com.bytedance.ies.android.rifle.Rifle
import com.bytedance.ies.android.rifle.initializer.depend.business.IBridgeMethodProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.ILynxBehaviorProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.IResourceLoadDepend
import com.bytedance.ies.android.rifle.initializer.depend.global.GlobalAppDepend
import com.bytedance.ies.android.rifle.initializer.depend.global.IGlobalOfflineDepend
import com.bytedance.ies.android.rifle.initializer.depend.global.IReportDepend
import com.bytedance.ies.android.rifle.initializer.depend.global.IShareDepend
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.bullet.service.base.impl.ServiceMap

class RifleBuilder {
    /** Debug tag shown on containers in debug builds. */
    class DebugConfig(val tagPrefix: String? = null, val showDebugTagView: Boolean = true)

    var isAsyncInit: Boolean = false
        private set
    var lynxConfig: Any? = null
        private set
    var resourceLoadDepend: IResourceLoadDepend? = null
        private set
    var lynxBehaviorProvider: ILynxBehaviorProvider = object : ILynxBehaviorProvider {
        override fun createBehaviors(providerFactory: ContextProviderFactory): List<Any> = emptyList()
    }
        private set
    var bridgeMethodProvider: IBridgeMethodProvider = object : IBridgeMethodProvider {
        override fun createBridges(providerFactory: ContextProviderFactory): List<IBridgeMethod> = emptyList()
    }
        private set
    val serviceMap: MutableMap<String, ServiceMap> = LinkedHashMap()
    var debugConfig: DebugConfig? = null
        private set
    var monitorAppKey: String? = null
        private set
    var offlineDepend: IGlobalOfflineDepend? = null
        private set
    var appDepend: GlobalAppDepend? = null
        private set
    /** Class name of the host Activity that opens rifle:// schemes, if any. */
    var configString: String? = null
        private set
    var reportDepend: IReportDepend? = null
        private set
    var shareDepend: IShareDepend? = null
        private set
    var commonDepend: Any? = null
        private set
    var schemaDepend: Any? = null
        private set
    var cacheDepend: Any? = null
        private set
    var lifecycleDepend: Any? = null
        private set
    var viewPreloadDepend: Any? = null
        private set

    fun setAsyncInit(async: Boolean) = apply { isAsyncInit = async }
    fun setLynxConfig(config: Any?) = apply { lynxConfig = config }
    fun setResourceLoadDepend(depend: IResourceLoadDepend?) = apply { resourceLoadDepend = depend }
    fun setLynxBehaviorProvider(provider: ILynxBehaviorProvider) = apply { lynxBehaviorProvider = provider }
    fun setBridgeMethodProvider(provider: IBridgeMethodProvider) = apply { bridgeMethodProvider = provider }
    fun registerServiceMap(bid: String, map: ServiceMap) = apply { serviceMap[bid] = map }
    fun setDebugConfig(config: DebugConfig?) = apply { debugConfig = config }
    fun setMonitorAppKey(key: String?) = apply { monitorAppKey = key }
    fun setGlobalOfflineDepend(depend: IGlobalOfflineDepend?) = apply { offlineDepend = depend }
    fun setGlobalAppDepend(depend: GlobalAppDepend?) = apply { appDepend = depend }
    fun setConfigString(value: String?) = apply { configString = value }
    fun setReportDepend(depend: IReportDepend?) = apply { reportDepend = depend }
    fun setShareDepend(depend: IShareDepend?) = apply { shareDepend = depend }

    fun init() {
        Rifle.getInstance().init(this)
    }
}

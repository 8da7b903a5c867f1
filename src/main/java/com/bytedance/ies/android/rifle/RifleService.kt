/*
 * Entry point that sets up the Bullet SDK once, then loads, pre-renders and preloads containers
 * and routes bridge events. init stores the RifleBuilder and either sets up right away or, in
 * async mode, waits for initAsync. Because load, preRender and preload each run checkInit, setup
 * happens on first use at the latest. checkInit calls initializeBullet, which lazily builds
 * BulletHostDepend and registers configs and services before BulletSdk.init; only if that
 * succeeded does it start the Lynx provider and warm up the view service. Each stage is guarded by
 * a flag that is checked twice, the second time under a lock on the RifleService class.
 */
package com.bytedance.ies.android.rifle

import androidx.annotation.Keep
import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.rifle.container.RifleContainerService
import com.bytedance.ies.android.rifle.container.loader.RifleContainerLoader
import com.bytedance.ies.android.rifle.initializer.RifleBuilder
import com.bytedance.ies.android.rifle.initializer.RifleBuilderFactory
import com.bytedance.ies.android.rifle.initializer.RifleInitializer
import com.bytedance.ies.android.rifle.initializer.services.RifleServiceProviders
import com.bytedance.ies.android.rifle.initializer.bridge.BridgeArgs
import com.bytedance.ies.android.rifle.initializer.bridge.EventListener
import com.bytedance.ies.android.rifle.initializer.bridge.EventType
import com.bytedance.ies.android.rifle.initializer.depend.business.IResourceLoadDepend
import com.bytedance.ies.android.rifle.initializer.depend.global.OnUpdateListener
import com.bytedance.ies.android.rifle.initializer.web.WebPrefetchHelper
import com.bytedance.ies.android.rifle.loader.IRifleContainerHandler
import com.bytedance.ies.android.rifle.loader.IRiflePreRenderHandler
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.android.rifle.loader.RifleLoadCallback
import com.bytedance.ies.android.rifle.monitor.RifleTracker
import com.bytedance.ies.android.rifle.settings.RifleBulletSettingService
import com.bytedance.ies.android.rifle.utils.EventBus
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.android.rifle.views.RifleViewService
import com.bytedance.ies.android.rifle.views.impl.RifleViewServiceImpl
import com.bytedance.ies.android.rifle.views.popup.PopupViewService
import com.bytedance.ies.bullet.base.BulletInitConfig
import com.bytedance.ies.bullet.base.BulletSdk
import com.bytedance.ies.bullet.core.kit.service.IBridgeService
import com.bytedance.ies.bullet.kit.lynx.service.ILynxGlobalConfigService
import com.bytedance.ies.bullet.kit.web.service.IWebGlobalConfigService
import com.bytedance.ies.bullet.service.base.IPopUpService
import com.bytedance.ies.bullet.service.base.IPreRenderCallback
import com.bytedance.ies.bullet.service.base.IPrefetchService
import com.bytedance.ies.bullet.service.base.ISettingService
import com.bytedance.ies.bullet.service.base.IViewService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.prefetch.PrefetchService
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@Keep
class RifleService : IRifleService {
    /**
     * Created by the first getBulletHostDepend call that finds a host context, then reused.
     */
    private var bulletHostDepend: BulletHostDepend? = null

    /**
     * Set only after both Bullet and Lynx setup finished; volatile so the unlocked fast-path read
     * in checkInit sees it.
     */
    @Volatile
    private var inited = false

    /**
     * Set by init when the builder asks for async setup; until then initAsync does nothing.
     */
    @Volatile
    private var initAsyncEnable = false
    /**
     * Reads fall back to RifleBuilderFactory.create() if init has not yet supplied a builder.
     */
    private var rifleBuilder: RifleBuilder by RifleBuilderDelegate()

    /**
     * Provides a RifleBuilder lazily: a value stored through setValue wins, and otherwise the
     * first read creates a default one under this delegate's lock.
     */
    class RifleBuilderDelegate : ReadWriteProperty<Any, RifleBuilder> {
        private var rifleBuilder: RifleBuilder? = null

        @Volatile
        private var initialized = false

        override fun getValue(thisRef: Any, property: KProperty<*>): RifleBuilder =
            loadRifleBuilder(thisRef, property)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: RifleBuilder) =
            storeRifleBuilder(thisRef, property, value)

        private fun loadRifleBuilder(thisRef: Any, property: KProperty<*>): RifleBuilder {
            // Fast path without locking; both checks are repeated inside the lock, so two racing
            // first readers create only one default builder.
            if (initialized) return rifleBuilder!!
            if (rifleBuilder != null) {
                return rifleBuilder!!
            }
            synchronized(this) {
                if (initialized) return rifleBuilder!!
                if (rifleBuilder != null) {
                    return rifleBuilder!!
                }
                rifleBuilder = RifleBuilderFactory.create()
                initialized = true
                return rifleBuilder!!
            }
        }

        // Replaces any default builder already created, so init after an early read still affects
        // later reads; a BulletHostDepend that was already built keeps the builder it was given.
        private fun storeRifleBuilder(thisRef: Any, property: KProperty<*>, value: RifleBuilder) =
            synchronized(this) {
                rifleBuilder = value
                initialized = true
            }
    }

    /**
     * In sync mode the call is reported and setup runs now; in async mode setup is only enabled
     * for a later initAsync.
     */
    override fun init(rifleBuilder: RifleBuilder) {
        this.rifleBuilder = rifleBuilder
        if (!rifleBuilder.isAsyncInit) {
            RifleTracker.reportApiCall(apiName = "init")
            checkInit()
        } else {
            initAsyncEnable = true
        }
    }

    /**
     * Ignored unless init was called with isAsyncInit set, although any later load, preRender or
     * preload still triggers setup through checkInit.
     */
    override fun initAsync() {
        if (initAsyncEnable) {
            checkInit()
        }
    }

    private fun checkInit() {
        RifleLogger.log(TAG, "checkInit inited: $inited")
        // Unlocked fast path; the flag is checked again under the class lock.
        if (inited) return
        synchronized(RifleService::class.java) {
            if (!inited) {
                RifleLogger.log(TAG, "start init")

                val start = System.currentTimeMillis()

                try {
                    initializeBullet()
                    // initializeBullet returns without setting its flag while no host context is
                    // registered; returning here leaves inited false, so a later call retries.
                    if (!bulletInitialized) return
                    ImplProviders.getLynxProvider()?.initLynx(rifleBuilder.lynxConfig)
                    // inited is set before warmUp, so an exception from warmUp is logged but setup
                    // is not retried.
                    inited = true
                    ServiceCenter.instance().get(BID, RifleViewService::class.java)?.warmUp()
                    RifleLogger.log(TAG, "init success, duration: ${System.currentTimeMillis() - start}")
                } catch (e: Throwable) {
                    RifleLogger.logError(TAG, "init failed", e)
                }
            }
        }
    }

    /**
     * Set only after BulletSdk.init returned, and always checked again under the class lock before
     * any work.
     */
    private var bulletInitialized = false

    /**
     * Returns null without caching while BaseRuntime has no host context, so callers can retry
     * later. It takes the same class monitor that initializeBullet already holds, which nests
     * because JVM monitors are reentrant.
     */
    private fun getBulletHostDepend(): BulletHostDepend? {
        val hostDepend = bulletHostDepend
        if (hostDepend != null) return hostDepend
        synchronized(RifleService::class.java) {
            if (bulletHostDepend != null) {
                return bulletHostDepend
            }
            if (BaseRuntime.getHostContextDepend() == null) {
                return null
            }
            val rifleHostDepend = BaseRuntime.getHostContextDepend()!!
            bulletHostDepend = BulletHostDepend(rifleHostDepend, rifleBuilder)
        }
        return bulletHostDepend
    }

    private fun initializeBullet() {
        if (bulletInitialized) return
        synchronized(RifleService::class.java) {
            if (!bulletInitialized) {
                val hostDepend = getBulletHostDepend() ?: return
                initializeBulletInternal(hostDepend)
                bulletInitialized = true
            }
        }
    }

    /**
     * Copies each BulletHostDepend value into a BulletInitConfig and registers every service
     * implementation on it, all before the config is handed to BulletSdk.init.
     */
    private fun initializeBulletInternal(hostDepend: BulletHostDepend) {
        val bullet = BulletInitConfig(hostDepend.application, hostDepend.tag)
        bullet.setDebuggable(hostDepend.debuggable)
        bullet.setDebugInfo(hostDepend.debugInfo)
        bullet.setLynxConfig(hostDepend.lynxConfig)
        bullet.setPageConfig(hostDepend.pageConfig)
        bullet.setSchemaConfig(hostDepend.schemaConfig)
        bullet.setResourceLoaderConfig(hostDepend.resourceConfig)
        bullet.setMonitor(hostDepend.reporter, hostDepend.monitorConfig)
        bullet.registerService(IViewService::class.java, hostDepend.bulletService)
        bullet.registerService(
            IPrefetchService::class.java,
            PrefetchService(
                WebPrefetchHelper.createPrefetchLoader(rifleBuilder.resourceLoadDepend),
                "__prefetch"
            )
        )

        bullet.registerService(IPopUpService::class.java, PopupViewService())
        bullet.registerService(ISettingService::class.java, RifleBulletSettingService())
        bullet.registerService(IWebGlobalConfigService::class.java, RifleServiceProviders.getWebGlobalConfig())
        bullet.registerService(
            ILynxGlobalConfigService::class.java,
            RifleServiceProviders.getLynxGlobalConfig(rifleBuilder.lynxBehaviorProvider)
        )
        bullet.registerService(RifleContainerService::class.java, RifleServiceProviders.createContainerFactory())
        bullet.registerService(
            IBridgeService::class.java,
            RifleServiceProviders.createKitService(rifleBuilder.bridgeMethodProvider)
        )
        bullet.registerService(RifleViewService::class.java, RifleViewServiceImpl())

        // Builder-supplied services are bound directly into ServiceCenter, not into the config,
        // and this happens before BulletSdk.init runs.
        rifleBuilder.serviceMap.forEach { (t, u) -> ServiceCenter.instance().bind(t, u) }

        BulletSdk.init(bullet)

        // Reached only if BulletSdk.init returned without throwing.
        RifleInitializer.setBulletInitialized(true)
    }

    /**
     * Reading this before init makes the delegate create a default builder.
     */
    internal fun getLynxConfig() = rifleBuilder.lynxConfig

    override fun load(rifleLoaderBuilder: RifleContainerBuilder): IRifleContainerHandler {
        RifleTracker.reportApiCall(rifleLoaderBuilder.containerId, rifleLoaderBuilder.url, "load")
        checkInit()
        // Unlike preRender and preload, load also calls RifleInitializer.prepare after setup.
        RifleInitializer.prepare()

        // Registers each lazy event listener on the event bus before the container is loaded;
        // nothing here unregisters them afterwards.
        if (rifleLoaderBuilder.lazyEvents.isNotEmpty()) {
            rifleLoaderBuilder.lazyEvents.forEach {
                registerBridgeEventObserver(it.key, it.value)
            }
        }
        return RifleContainerLoader.load(rifleLoaderBuilder)
    }

    override fun preRender(
        rifleLoaderBuilder: RifleContainerBuilder,
        callback: IPreRenderCallback?,
        loadCallback: RifleLoadCallback?
    ): IRiflePreRenderHandler {
        RifleTracker.reportApiCall(rifleLoaderBuilder.containerId, rifleLoaderBuilder.url, "preRender")
        checkInit()
        return RifleContainerLoader.preRender(rifleLoaderBuilder, callback, loadCallback)
    }

    override fun preload(
        channels: List<String>,
        resourceLoadDepend: IResourceLoadDepend,
        listener: OnUpdateListener?
    ) {
        RifleTracker.reportApiCall(apiName = "preload")
        checkInit()
        // The update check is delegated to the given dependency's own strategy, and that
        // dependency is passed back in as an argument.
        resourceLoadDepend.resourceLoadStrategy.checkUpdate(
                resourceLoadDepend,
                channels,
                listener
        )
    }

    override fun registerBridgeEventObserver(
        eventType: EventType,
        eventCallback: EventListener<BridgeArgs>
    ) {
        // All three bridge event methods go through the bus returned by EventBus.getBus(); load
        // also uses this method for lazy events.
        EventBus.getBus().register(eventType, eventCallback)
    }

    override fun unRegisterBridgeEventObserver(
        eventType: EventType,
        eventCallback: EventListener<BridgeArgs>
    ) {
        EventBus.getBus().unregister(eventType, eventCallback)
    }

    override fun dispatchEvent(eventType: EventType, eventMsg: BridgeArgs) {
        EventBus.getBus().dispatch(eventType, eventMsg)
    }

    companion object {
        private val TAG = RifleService::class.java.simpleName
        /**
         * Bullet id under which checkInit looks up RifleViewService in ServiceCenter.
         */
        const val BID = "Rifle"
    }
}

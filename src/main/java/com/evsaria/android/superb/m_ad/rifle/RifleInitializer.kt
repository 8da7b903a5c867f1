/*
 * Sets up the Rifle web container for the host app in three steps. It injects the host's runtime
 * dependencies into BaseRuntime, then initialises Rifle with the ad service map and the resource,
 * offline, app-config and bridge providers. Finally it binds a WebKit service under the name Rifle
 * in ServiceCenter. The private ResourceLoadDepend supplies the offline and Gecko resource
 * settings, and the object keeps one instance of it, which it hands to Rifle.
 */
package com.evsaria.android.superb.m_ad.rifle

import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.base.runtime.depend.IAppLogDepend
import com.bytedance.ies.android.base.runtime.depend.IHostContextDepend
import com.bytedance.ies.android.base.runtime.depend.IHostStyleUIDepend
import com.bytedance.ies.android.base.runtime.depend.IMonitorDepend
import com.bytedance.ies.android.base.runtime.depend.INetworkDepend
import com.bytedance.ies.android.base.runtime.depend.IPermissionDepend
import com.bytedance.ies.android.base.runtime.depend.IUserDepend
import com.bytedance.ies.android.rifle.Rifle
import com.bytedance.ies.android.rifle.initializer.ad.ServiceMapFactory
import com.bytedance.ies.android.rifle.initializer.depend.business.IBridgeMethodProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.IResourceLoadDepend
import com.bytedance.ies.android.rifle.initializer.depend.global.GlobalAppDepend
import com.bytedance.ies.android.rifle.initializer.depend.global.IGlobalOfflineDepend
import com.bytedance.ies.android.rifle.initializer.depend.global.IResourceLoadStrategy
import com.bytedance.ies.android.rifle.resourceloaderx.GeckoXResourceLoadStrategy
import com.bytedance.ies.bullet.service.base.api.IBulletService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.impl.ServiceMap
import com.bytedance.ies.bullet.service.base.web.IWebKitService
import com.bytedance.ies.bullet.service.webkit.WebKitService
import com.evsaria.android.superb.m_ad.rifle.depend.BridgeMethodProvider
import com.evsaria.android.superb.m_ad.rifle.depend.GeckoOfflineDepend
import com.evsaria.android.superb.m_ad.rifle.depend.WebSdkConfigDepend
import com.evsaria.android.superb.m_ad.rifle.depend.runtime.AppLogDepend
import com.evsaria.android.superb.m_ad.rifle.depend.runtime.HostContextDepend
import com.evsaria.android.superb.m_ad.rifle.depend.runtime.HostStyleUiDepend
import com.evsaria.android.superb.m_ad.rifle.depend.runtime.MonitorDepend
import com.evsaria.android.superb.m_ad.rifle.depend.runtime.NetworkDependImpl
import com.evsaria.android.superb.m_ad.rifle.depend.runtime.PermissionDependImpl
import com.evsaria.android.superb.m_ad.rifle.depend.runtime.RifleUserDepend
import com.evsaria.android.utils.AppInfoProvider
import com.evsaria.android.utils.GeckoXBusinessHelper

object RifleInitializer {

    /**
     * Created once, when the object is first accessed. Its properties are recomputed on every
     * read, so later changes in the AppInfoProvider values are picked up without running
     * initialize again.
     */
    @JvmStatic
    private val resourceLoadDepend = ResourceLoadDepend()

    /**
     * Every call creates new dependency objects and repeats all three registrations.
     */
    fun initialize() {
        // Runtime dependencies are injected first, so they are in place before Rifle's init runs
        // in the next step.
        BaseRuntime.newBuilder()
            .setHostContextDepend(HostContextDepend() as IHostContextDepend)
            .setAppLogDepend(AppLogDepend() as IAppLogDepend)
            .setMonitorDepend(MonitorDepend() as IMonitorDepend)
            .setNetworkDepend(NetworkDependImpl() as INetworkDepend)
            .setPermissionDepend(PermissionDependImpl() as IPermissionDepend)
            .setUserDepend(RifleUserDepend() as IUserDepend)
            .setHostStyleUIDepend(HostStyleUiDepend() as IHostStyleUIDepend)
            .inject()
        // The ad service map is registered under package_rifle_ad, and the shared
        // resourceLoadDepend tells Rifle where offline resources live and how to fetch them.
        Rifle.createBuilder()
            .registerServiceMap("package_rifle_ad", ServiceMapFactory.createServiceMap())
            .setResourceLoadDepend(resourceLoadDepend as IResourceLoadDepend)
            .setGlobalOfflineDepend(GeckoOfflineDepend() as IGlobalOfflineDepend)
            .setGlobalAppDepend(WebSdkConfigDepend() as GlobalAppDepend)
            .setBridgeMethodProvider(BridgeMethodProvider() as IBridgeMethodProvider)
            .init()

        // Binds a service map that holds only the WebKit service to the name Rifle in the global
        // ServiceCenter.
        ServiceCenter.instance().bind(
            "Rifle", ServiceMap.Builder()
                .register(IWebKitService::class.java, WebKitService() as IBulletService)
                .build()
        )
    }

    /**
     * None of the getters caches its value; each one asks its helper again on every access.
     */
    private class ResourceLoadDepend : IResourceLoadDepend {
        override val offlineRootDir: String get() {
            return AppInfoProvider.getGeckoRootDir()
        }

        /**
         * Returns the list that AppInfoProvider gives back, as a mutable list.
         */
        override val offlineHostPrefix: MutableList<String> get() {
            return AppInfoProvider.getPreloadPaths()
        }

        override val geckoAccessKey: String get() {
            return AppInfoProvider.getGeckoAccessKey()
        }

        override val geckoHost: String get() {
            return GeckoXBusinessHelper.getGeckoXHost()
        }

        /**
         * Returning null leaves the dynamic update type unset.
         */
        override val updateDynamicType: Int? get() {
            return null
        }

        /**
         * A new GeckoXResourceLoadStrategy is created on each read, so separate reads do not share
         * one strategy instance.
         */
        override val resourceLoadStrategy: IResourceLoadStrategy get() {
            return GeckoXResourceLoadStrategy()
        }

        /**
         * A fixed label, not a value read from AppInfoProvider.
         */
        override val geckoLocalInfo: String get() {
            return "live_gecko"
        }

    }
}

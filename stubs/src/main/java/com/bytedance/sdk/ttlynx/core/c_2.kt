// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.c): the global TTLynx configuration that the host fills
// in at init (context, loaders, reporters, Lynx config); the companion holds the one in use.
package com.bytedance.sdk.ttlynx.core

import android.app.Application
import android.content.Context
import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig
import com.bytedance.sdk.ttlynx.api.a.e
import com.bytedance.sdk.ttlynx.resource.b_2 as ResourceManager

class c_2 {
    var context: Application? = null
        private set
    var cacheController: com.bytedance.sdk.ttlynx.api.a.a? = null
        private set
    var resourceLoader: com.bytedance.sdk.ttlynx.api.a.f? = null
        private set
    var eventReporter: com.bytedance.sdk.ttlynx.api.a.c? = null
        private set
    var initConfig: com.bytedance.sdk.ttlynx.api.e.a? = null
        private set
    var resourceManager: ResourceManager? = null
        private set
    var monitorReporter: com.bytedance.sdk.ttlynx.api.a.i? = null
        private set
    var lynxConfig: ILynxConfig? = null
        private set
    var bidProvider: com.bytedance.sdk.ttlynx.api.a.b? = null
        private set

    fun a(context: Application) { this.context = context }
    fun a(controller: com.bytedance.sdk.ttlynx.api.a.a) { cacheController = controller }
    fun a(loader: com.bytedance.sdk.ttlynx.api.a.f) {
        resourceLoader = loader
        resourceManager?.addLoader(loader)
    }
    fun a(reporter: com.bytedance.sdk.ttlynx.api.a.c) { eventReporter = reporter }
    fun a(config: com.bytedance.sdk.ttlynx.api.e.a) { initConfig = config }
    fun a(manager: ResourceManager) {
        resourceManager = manager
        resourceLoader?.let { manager.addLoader(it) }
    }
    fun a(reporter: com.bytedance.sdk.ttlynx.api.a.i) { monitorReporter = reporter }
    fun a(config: ILynxConfig) { lynxConfig = config }
    fun a(provider: com.bytedance.sdk.ttlynx.api.a.b) { bidProvider = provider }

    companion object a {
        @Volatile
        @JvmStatic
        var current: c_2? = null
            internal set

        @Volatile
        @JvmStatic
        var debugHook: e? = null
            private set

        /** Installs the developer tools' debug hook. */
        @JvmStatic
        fun a(hook: e) { debugHook = hook }

        fun getContext(): Context? = current?.context
    }
}

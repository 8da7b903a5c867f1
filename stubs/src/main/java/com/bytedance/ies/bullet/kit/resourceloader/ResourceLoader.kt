// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the resource loader: keeps the loader configs per bid and finds a resource in the Gecko
// offline folders they name.
package com.bytedance.ies.bullet.kit.resourceloader

import android.net.Uri
import com.bytedance.ies.bullet.kit.resourceloader.loader.GeckoLoader
import com.bytedance.ies.bullet.service.base.LoadedResource
import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import java.util.concurrent.ConcurrentHashMap

open class ResourceLoader(val bid: String = DEFAULT_BID) {

    open fun loadSync(uri: Uri, config: TaskConfig): LoadedResource? {
        val loader = GeckoLoader().apply { service = this@ResourceLoader }
        return loader.loadSync(LoadedResource(uri), config)
    }

    companion object {
        const val DEFAULT_BID = "default_bid"
        private val configs = ConcurrentHashMap<String, ResourceLoaderConfig>()

        @JvmStatic
        fun registerConfig(bid: String, config: ResourceLoaderConfig?) {
            if (config != null) configs[bid] = config
        }

        /** Whether a config was registered under exactly this bid. */
        @JvmStatic
        fun hasConfig(bid: String): Boolean = configs.containsKey(bid)

        /** The config of the bid, else the default bid's, else any registered one. */
        @JvmStatic
        fun getConfig(bid: String?): ResourceLoaderConfig? =
            bid?.let { configs[it] } ?: configs[DEFAULT_BID] ?: configs.values.firstOrNull()
    }
}

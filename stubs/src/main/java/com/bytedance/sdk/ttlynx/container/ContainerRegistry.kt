// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.ContainerRegistry): the container configs hosts
// register by bid; a bid nobody registered has none.
package com.bytedance.sdk.ttlynx.container

import java.util.concurrent.ConcurrentHashMap

object ContainerRegistry {
    private val configs = ConcurrentHashMap<String, ContainerConfig>()

    @JvmStatic
    fun register(bid: String, config: ContainerConfig) {
        configs[bid] = config
    }

    @JvmStatic
    fun unregister(bid: String) {
        configs.remove(bid)
    }

    @JvmStatic
    fun getContainerConfig(bid: String): ContainerConfig? = configs[bid]
}

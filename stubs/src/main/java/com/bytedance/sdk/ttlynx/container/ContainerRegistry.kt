// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.ContainerRegistry): the container configs hosts
// register by bid. This app registers none, so every bid has none and pages use their built-in choices.
package com.bytedance.sdk.ttlynx.container

object ContainerRegistry {
    @JvmStatic
    fun getContainerConfig(bid: String): ContainerConfig? = null
}

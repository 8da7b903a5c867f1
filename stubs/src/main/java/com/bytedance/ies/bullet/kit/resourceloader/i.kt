// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the resource loader's global switches (obfuscated name): a(debug) turns on debug logging; a(bid) gives the loader of a bid.
package com.bytedance.ies.bullet.kit.resourceloader

object i {
    @Volatile
    var isDebug: Boolean = false
        private set

    /** The resource loader of bid, or null when no loader config was registered under it. */
    @JvmStatic
    fun a(bid: String): j? = if (ResourceLoader.hasConfig(bid)) j(ResourceLoader(bid)) else null

    @JvmStatic
    fun a(debug: Boolean) {
        isDebug = debug
    }
}

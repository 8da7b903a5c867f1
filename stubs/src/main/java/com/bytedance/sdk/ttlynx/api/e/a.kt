// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.e.a): the init config (Gecko key and root, checker).
package com.bytedance.sdk.ttlynx.api.e

class a {
    var accessKey: String? = null
        private set
    var rootDir: String? = null
        private set
    var enableGecko: Boolean = false
        private set
    var checker: c? = null
        private set

    fun a(accessKey: String?) { this.accessKey = accessKey }
    fun b(rootDir: String?) { this.rootDir = rootDir }
    fun a(enable: Boolean) { this.enableGecko = enable }
    fun a(checker: c?) { this.checker = checker }

    /** Whether channel is on disk, asked of the checker with this config's root and key. */
    fun hasChannel(channel: String): Boolean {
        val root = rootDir ?: return false
        val key = accessKey ?: return false
        return enableGecko && (checker?.a(root, channel, key, false) ?: false)
    }
}

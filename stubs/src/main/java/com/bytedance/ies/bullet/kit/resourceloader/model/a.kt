// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet.kit.resourceloader.model.a): where a loaded
// resource sits (obfuscated name): its channel (a()), its path in the channel, and whether Gecko served it.
package com.bytedance.ies.bullet.kit.resourceloader.model

class a(private val channel: String, val pathInChannel: String, val fromGecko: Boolean) {
    fun a(): String = channel
}

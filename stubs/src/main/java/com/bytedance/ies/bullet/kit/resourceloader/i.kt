// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the resource loader's global switches (obfuscated name): a(debug) turns on debug logging.
package com.bytedance.ies.bullet.kit.resourceloader

object i {
    @Volatile
    var isDebug: Boolean = false
        private set

    @JvmStatic
    fun a(debug: Boolean) {
        isDebug = debug
    }
}

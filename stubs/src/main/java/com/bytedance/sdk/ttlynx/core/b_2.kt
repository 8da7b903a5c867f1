// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.core.b): the TTLynx entry; init with a configurer, register
// kit builders, and tell whether TTLynx is ready.
package com.bytedance.sdk.ttlynx.core

import java.util.concurrent.CopyOnWriteArrayList

object b_2 {
    private val kitBuilders = CopyOnWriteArrayList<Any>()

    /** Whether TTLynx has been initialised. */
    @JvmStatic
    fun b(): Boolean = c_2.current != null

    /** Builds the global configuration with configure and makes it current. */
    @JvmStatic
    fun a(configure: Function1<c_2, Unit>) {
        val config = c_2()
        configure(config)
        c_2.current = config
    }

    /** Registers a Bullet kit builder for TTLynx pages. */
    @JvmStatic
    fun a(kitBuilder: Any) {
        kitBuilders.add(kitBuilder)
    }

    @JvmStatic
    fun kitBuilders(): List<Any> = kitBuilders
}

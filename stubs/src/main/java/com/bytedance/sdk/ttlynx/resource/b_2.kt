// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.resource.b): the template resource manager, one per process,
// asking its loaders in the order they were added.
package com.bytedance.sdk.ttlynx.resource

import com.bytedance.sdk.ttlynx.api.a.f
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class b_2 private constructor() {
    private val loaders = CopyOnWriteArrayList<f>()

    fun addLoader(loader: f) {
        if (!loaders.contains(loader)) loaders.add(loader)
    }

    /** The first loader's file for path in channel, or null. */
    fun find(channel: String, path: String): File? {
        for (loader in loaders) {
            loader.a(channel, path)?.let { return it }
        }
        return null
    }

    companion object a {
        private val instance = b_2()

        @JvmStatic
        fun a(): b_2 = instance
    }
}

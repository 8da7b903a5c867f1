// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.gecko.d.a): makes the Gecko resource loader of a config provider.
package com.bytedance.sdk.ttlynx.gecko.d

import com.bytedance.sdk.ttlynx.api.a.f
import com.bytedance.sdk.ttlynx.gecko.a.c
import java.io.File

class a private constructor() {
    /** Gecko keeps channel files under rootDir/accessKey/channel. */
    private class GeckoLoader(private val provider: c) : f {
        override fun a(channel: String, path: String): File? {
            val root = provider.a() ?: return null
            val key = provider.d() ?: return null
            val file = File(File(File(root, key), channel), path.trimStart('/'))
            return if (file.isFile) file else null
        }
    }

    companion object {
        @JvmStatic
        fun a(provider: c): f = GeckoLoader(provider)
    }
}

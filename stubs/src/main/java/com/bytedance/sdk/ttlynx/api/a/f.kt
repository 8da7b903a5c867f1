// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.a.f): a template resource loader.
package com.bytedance.sdk.ttlynx.api.a

import java.io.File

interface f {
    /** The local file of path inside the channel, or null when the channel does not hold it. */
    fun a(channel: String, path: String): File?
}

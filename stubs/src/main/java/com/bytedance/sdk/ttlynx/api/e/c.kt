// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.e.c): checks Gecko resources on disk.
package com.bytedance.sdk.ttlynx.api.e

import java.io.File

interface c {
    /** Whether channel of accessKey exists under rootDir. */
    fun a(rootDir: String, channel: String, accessKey: String, match: Boolean): Boolean
    /** The latest local version of channel, "" when none. */
    fun a(rootDir: File, accessKey: String, channel: String): String
}

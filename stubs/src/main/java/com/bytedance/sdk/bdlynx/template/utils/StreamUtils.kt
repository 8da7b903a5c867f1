// Stand-in for the BDLynx SDK (com.bytedance.sdk.bdlynx.template.utils.StreamUtils): reads a stream whole and closes
// it; null when reading fails.
package com.bytedance.sdk.bdlynx.template.utils

import java.io.IOException
import java.io.InputStream

object StreamUtils {
    @JvmStatic
    fun readBytes(inputStream: InputStream): ByteArray? = try {
        inputStream.use { it.readBytes() }
    } catch (e: IOException) {
        null
    }
}

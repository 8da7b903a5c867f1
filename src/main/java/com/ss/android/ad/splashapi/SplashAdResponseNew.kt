/*
 * Holds response bytes and a success flag; the stream constructor reads and closes the stream,
 * keeping null if that fails.
 */
package com.ss.android.ad.splashapi

import java.io.InputStream

class SplashAdResponseNew(
        val data: ByteArray?,
        val isSuccessFul: Boolean
) {
    constructor(inputStream: InputStream,
                isSuccessFul: Boolean) : this(
        inputStream.runCatching { use { it.readBytes() } }.getOrNull(),
            isSuccessFul)
}

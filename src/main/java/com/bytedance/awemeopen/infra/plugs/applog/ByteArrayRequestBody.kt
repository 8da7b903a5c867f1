/*
 * Wraps a fixed byte array as a request body. Its length is the array size, and writing copies the
 * whole array to the stream in one call.
 */
package com.bytedance.awemeopen.infra.plugs.applog

import com.bytedance.awemeopen.servicesapi.network.RequestBody2
import java.io.OutputStream

open class ByteArrayRequestBody constructor(
        contentType: String?, private val bytes: ByteArray,
        private val fileName: String?
) : RequestBody2() {

    /**
     * An explicit contentType is kept as is. When it is null, the type is derived from fileName:
     * null or "" gives "application/unknown", and a name such as "a.bin" gives
     * "application/octet-stream".
     */
    private val contentType: String = contentType
            ?: if (fileName.isNullOrEmpty()) "application/unknown" else "application/octet-stream"

    override fun getContentType(): String? {
        return fileName
    }

    override fun getContentEncoding(): String? {
        return contentType
    }

    override fun getContentLength(): Long {
        return bytes.size.toLong()
    }

    /**
     * Does not flush or close the stream; that is left to the caller.
     */
    override fun writeTo(output: OutputStream) {
        output.write(bytes)
    }

    override fun toString(): String {
        return "ByteArrayRequestBody(bytes=${bytes.size}, fileName=$fileName, realContentType='$contentType')"
    }
}

/*
 * Wraps a RequestBody2 as a retrofit TypedOutput so the TTNet API calls can send it; length and
 * writeTo forward straight to the wrapped body.
 */
package com.bytedance.awemeopen.infra.plugs.ttnet

import com.bytedance.awemeopen.servicesapi.network.RequestBody2
import com.bytedance.retrofit2.mime.TypedOutput
import java.io.OutputStream

class RequestBodyAdapter(private val requestBody: RequestBody2) : TypedOutput {
    override fun fileName(): String {
        return requestBody.contentType
    }

    override fun mimeType(): String {
        return requestBody.contentEncoding
    }

    override fun length(): Long {
        return requestBody.contentLength
    }

    override fun writeTo(out: OutputStream) {
        requestBody.writeTo(out)
    }

    /**
     * No MD5 stub is offered for the body.
     */
    override fun md5Stub(): String? = null
}

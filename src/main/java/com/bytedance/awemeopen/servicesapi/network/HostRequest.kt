/*
 * Describes one outgoing request for the network service: url, method, headers, optional body,
 * flags for streaming and host parameters, and three timeouts. The timeouts have private setters,
 * so after construction only this class can change them, not subclasses or callers; extras starts
 * as an empty Bundle for per-request options.
 */
package com.bytedance.awemeopen.servicesapi.network

import android.os.Bundle

/**
 * isAddHostMd5Stub is private, so code outside this class sees it only through toString.
 */
open class HostRequest(val url: String, val method: String, val isResponseStreaming: Boolean, val isAddHostCommonParams: Boolean, private val isAddHostMd5Stub: Boolean, val headers: Headers, val requestBody: RequestBody2?, connectTimeOut: Long, readTimeOut: Long, writeTimeOut: Long) {
    var connectTimeOut: Long = connectTimeOut
    private set
    var readTimeOut: Long = readTimeOut
    private set
    var writeTimeOut: Long = writeTimeOut
    private set

    /** Options for the network service (e.g. "bdp_ttnet_request_type" = "raw" picks TTNet's raw request). */
    val extras: Bundle = Bundle()

    override fun toString(): String {
        return "BdpHostRequest(url='$url', method='$method', responseStreaming=$isResponseStreaming, " +
            "addHostCommonParams=$isAddHostCommonParams, addHostMd5Stub=$isAddHostMd5Stub, headers=$headers, " +
            "requestBody=$requestBody, connectTimeOut=$connectTimeOut, readTimeOut=$readTimeOut, writeTimeOut=$writeTimeOut)"
    }

    companion object {
    }

}

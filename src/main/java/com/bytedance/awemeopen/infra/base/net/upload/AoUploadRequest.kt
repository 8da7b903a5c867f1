/*
 * Holds the read-only settings for one upload: target, method, body, headers, which parameter sets
 * to add, request library, timeout, size limit, HTTP/2 switch and priority.
 */
package com.bytedance.awemeopen.infra.base.net.upload

import androidx.annotation.Keep
import com.bytedance.awemeopen.infra.base.net.AoFromSource
import com.bytedance.awemeopen.infra.base.net.AoRequestType
import com.bytedance.awemeopen.servicesapi.network.Headers
import com.bytedance.awemeopen.servicesapi.network.RequestBody2

/**
 * The constructor is private, so only code inside this class can create instances.
 */
@Keep
class AoUploadRequest private constructor(
        val url: String,
        val method: String,
        val from: AoFromSource,
        val body: RequestBody2,
        val headers: Headers,
        val addHostSecurityParams: Boolean,
        val addHostCommonParams: Boolean,
        val addAoCommonParams: Boolean,
        val requestLibType: AoRequestType,
        val timeout: Long,
        val maxLength: Long,
        val enableHttp2: Boolean,
        val priority: Int
) {

    /**
     * Lists every field except enableHttp2; headers and body are printed through their own
     * toString.
     */
    override fun toString(): String {
        return "AoUploadRequest(url='$url', method='$method', from=$from, addHostSecurityParams=$addHostSecurityParams, addHostCommonParams=$addHostCommonParams, addAoCommonParams=$addAoCommonParams, headers=$headers, requestLibType=$requestLibType, requestBody=$body, timeout=$timeout, priority=$priority, maxLength=$maxLength"
    }
}

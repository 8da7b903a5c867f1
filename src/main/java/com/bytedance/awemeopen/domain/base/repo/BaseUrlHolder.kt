package com.bytedance.awemeopen.domain.base.repo

import com.bytedance.awemeopen.infra.base.env.AoEnvironment

internal object BaseUrlHolder {

    private const val CONTENT_ONLINE_URL = "https://content-api.example"
    private const val CONTENT_BOE_URL = "http://staging-api.example"

    // The test environment is chosen when the network service reports the "x-use-boe" host name
    private val lazyBaseUrl: String by lazy {
        val urlMapper = AoEnvironment.networkService
        // A null network service selects the online URL.
        if (urlMapper?.getHostName() == "x-use-boe") CONTENT_BOE_URL else CONTENT_ONLINE_URL
    }

    /**
     * The URL is resolved once on the first call, so later changes to the network service are not
     * picked up.
     */
    @JvmStatic
    fun getBaseUrl(): String = lazyBaseUrl
}

// Stand-in for the ad security SDK's API (com.bytedance.android.ad.security.api.adlp): a landing page's security manager.
package com.bytedance.android.ad.security.api.adlp

interface AdLpSecManagerApi {
    /** Starts watching the page; only the first call counts. */
    fun start()
}

// Stand-in for the Rifle hybrid-container SDK (offline.GeckoNetworkImpl): the network the offline-package client uses: the host's INetworkDepend.
package com.bytedance.ies.android.rifle.offline

import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.base.runtime.network.RequestMethod
import com.bytedance.ies.android.base.runtime.network.c

class GeckoNetworkImpl {
    /** GETs url through the host; null when the host has no network depend or the call fails. */
    fun doGet(url: String): String? = BaseRuntime.getNetworkDepend()?.requestForString(RequestMethod.GET, c(url))?.a()

    fun doPost(url: String, body: ByteArray, contentType: String): String? =
        BaseRuntime.getNetworkDepend()?.requestForString(RequestMethod.POST, c(url).setBody(body, contentType))?.a()
}

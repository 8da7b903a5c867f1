// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext): what a bridge call can
// reach of its container: the Activity that owns the page, the container id, and objects the host put in.
package com.bytedance.sdk.xbridge.cn.registry.core

import android.app.Activity

interface IBDXBridgeContext {
    val ownerActivity: Activity?

    val containerID: String
        get() = ""

    fun <T> getService(clazz: Class<T>): T? = null
}

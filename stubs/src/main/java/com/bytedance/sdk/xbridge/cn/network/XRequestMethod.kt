// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.network.XRequestMethod): the x.request method's log tag.
package com.bytedance.sdk.xbridge.cn.network

object XRequestMethod {
    const val TAG = "XRequestMethod"
}

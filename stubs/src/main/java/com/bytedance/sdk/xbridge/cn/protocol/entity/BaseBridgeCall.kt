// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.protocol.entity.BaseBridgeCall): one call from a page: the
// method name, its params, the page's platform, namespace and URL, and the code and message it is answered with.
package com.bytedance.sdk.xbridge.cn.protocol.entity

import com.bytedance.sdk.xbridge.cn.PlatformType

open class BaseBridgeCall<T>(
    val methodName: String,
    val params: T?,
    val platformType: PlatformType,
    val url: String? = null,
    val namespace: String = ""
) {
    var code: Int = 0
        private set
    var message: String? = null
        private set

    fun setCode(code: Int) {
        this.code = code
    }

    fun setMessage(message: String?) {
        this.message = message
    }
}

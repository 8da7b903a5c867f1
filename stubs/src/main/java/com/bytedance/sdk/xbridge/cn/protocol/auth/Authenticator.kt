// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge): decides whether a page may call a bridge method.
package com.bytedance.sdk.xbridge.cn.protocol.auth

interface Authenticator {
    /** Whether the page at [url] may call [methodName]. */
    fun isAllowed(url: String?, methodName: String): Boolean = true
}

// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.annotations.XBridgeMethod): names a bridge method and its
// business group for the bridge index.
package com.bytedance.sdk.xbridge.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class XBridgeMethod(val name: String, val biz: String = "")

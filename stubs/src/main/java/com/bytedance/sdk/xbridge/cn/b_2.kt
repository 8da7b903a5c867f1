// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge): the XBridge configuration (obfuscated name; b_2 beside the package b).
package com.bytedance.sdk.xbridge.cn

class b_2 {
    var isDebug: Boolean = false
}

// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge): the order authenticators are asked in.
package com.bytedance.sdk.xbridge.cn.protocol.auth

enum class AuthPriority {
    HIGH, MEDIUM, LOW
}

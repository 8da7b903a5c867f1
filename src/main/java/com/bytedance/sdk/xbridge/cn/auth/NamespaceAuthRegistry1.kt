package com.bytedance.sdk.xbridge.cn.auth

internal object NamespaceAuthRegistry1 : (Any) -> String by { it.toString() }

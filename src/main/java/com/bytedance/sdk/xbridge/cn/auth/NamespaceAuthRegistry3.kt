package com.bytedance.sdk.xbridge.cn.auth

internal object NamespaceAuthRegistry3 : (Any) -> String by { it.toString() }

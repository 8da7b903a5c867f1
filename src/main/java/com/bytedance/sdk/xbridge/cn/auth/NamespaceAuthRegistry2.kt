package com.bytedance.sdk.xbridge.cn.auth

internal object NamespaceAuthRegistry2 : (Any) -> String by { it.toString() }

package com.bytedance.sdk.xbridge.cn.auth

internal object NamespaceAuthRegistry4 : (Any) -> String by { it.toString() }

// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.PlatformType): the kind of page a bridge call came from.
package com.bytedance.sdk.xbridge.cn

enum class PlatformType { WEB, LYNX, ALL, NONE }

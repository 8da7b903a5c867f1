package com.bytedance.upc

/**
 * Settings the host hands to the privacy center at start: where its monitor reports go
 * (baseUrl), the host app id, region and channel, and whether it logs in debug.
 */
class UpcConfig(
    val baseUrl: String?,
    val hostAid: String?,
    val oversea: Boolean = false,
    val isDebug: Boolean = false,
    val channelConfig: ChannelConfig? = null
) {
    class ChannelConfig(val channel: String?)
}

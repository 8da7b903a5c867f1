// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.api.service.ChannelConfigProvider/LynxConfigListener): the
// host's Gecko channels as the Lynx kit sees them: switches, versions, files and streams.
package com.bytedance.sdk.ttlynx.api.service

import java.io.InputStream

interface ChannelConfigProvider {
    fun setOfflineEnabled(enabled: Boolean)
    fun setChannelEnabled(path: String?, enabled: Boolean)
    fun isChannelAvailable(channel: String): Boolean
    fun setConfigListener(listener: LynxConfigListener)
    fun isGeckoEnabled(): Boolean
    fun getAccessKey(): String?
    fun getChannelVersion(channel: String): Int
    fun getFilePath(channel: String, fileName: String): String?
    fun openStream(relativePath: String): InputStream?
    fun getMaxConcurrency(): Int
}

/** Told when a channel's files changed. */
interface LynxConfigListener {
    fun onChannelUpdated(channel: String)
}

/*
 * Implements ChannelConfigProvider by forwarding offline, channel, listener, access key, file and
 * stream calls to GeckoManager.engine, and holds no state of its own. Gecko is always reported as
 * enabled, the concurrency limit is a fixed 64, and only the channel version depends on a feature
 * switch.
 */
package com.bytedance.sdk.ttlynx.gecko.adapter

import com.bytedance.sdk.ttlynx.api.service.ChannelConfigProvider
import com.bytedance.sdk.ttlynx.api.service.LynxConfigListener
import com.bytedance.sdk.ttlynx.gecko.GeckoFeature
import com.bytedance.sdk.ttlynx.gecko.GeckoManager
import java.io.InputStream

class GeckoAdapter : ChannelConfigProvider {
    override fun setOfflineEnabled(enabled: Boolean) {
        GeckoManager.engine.setOfflineEnabled(enabled)
    }

    override fun setChannelEnabled(path: String?, enabled: Boolean) {
        GeckoManager.engine.setChannelEnabled(path, enabled)
    }

    override fun isChannelAvailable(channel: String): Boolean {
        return GeckoManager.engine.isChannelAvailable(channel)
    }

    override fun setConfigListener(listener: LynxConfigListener) {
        GeckoManager.engine.setConfigListener(listener)
    }

    override fun isGeckoEnabled(): Boolean {
        return true
    }

    override fun getAccessKey(): String? {
        return GeckoManager.engine.accessKey
    }

    override fun getChannelVersion(channel: String): Int {
        // Channel versions come from the engine only while GeckoFeature.Switch is on; otherwise -1
        // is returned and the engine is not queried.
        if (GeckoFeature.Switch.isEnabled()) {
            return GeckoManager.engine.getChannelVersion(channel)
        } else {
            return -1
        }
    }

    override fun getFilePath(channel: String, fileName: String): String? {
        return GeckoManager.engine.getFilePath(channel, fileName)
    }

    override fun openStream(relativePath: String): InputStream? {
        return GeckoManager.engine.openStream(relativePath)

    }

    override fun getMaxConcurrency(): Int {
        return 64
    }
}

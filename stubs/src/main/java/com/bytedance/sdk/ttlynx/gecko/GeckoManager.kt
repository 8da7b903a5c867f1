// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.gecko.GeckoManager/GeckoFeature): the Gecko engine of the Lynx
// kit over the host's Gecko access (TtLynxServices.geckoDepend): channel files live under <root>/<channel>/;
// channels can be switched off, and offline use as a whole.
package com.bytedance.sdk.ttlynx.gecko

import com.bytedance.sdk.ttlynx.api.adapter.GeckoUpdateListener
import com.bytedance.sdk.ttlynx.api.service.LynxConfigListener
import com.bytedance.sdk.ttlynx.core.TtLynxServices
import java.io.File
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

object GeckoManager {
    val engine = Engine()

    class Engine {
        private val disabledChannels = ConcurrentHashMap.newKeySet<String>()
        @Volatile
        private var offlineEnabled = true
        @Volatile
        var accessKey: String? = null

        fun setOfflineEnabled(enabled: Boolean) {
            offlineEnabled = enabled
        }

        fun setChannelEnabled(path: String?, enabled: Boolean) {
            if (path == null) return
            if (enabled) disabledChannels.remove(path) else disabledChannels.add(path)
        }

        fun isChannelAvailable(channel: String): Boolean {
            if (!offlineEnabled || channel in disabledChannels) return false
            val depend = TtLynxServices.geckoDepend() ?: return false
            val root = depend.geckoRootDir() ?: return false
            return depend.isChannelActivated(channel) && File(root, channel).isDirectory
        }

        fun setConfigListener(listener: LynxConfigListener) {
            TtLynxServices.geckoDepend()?.setUpdateListener(object : GeckoUpdateListener {
                override fun onChannelUpdated(channel: String) = listener.onChannelUpdated(channel)
            })
        }

        fun getChannelVersion(channel: String): Int = TtLynxServices.geckoDepend()?.channelVersion(channel) ?: -1

        fun getFilePath(channel: String, fileName: String): String? {
            if (!isChannelAvailable(channel)) return null
            val root = TtLynxServices.geckoDepend()?.geckoRootDir() ?: return null
            return File(File(root, channel), fileName).takeIf { it.isFile }?.path
        }

        fun openStream(relativePath: String): InputStream? {
            if (!offlineEnabled) return null
            val depend = TtLynxServices.geckoDepend() ?: return null
            depend.openStream(relativePath)?.let { return it }
            val root = depend.geckoRootDir() ?: return null
            return File(root, relativePath).takeIf { it.isFile }?.inputStream()
        }
    }
}

object GeckoFeature {
    /** Whether channel versions are asked of Gecko; on unless the host turns it off. */
    object Switch {
        @Volatile
        private var enabled = true

        fun isEnabled(): Boolean = enabled

        fun setEnabled(on: Boolean) {
            enabled = on
        }
    }
}

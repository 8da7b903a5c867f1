package com.evsaria.android.m_lynx.init

import com.bytedance.ies.bullet.kit.resourceloader.GeckoXDepender
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoUpdateListener
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.evsaria.android.social.base.gecko.update.GeckoUpdater as AppGeckoUpdater

/**
 * The Gecko backend of the Lynx kits' resource loader, on the app's Gecko folder and access key. An update
 * request adds the channels to the app's Gecko updater (which fetches them on its next check) and reports at
 * once which of them are already on disk.
 */
internal class GeckoUpdater(private val rootDir: String, private val accessKey: String) : GeckoXDepender() {
    override fun checkUpdate(config: TaskConfig, channelList: List<String>, listener: GeckoUpdateListener?) {
        channelList.forEach { AppGeckoUpdater.addChannel(it) }
        val missing = channelList.filterNot { isChannelAvailable(rootDir, accessKey, it) }
        if (missing.isEmpty()) {
            listener?.onUpdateSuccess(channelList, null)
        } else {
            listener?.onUpdateFailed(missing, IllegalStateException("not downloaded yet: $missing"))
        }
    }
}

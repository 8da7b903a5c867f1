// Stand-in for the Rifle hybrid-container SDK (utils.ChannelPreloadTask): asks the offline strategy to update the given channels.
package com.bytedance.ies.android.rifle.utils

import com.bytedance.ies.android.rifle.initializer.depend.business.IResourceLoadDepend

class ChannelPreloadTask(private val channels: List<String>, private val resourceLoadDepend: IResourceLoadDepend?) : Runnable {
    override fun run() {
        val depend = resourceLoadDepend ?: return
        try {
            depend.resourceLoadStrategy.checkUpdate(depend, channels, null)
        } catch (t: Throwable) {
            RifleLogger.e("ChannelPreloadTask", "preload $channels failed", t)
        }
    }
}

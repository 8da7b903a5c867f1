// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the Gecko offline-package backend: where channels live on disk and how they are updated.
package com.bytedance.ies.bullet.service.base.resourceloader.config

import android.net.Uri
import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import java.io.File

interface GeckoDepender {
    var resourceLoader: ResourceLoader

    fun getName(): String = "gecko"

    fun getChannelVersionMap(offlineDir: String, accessKey: String): Map<String, String>

    fun resolveTaskConfig(uri: Uri, config: TaskConfig): TaskConfig

    fun getResourcePath(offlineDir: String, accessKey: String, relativePath: String): String

    fun isChannelAvailable(rootDir: String, accessKey: String, channel: String): Boolean

    /** The highest numbered version folder of the channel, or 0 when it has none. */
    fun getChannelVersion(rootDir: String, accessKey: String, channel: String): Long {
        val dir = File(File(rootDir, accessKey), channel)
        return dir.listFiles()?.mapNotNull { it.name.toLongOrNull() }?.maxOrNull() ?: 0L
    }

    fun checkUpdate(config: TaskConfig, channelList: List<String>, listener: GeckoUpdateListener?)

    fun initTask(config: TaskConfig)
}

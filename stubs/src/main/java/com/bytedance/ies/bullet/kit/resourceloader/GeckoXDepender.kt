// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the GeckoX backend of the resource loader: channels are folders under
// <offline dir>/<access key>/<channel>, optionally in numbered version folders. No update server is
// reachable here, so an update reports failure and leaves the folders as they are.
package com.bytedance.ies.bullet.kit.resourceloader

import android.net.Uri
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoDepender
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoUpdateListener
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import java.io.File

open class GeckoXDepender : GeckoDepender {
    override var resourceLoader: ResourceLoader = ResourceLoader()

    override fun getName(): String = "geckox"

    override fun getChannelVersionMap(offlineDir: String, accessKey: String): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        File(offlineDir, accessKey).listFiles()?.filter { it.isDirectory }?.forEach {
            result[it.name] = getChannelVersion(offlineDir, accessKey, it.name).toString()
        }
        return result
    }

    /** Reads channel and bundle from the uri's query when the config has none. */
    override fun resolveTaskConfig(uri: Uri, config: TaskConfig): TaskConfig {
        if (config.channel.isEmpty()) config.channel = uri.getQueryParameter("channel").orEmpty()
        if (config.bundle.isEmpty()) config.bundle = uri.getQueryParameter("bundle").orEmpty()
        return config
    }

    override fun getResourcePath(offlineDir: String, accessKey: String, relativePath: String): String {
        val channel = relativePath.trimStart('/').substringBefore('/')
        val rest = relativePath.trimStart('/').substringAfter('/', "")
        val version = getChannelVersion(offlineDir, accessKey, channel)
        val channelDir = File(File(offlineDir, accessKey), channel)
        val versioned = File(File(channelDir, version.toString()), rest)
        return if (version > 0 && versioned.exists()) versioned.absolutePath else File(channelDir, rest).absolutePath
    }

    override fun isChannelAvailable(rootDir: String, accessKey: String, channel: String): Boolean =
        File(File(rootDir, accessKey), channel).isDirectory

    override fun checkUpdate(config: TaskConfig, channelList: List<String>, listener: GeckoUpdateListener?) {
        listener?.onUpdateFailed(channelList, IllegalStateException("no Gecko update server"))
    }

    /** Same as checkUpdate, asked first. */
    open fun updateHighPriority(config: TaskConfig, channelList: List<String>) {
        checkUpdate(config, channelList, null)
    }

    override fun initTask(config: TaskConfig) = Unit
}

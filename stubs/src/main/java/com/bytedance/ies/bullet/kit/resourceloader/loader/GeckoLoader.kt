// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the loader that finds a resource in the Gecko offline folder of its access key.
package com.bytedance.ies.bullet.kit.resourceloader.loader

import com.bytedance.ies.bullet.kit.resourceloader.ResourceLoader
import com.bytedance.ies.bullet.service.base.LoadedResource
import com.bytedance.ies.bullet.service.base.ResourceType
import com.bytedance.ies.bullet.service.base.resourceloader.config.IXResourceLoader
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import java.io.File
import java.io.FileNotFoundException

open class GeckoLoader : IXResourceLoader() {

    override fun loadAsync(
        input: LoadedResource,
        config: TaskConfig,
        resolve: (LoadedResource) -> Unit,
        reject: (Throwable) -> Unit
    ) {
        val result = loadSync(input, config)
        if (result != null) resolve(result) else reject(FileNotFoundException("gecko: " + input.srcUri))
    }

    override fun loadSync(input: LoadedResource, config: TaskConfig): LoadedResource? {
        val loaderConfig = ResourceLoader.getConfig(config.bid.ifEmpty { null }) ?: return null
        val accessKey = config.accessKey.ifEmpty { loaderConfig.geckoConfig.accessKey }
        val gecko = loaderConfig.getGeckoConfig(accessKey)
        val depender = gecko.loaderDepender
        depender.resolveTaskConfig(input.srcUri, config)
        if (config.channel.isEmpty()) return null
        val relative = config.channel + "/" + config.bundle.trimStart('/')
        val file = File(depender.getResourcePath(gecko.offlineDir, accessKey, relative))
        if (!file.isFile) return null
        input.filePath = file.absolutePath
        input.url = "file://" + file.absolutePath
        input.resourceType = ResourceType.DISK
        input.version = depender.getChannelVersion(gecko.offlineDir, accessKey, config.channel)
        return input
    }

    override fun cancelLoad() = Unit
}

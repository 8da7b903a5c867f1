package com.bytedance.ies.android.rifle.initializer.depend.business

import com.bytedance.ies.bullet.kit.resourceloader.loader.GeckoLoader
import com.bytedance.ies.bullet.service.base.LoadedResource
import com.bytedance.ies.bullet.service.base.resourceloader.config.IXResourceLoader
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig

class AccessKeyResourceLoader : IXResourceLoader() {

    override fun loadAsync(
        input: LoadedResource,
        config: TaskConfig,
        resolve: (LoadedResource) -> Unit,
        reject: (Throwable) -> Unit
    ) {
        // A new GeckoLoader is made for each call and given this loader's service.
        val geckoLoader = GeckoLoader().apply {
            service = this@AccessKeyResourceLoader.service
        }
        geckoLoader.loadAsync(input, withAccessKey(config), resolve, reject)
    }

    override fun loadSync(input: LoadedResource, config: TaskConfig): LoadedResource? {
        val geckoLoader = GeckoLoader().apply {
            service = this@AccessKeyResourceLoader.service
        }
        return geckoLoader.loadSync(input, withAccessKey(config))
    }

    override fun cancelLoad() {
        // do nothing.
    }

    // Copies the config with the access key supplied by the task context, if any
    private fun withAccessKey(taskConfig: TaskConfig): TaskConfig {
        // Without a task context there is no provider to look up, so the config is returned
        // unchanged.
        val taskContext = taskConfig.taskContext ?: return taskConfig
        val accessKey = taskContext.getDependency(AccessKeyProvider::class.java)?.getAccessKey()
        // Builds a new config instead of changing the caller's. If no provider is found, the
        // access key copied from the original is kept.
        return TaskConfig().apply {
            from(taskConfig)
            accessKey?.let { this.accessKey = it }
        }
    }
}

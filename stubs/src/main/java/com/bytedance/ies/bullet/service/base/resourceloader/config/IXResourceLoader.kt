// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a custom resource loader a container puts before or after the built-in ones.
package com.bytedance.ies.bullet.service.base.resourceloader.config

import com.bytedance.ies.bullet.service.base.LoadedResource

abstract class IXResourceLoader {
    /** The resource loader service that runs this loader. */
    var service: Any? = null

    abstract fun loadAsync(
        input: LoadedResource,
        config: TaskConfig,
        resolve: (LoadedResource) -> Unit,
        reject: (Throwable) -> Unit
    )

    abstract fun loadSync(input: LoadedResource, config: TaskConfig): LoadedResource?

    abstract fun cancelLoad()
}

/*
 * Resource loader that serves web requests synchronously from an IRifleUrlInterceptor found in the
 * task context. When the interceptor returns a response, the input resource is rewritten in place
 * as a disk resource carrying that response.
 */
package com.bytedance.ies.android.rifle.initializer.web

import com.bytedance.ies.android.rifle.initializer.depend.business.IRifleUrlInterceptor
import com.bytedance.ies.bullet.service.base.CustomLoaderType
import com.bytedance.ies.bullet.service.base.LoadedResource
import com.bytedance.ies.bullet.service.base.ResourceType
import com.bytedance.ies.bullet.service.base.resourceloader.config.IXResourceLoader
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig

public class WebOfflineResourceLoader : IXResourceLoader() {
    override fun loadAsync(input: LoadedResource, config: TaskConfig, resolve: (LoadedResource) -> Unit, reject: (Throwable) -> Unit) {
        // Only the synchronous path is supported, so every asynchronous load fails through reject.
        reject.invoke(Exception("WebOfflineResourceLoader doesn't implement loadAsync"))
    }

    override fun loadSync(input: LoadedResource, config: TaskConfig): LoadedResource? {
        // Resources not tagged web are declined with null and left unchanged.
        if (config.resTag != "web") {
            return null
        }

        val interceptor = config.taskContext?.getDependency(IRifleUrlInterceptor::class.java)

        // When there is no interceptor, or the interceptor has no response for the URI, the result
        // is null and input is left untouched.
        val webResourceResponse = interceptor?.intercept(input.srcUri.toString())
        // Serve the intercepted response as if it were a local file
        return if (webResourceResponse != null) {
            input.response = webResourceResponse
            input.resourceType = ResourceType.DISK
            input.url = "file://AdWebLoaderMockPath"
            input
        } else {
            null
        }
    }

    override fun cancelLoad() {}

    companion object {
        private val loaderType: CustomLoaderType = CustomLoaderType.HIGH
    }
}

/*
 * Finds a bundle among the app's packaged assets and reports it either through a ResourceCallback
 * (loadBuiltin) or as a returned ResourceInfo (loadBuiltinSync). Both hand a lambda to
 * ResourceUtils.forEachChannel, which gives each run a channel, an assets path and an exists flag.
 * A hit becomes a LoadedResourceInfo tagged "BUILTIN" that copies channel and bundle from
 * baseResourceInfo, and a miss becomes an error from ResourceErrorReporter.
 */
package com.bytedance.sdk.ttlynx.resource.loader

import com.bytedance.sdk.ttlynx.api.service.ResourceCallback
import com.bytedance.sdk.ttlynx.api.service.host.AppContextHolder
import com.bytedance.sdk.ttlynx.api.model.resource.BundleTemplateOption
import com.bytedance.sdk.ttlynx.api.model.resource.LoadedResourceInfo
import com.bytedance.sdk.ttlynx.api.model.resource.ResourceInfo
import com.bytedance.sdk.ttlynx.resource.utils.ResourceErrorReporter
import com.bytedance.sdk.ttlynx.resource.utils.ResourceUtils

object BuiltinResourceLoader {

    fun loadBuiltin(
        option: BundleTemplateOption,
        baseResourceInfo: ResourceInfo,
        callback: ResourceCallback
    ) {
        try {
            ResourceUtils.forEachChannel({ _, assetsPath, exists ->
                if (exists) {
                    // Opens the asset only to read available() and closes it through use; a null
                    // context or a null stream gives 0, which falls through to error 57.
                    val available =
                        AppContextHolder.getContext()?.assets?.open(assetsPath)?.use { it.available() } ?: 0
                    if (available > 0) {
                        callback.onResourceLoaded(LoadedResourceInfo().apply {
                            channel = baseResourceInfo.channel
                            bundle = baseResourceInfo.bundle
                            uri = ResourceUtils.normalizePath(assetsPath)
                            filePath = assetsPath
                            loaderType = "BUILTIN"
                        })
                    } else {
                        ResourceErrorReporter.reportError(
                            57,
                            baseResourceInfo,
                            callback
                        )
                    }
                } else {
                    ResourceErrorReporter.reportError(
                        54,
                        baseResourceInfo,
                        callback
                    )
                }
            }, option)
        } catch (e: Exception) {
            // Any exception that propagates out of forEachChannel, whether thrown by it or by the
            // lambda, is reported as error 53.
            ResourceErrorReporter.reportError(53, baseResourceInfo, callback)
        }
    }

    fun loadBuiltinSync(option: BundleTemplateOption, baseResourceInfo: ResourceInfo): ResourceInfo {
        // Starts as an empty ResourceInfo, which is returned unchanged if the lambda never runs;
        // each run overwrites it, so the last run decides the result.
        var result: ResourceInfo = ResourceInfo()
        try {
            ResourceUtils.forEachChannel({ _, assetsPath, exists ->
                if (exists) {
                    result = LoadedResourceInfo().apply {
                        channel = baseResourceInfo.channel
                        bundle = baseResourceInfo.bundle
                        uri = ResourceUtils.normalizePath(assetsPath)
                        filePath = assetsPath
                        loaderType = "BUILTIN"
                    }
                } else {
                    result = ResourceErrorReporter.reportError(54, baseResourceInfo)
                }
            }, option)
        } catch (e: Exception) {
            result = ResourceErrorReporter.reportError(53, baseResourceInfo)
        }
        return result
    }

}

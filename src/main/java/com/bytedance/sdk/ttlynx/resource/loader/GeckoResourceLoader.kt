/*
 * Resolves a bundle to a file under option.rootDir and returns it either through a
 * ResourceCallback (loadGecko) or as a ResourceInfo (loadGeckoSync). Both pass a lambda to
 * ResourceUtils.forEachChannel and run the same checks in the same order. An empty rootDir gives
 * error 55, a missing file (or, in loadGecko, an empty one) gives 57, a failed
 * versionProvider.verify gives 56, and exists false gives 54. A run that passes every check
 * produces a LoadedResourceInfo tagged "GECKO" whose uri is the normalized file path.
 */
package com.bytedance.sdk.ttlynx.resource.loader

import android.text.TextUtils
import com.bytedance.sdk.ttlynx.api.service.ResourceCallback
import com.bytedance.sdk.ttlynx.api.model.resource.BundleTemplateOption
import com.bytedance.sdk.ttlynx.api.model.resource.LoadedResourceInfo
import com.bytedance.sdk.ttlynx.api.model.resource.ResourceInfo
import com.bytedance.sdk.ttlynx.resource.utils.ResourceErrorReporter
import com.bytedance.sdk.ttlynx.resource.utils.ResourceUtils
import java.io.File

object GeckoResourceLoader {

    fun loadGecko(
        option: BundleTemplateOption,
        baseResourceInfo: ResourceInfo,
        callback: ResourceCallback
    ) {
        try {
            ResourceUtils.forEachChannel({ channel, assetsPath, exists ->
                if (exists) {
                    var rootDir = option.rootDir
                    if (TextUtils.isEmpty(rootDir)) {
                        ResourceErrorReporter.reportError(
                            55,
                            baseResourceInfo,
                            callback
                        )
                        // This labeled return leaves only the current lambda run, not loadGecko,
                        // so each failing run reports exactly one error.
                        return@forEachChannel
                    }
                    // Adds a trailing slash so that rootDir can be joined directly with the path
                    // pieces below.
                    if (!rootDir.endsWith("/")) {
                        rootDir = "$rootDir/"
                    }
                    // 组合本地路径
                    val filePath = if (option.useChannelPath) {
                        // With useChannelPath the version directory comes from resolveVersion. For
                        // rootDir /data/g/, accessKey k, channel ch, version 3 and assetsPath
                        // ch/a.js, the path becomes /data/g/k/ch/3/res/a.js, because substring
                        // drops the leading channel name. This assumes assetsPath is at least as
                        // long as the channel name. Without useChannelPath the result is
                        // /data/g/ch/a.js.
                        val version = option.versionProvider.resolveVersion(
                            File(rootDir),
                            option.accessKey,
                            channel
                        )
                        "$rootDir${option.accessKey}${File.separator}${channel}${File.separator}${version}${File.separator}res${assetsPath.substring(channel.length)}"
                    } else {
                        "$rootDir$assetsPath"
                    }
                    // 确认是否存在
                    val file = File(filePath)
                    // A zero-length file counts as missing, so both cases report error 57.
                    if (!file.exists() || file.length() <= 0) {
                        ResourceErrorReporter.reportError(
                            57,
                            baseResourceInfo,
                            callback
                        )
                        return@forEachChannel
                    }
                    // 确认本地资源版本和本地元数据版本是否一致
                    if (!option.versionProvider.verify(
                            option.rootDir,
                            channel,
                            option.accessKey,
                            option.useChannelPath
                        )
                    ) {
                        // verify receives the raw option.rootDir, without the slash added above,
                        // together with channel, accessKey and useChannelPath; a false result ends
                        // the run with error 56.
                        ResourceErrorReporter.reportError(
                            56,
                            baseResourceInfo,
                            callback
                        )
                        return@forEachChannel
                    }
                    callback.onResourceLoaded(LoadedResourceInfo().apply {
                        this.channel = baseResourceInfo.channel
                        bundle = baseResourceInfo.bundle
                        uri = ResourceUtils.normalizeFilePath(filePath)
                        this.filePath = filePath
                        loaderType = "GECKO"
                    })
                } else {
                    ResourceErrorReporter.reportError(
                        54,
                        baseResourceInfo,
                        callback
                    )
                }
            }, option)
        } catch (e: Exception) {
            // Exceptions that propagate from forEachChannel or the lambda, such as one from
            // resolveVersion or substring, end in error 53.
            ResourceErrorReporter.reportError(53, baseResourceInfo, callback)
        }
    }

    fun loadGeckoSync(option: BundleTemplateOption, baseResourceInfo: ResourceInfo): ResourceInfo {
        // Starts as an empty ResourceInfo, which is returned if the lambda never runs; every
        // branch below assigns it, so a later run replaces an earlier result.
        var result: ResourceInfo = ResourceInfo()
        try {
            ResourceUtils.forEachChannel({ channel, assetsPath, exists ->
                if (exists) {
                    var rootDir = option.rootDir
                    if (TextUtils.isEmpty(rootDir)) {
                        result = ResourceErrorReporter.reportError(
                            55,
                            baseResourceInfo
                        )
                        return@forEachChannel
                    }
                    if (!rootDir.endsWith("/")) {
                        rootDir = "$rootDir/"
                    }
                    // 组合本地路径
                    val filePath = if (option.useChannelPath) {
                        val version = option.versionProvider.resolveVersion(
                            File(rootDir),
                            option.accessKey,
                            channel
                        )
                        "$rootDir${option.accessKey}${File.separator}${channel}${File.separator}${version}${File.separator}res${assetsPath.substring(channel.length)}"
                    } else {
                        "$rootDir$assetsPath"
                    }
                    // 确认是否存在
                    val file = File(filePath)
                    // Only existence is tested here; a file of any length, including zero, goes on
                    // to verification.
                    if (!file.exists()) {
                        result = ResourceErrorReporter.reportError(
                            57,
                            baseResourceInfo
                        )
                        return@forEachChannel
                    }
                    // 确认本地资源版本和本地元数据版本是否一致
                    if (!option.versionProvider.verify(
                            option.rootDir,
                            channel,
                            option.accessKey,
                            option.useChannelPath
                        )
                    ) {
                        result = ResourceErrorReporter.reportError(
                            56,
                            baseResourceInfo
                        )
                        return@forEachChannel
                    }
                    result = LoadedResourceInfo().apply {
                        this.channel = baseResourceInfo.channel
                        bundle = baseResourceInfo.bundle
                        uri = ResourceUtils.normalizeFilePath(filePath)
                        this.filePath = filePath
                        loaderType = "GECKO"
                    }
                } else {
                    result = ResourceErrorReporter.reportError(
                        54,
                        baseResourceInfo
                    )
                }
            }, option)
        } catch (e: Exception) {
            // An exception replaces whatever an earlier run stored and yields error 53.
            result = ResourceErrorReporter.reportError(53, baseResourceInfo)
        }
        return result
    }

}

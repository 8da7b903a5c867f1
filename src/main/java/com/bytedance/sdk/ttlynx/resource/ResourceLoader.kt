/*
 * Finds a bundle template for an http or https URL by trying the entries of option.sources in
 * order, each naming a channel such as cdn, gecko or assets. load is asynchronous: it submits a
 * LoadTask to TaskExecutor, and each loader's failure callback calls loadNextSource with the next
 * source. The first success or the last failure reaches the caller through MainThreadCallback.
 * resolve is synchronous, tries only gecko and assets, and skips other entries. Both poll
 * option.sources, so a queue that one call has drained is empty for the next.
 */
package com.bytedance.sdk.ttlynx.resource

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bytedance.frameworks.core.thread.ExecutorTask
import com.bytedance.frameworks.core.thread.TaskExecutor
import com.bytedance.sdk.ttlynx.api.callback.ResourceCallback
import com.bytedance.sdk.ttlynx.api.model.resource.BundleTemplateOption
import com.bytedance.sdk.ttlynx.api.model.resource.LoadedResourceInfo
import com.bytedance.sdk.ttlynx.api.model.resource.ResourceFailInfo
import com.bytedance.sdk.ttlynx.api.model.resource.ResourceInfo
import com.bytedance.sdk.ttlynx.resource.utils.ThreadUtils
import com.bytedance.sdk.ttlynx.resource.loader.BuiltinResourceLoader
import com.bytedance.sdk.ttlynx.resource.loader.CdnResourceLoader
import com.bytedance.sdk.ttlynx.resource.loader.GeckoResourceLoader
import java.util.Locale

object ResourceLoader {
    /**
     * Because the callback is wrapped here, every result is delivered on the main thread,
     * including the immediate code-52 failure for a non-http(s) URL.
     */
    fun load(option: BundleTemplateOption, callback: ResourceCallback) {

        loadRemote(option, MainThreadCallback(option, callback))
    }

    /**
     * Returns null for a non-http(s) URL. Otherwise it returns the first locally loaded
     * ResourceInfo, or a ResourceFailInfo when nothing loads, so callers must check the returned
     * type.
     */
    fun resolve(option: BundleTemplateOption): ResourceInfo? {

        return createRemoteInfo(option)
    }

    private fun createRemoteInfo(option: BundleTemplateOption): ResourceInfo? {
        val srcUri = Uri.parse(option.url)
        if (srcUri.scheme != "http" && srcUri.scheme != "https") {
            return null
        }
        // Code 50 is the failure returned when option.sources is already empty.
        return resolveNextSource(option, ResourceInfo().setUri(srcUri), ResourceFailInfo().setCode(50))
    }

    private fun loadRemote(option: BundleTemplateOption, callback: ResourceCallback) {
        val srcUri = Uri.parse(option.url)
        if (srcUri.scheme != "http" && srcUri.scheme != "https") {
            callback.onFailure(ResourceFailInfo().setCode(52))
            return
        }
        val resourceInfo = ResourceInfo().setUri(srcUri)
        // The walk over the sources runs inside a LoadTask on TaskExecutor, not on the caller's
        // stack.
        TaskExecutor.getInstance().submit(LoadTask(option, callback, resourceInfo))
    }

    // Forwards results to the delegate on the main thread.
    class MainThreadCallback(private val option: BundleTemplateOption, private val delegate: ResourceCallback) : ResourceCallback {
        override fun onSuccess(successInfo: LoadedResourceInfo) {
            // A result raised on the main thread is delivered directly; from any other thread, a
            // new main-looper Handler posts it.
            if (ThreadUtils.isMainThread) {
                this.delegate.onSuccess(successInfo)
            } else {
                Handler(Looper.getMainLooper()).post { this@MainThreadCallback.delegate.onSuccess(successInfo) }
            }
        }

        override fun onFailure(failInfo: ResourceFailInfo) {
            if (ThreadUtils.isMainThread) {
                this.delegate.onFailure(failInfo)
            } else {
                Handler(Looper.getMainLooper()).post { this@MainThreadCallback.delegate.onFailure(failInfo) }
            }
        }
    }

    private class LoadTask(private val option: BundleTemplateOption, private val callback: ResourceCallback, private val info: ResourceInfo) : ExecutorTask() {
        override fun run() {
            // The code-50 failure seeded here is what the caller receives if option.sources is
            // empty.
            loadNextSource(option, callback, info, ResourceFailInfo().setCode(50))
        }
    }

    // Tries the queued sources one by one; only local sources are loaded synchronously.
    private fun resolveNextSource(option: BundleTemplateOption, info: ResourceInfo, fail: ResourceFailInfo?): ResourceInfo? {
        if (option.sources.isEmpty()) {
            return fail;
        }
        val source = option.sources.poll()
        // Example: with sources ["cdn", " Gecko "], cdn becomes a code-51 failure and gecko is
        // then loaded synchronously after trimming and lowercasing.
        if (isLocalChannel(source)) {
            val loaded: ResourceInfo? = when (source?.trim()?.toLowerCase(Locale.US)) {
                "assets" -> BuiltinResourceLoader.loadBuiltinSync(option, info)
                "gecko" -> GeckoResourceLoader.loadGeckoSync(option, info)
                else -> {
                    return fail
                }
            }
            // A ResourceFailInfo from a local loader moves the search to the next source and
            // becomes the returned failure if the queue runs out. Any other result, including
            // null, is returned at once.
            return if (loaded is ResourceFailInfo) {
                return resolveNextSource(option, info, loaded)
            } else {
                loaded
            }
        } else {
            // Each skipped source appends another suffix, so two skipped entries leave a name
            // ending in "_errorCode51_errorCode51". The code-51 failure carries that name as its
            // message.
            info.name = info.name + "_errorCode51"
            val next = ResourceFailInfo().setCode(51).setMessage(info.name)
            return resolveNextSource(option, info, next)
        }
    }

    private fun loadNextSource(option: BundleTemplateOption, callback: ResourceCallback, info: ResourceInfo, fail: ResourceFailInfo) {
        // When the queue is empty, this reports the failure from the last attempted source, or the
        // initial code-50 failure if no source was tried.
        if (option.sources.isEmpty()) {
            callback.onFailure(fail)
            return
        }
        // Example: with sources [cdn, gecko], a failed CDN download calls CdnCallback.onFailure
        // and gecko is polled next. If gecko also fails, its failure reaches the caller.
        val source = option.sources.poll()
        if (source != null) {
            if (isValidChannel(source)) {
                // Each loader receives a wrapper whose onFailure calls loadNextSource again with
                // the loader's own failure. The walk therefore continues on whatever thread the
                // loader calls back on.
                when (source.trim().toLowerCase(Locale.US)) {
                    "cdn" -> CdnResourceLoader.downloadFromCdn(option, info, CdnCallback(option, info, callback))
                    "gecko" -> GeckoResourceLoader.loadGecko(option, info, GeckoCallback(option, info, callback))
                    "assets" -> BuiltinResourceLoader.loadBuiltin(option, info, AssetsCallback(option, info, callback))
                }
            } else {
                info.name = info.name + "_errorCode51"
                val next = ResourceFailInfo().setCode(51).setMessage(info.name)
                loadNextSource(option, callback, info, next)
            }
        }
    }

    /**
     * Matching ignores case and surrounding whitespace under Locale.US; a null channel or any
     * throwable yields false.
     */
    private fun isValidChannel(channel: String?): Boolean {
        return try {
            val lowerCase = channel?.trim()?.toLowerCase(Locale.US)
            lowerCase == "gecko" || lowerCase == "cdn" || lowerCase == "assets"
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Only gecko and assets count as local, so resolve never attempts cdn.
     */
    private fun isLocalChannel(channel: String?): Boolean {
        return try {
            val lowerCase = channel?.trim()?.toLowerCase(Locale.US)
            lowerCase == "gecko" || lowerCase == "assets"
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * GeckoCallback, CdnCallback and AssetsCallback behave the same way: success ends the walk,
     * and failure tries the next queued source.
     */
    private class GeckoCallback(private val option: BundleTemplateOption, private val info: ResourceInfo, private val callback: ResourceCallback) : ResourceCallback {
        override fun onSuccess(successInfo: LoadedResourceInfo) {
            callback.onSuccess(successInfo)
        }

        override fun onFailure(failInfo: ResourceFailInfo) {
            loadNextSource(option, callback, info, failInfo)
        }
    }

    private class CdnCallback(private val option: BundleTemplateOption, private val info: ResourceInfo, private val callback: ResourceCallback) : ResourceCallback {
        override fun onSuccess(successInfo: LoadedResourceInfo) {
            callback.onSuccess(successInfo)
        }

        override fun onFailure(failInfo: ResourceFailInfo) {
            loadNextSource(option, callback, info, failInfo)
        }
    }

    private class AssetsCallback(private val option: BundleTemplateOption, private val info: ResourceInfo, private val callback: ResourceCallback) : ResourceCallback {
        override fun onSuccess(successInfo: LoadedResourceInfo) {
            callback.onSuccess(successInfo)
        }

        override fun onFailure(failInfo: ResourceFailInfo) {
            loadNextSource(option, callback, info, failInfo)
        }
    }
}

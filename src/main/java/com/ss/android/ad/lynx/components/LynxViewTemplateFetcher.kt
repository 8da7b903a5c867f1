/*
 * Loads Lynx dynamic component templates by URL. Each request builds a ComponentDataTask that
 * tries the in-memory LRU cache first and then fetches by URL. The task runs on a new thread, and
 * the bytes, or null, are posted back to the calling thread's looper. The optional component info
 * map and the cache-disable flag pass unchanged into the task params.
 */
package com.ss.android.ad.lynx.components

import android.net.Uri
import android.os.Handler
import com.lynx.tasm.component.DynamicComponentFetcher
import com.ss.android.ad.lynx.api.model.ComponentInfo
import com.ss.android.ad.lynx.components.dynamic.ComponentDataParams
import com.ss.android.ad.lynx.components.dynamic.ComponentDataTask
import com.ss.android.ad.lynx.components.dynamic.handler.FetchUrlHandler
import com.ss.android.ad.lynx.components.dynamic.handler.LruCacheHandler

class LynxViewTemplateFetcher(
    private val componentInfoCache: Map<String, ComponentInfo>? = null,
    private val disableComponentMemoryCache: Boolean = false
    ): DynamicComponentFetcher {

    override fun loadDynamicComponent(url: String?, handler: DynamicComponentFetcher.LoadedHandler?) {
        val uri = Uri.parse(url)
        if (uri != null) {
            // Handler() binds to the current thread's Looper, so the caller must be on a looper
            // thread or this throws.
            val mainHandler = Handler()
            // load on a worker thread, deliver the result on the caller's looper
            Thread(Runnable {
                // Order matters: a cache hit skips the fetch, and FetchUrlHandler stores what it
                // downloads so later requests hit the cache.
                val data = ComponentDataTask.Builder()
                    .params(ComponentDataParams(componentInfoCache, uri.toString(),
                        disableComponentMemoryCache = disableComponentMemoryCache))
                    .setNext(LruCacheHandler())
                    .setNext(FetchUrlHandler())
                    .build()
                    .handle()
                mainHandler.post {
                    // The error argument is always null; null data means no handler produced
                    // bytes.
                    handler?.onComponentLoaded(data, null)
                }
            }).start()
        }
    }
}

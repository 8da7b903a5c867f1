/*
 * Turns image-load events into monitoring records. Three methods log under one key with states 0,
 * 1 and 2: onSubmit writes 0, onLoadResult writes 1 and onLoadCallback writes 2. onLoadResult also
 * reports a success/failure rate and, for successes, the load duration. The pendingUrls set links
 * two calls: onPreload adds a URL, and a later successful onLoadResult for that same firstUrl
 * records an extra preloaded-image duration and then removes the URL. The order matters, because a
 * load reported before its onPreload call gets no preloaded metric.
 */
package com.evsaria.android.shell.monitor

import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.business_utils.monitor.MonitorMetrics
import com.evsaria.android.uikit.image.FrescoHelper

object ImageLoadMonitor : FrescoHelper.ImageLoadListener {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
    /**
     * Holds URLs passed to onPreload until a timed successful load with the same firstUrl uses
     * them up. onPreload keeps it at 100 entries or fewer.
     */
    private val pendingUrls = HashSet<String>()

    override fun onLoadResult(success: Boolean, duration: Long, extra: String, firstUrl: String, throwable: Throwable?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    (if (success) 1 else 0).toByte(),
                    duration,
                    extra,
                    firstUrl,
                    throwable
                ), this, patchRedirect, false, 20425
            ).isSupported
        ) {
            return
        }
        // One map feeds every metric in this call. On failure it gets "urls" and maybe "throw". On
        // a slow success it gets "urls".
        val extraMap = mutableMapOf<String, Any>()
        if (!success) {
            extraMap["urls"] = extra
            throwable?.run {
                // Prefers the exception message. If the message is null or empty, the first stack
                // frame's text is used instead. With neither, no "throw" key is added.
                if (this.message?.isNotEmpty() == true) {
                    extraMap["throw"] = this.message ?: ""
                } else {
                    if (stackTrace.isNotEmpty()) {
                        extraMap["throw"] = stackTrace[0]?.toString() ?: ""
                    }
                }
            }
        }
        // Rate value 0 means success and 1 means failure. On failure this is the only metric that
        // carries the extra map.
        MonitorHelper.monitorStatusRateExtra("super_image_load_network", if (success) 0 else 1, extraMap)
        if (success && duration > 0L) {
            // Example: a duration of 6000 adds "urls" and is still recorded. A duration of 35000
            // fails the next check, so no duration metric is written. A duration of 0 or less
            // skips this whole block.
            if (duration > 5000) {
                extraMap["urls"] = extra
            }
            if (duration < 30000) {
                MonitorHelper.monitorDuration("super_image_load_time", duration.toFloat(), extraMap)
                // Because the URL is removed right after, the preloaded metric fires at most once
                // per onPreload entry.
                if (pendingUrls.contains(firstUrl)) {
                    MonitorHelper.monitorDuration(
                        "super_preloaded_image_load_time",
                        duration.toFloat(),
                        extraMap
                    )
                    pendingUrls.remove(firstUrl)
                }
            }
        }
        Logger.e("ImageLoadMonitorHelper", "image load $success and duration is $duration")
        // State 1 is written for every result, successful or not, whatever the duration.
        MonitorHelper.monitorStatusRateExtra("super_image_load_state", 1, null)
        MonitorMetrics.recordImageLoad()
    }

    override fun onPreload(url: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, patchRedirect, false, 20424).isSupported) {
            return
        }
        url?.run {
            // When the set reaches 100, every entry is dropped before the new URL goes in. Loads
            // of the dropped URLs then lose their preloaded metric. A null URL is ignored.
            if (pendingUrls.size >= 100) {
                pendingUrls.clear()
            }
            pendingUrls.add(this)
        }

    }

    override fun onSubmit(url: String?, exception: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(url, exception), this, patchRedirect, false, 20427).isSupported) {
            return
        }
        MonitorHelper.monitorStatusRateExtra("super_image_load_state", 0, null)
    }

    override fun onLoadCallback(url: String?, isMainThread: Boolean, duration: Long) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(url, (if (isMainThread) 1 else 0).toByte(), duration),
                this,
                patchRedirect,
                false,
                20428
            ).isSupported
        ) {
            return
        }
        val extraMap = mutableMapOf<String, Any>()
        // The "isCallback" key carries the isMainThread flag. The duration goes out together with
        // state 2.
        extraMap["isCallback"] = isMainThread
        MonitorHelper.monitorStatusAndDuration(
            "super_image_load_state",
            2,
            duration,
            extraMap
        )
    }
}

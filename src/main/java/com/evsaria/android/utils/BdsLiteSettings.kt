/*
 * Reads feature flags and tuning values from SettingService in the "bds_lite_settings" group, each
 * with a fixed default that is returned when nothing is stored. Every getter first calls
 * PatchProxy.proxy, and when the result reports isSupported, its value is returned instead of the
 * stored setting. The five native-bitmap and image-cache values are backed by lazy delegates, so
 * SettingService is read once and later changes go unseen for the life of the process. The
 * suspend-by-peer flag, the domain list and the two image thresholds are read from SettingService
 * again on every access.
 */
package com.evsaria.android.utils

import android.text.TextUtils
import androidx.annotation.NonNull
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.social.base.settings.SettingService
import org.json.JSONArray

object BdsLiteSettings {

    /**
     * Passed to every PatchProxy.proxy call in this object; the code uses the proxy's result only
     * when isSupported is true.
     */
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    /**
     * Evaluated on the first isOpenNativeBitmapOpt read that the proxy does not answer; Kotlin's
     * default lazy is synchronized, so concurrent first reads still produce one evaluation and one
     * cached value.
     */
    private val openNativeBitmapOptLazy = lazy {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this as Any, quickRedirect, false, 31078)
        if (result.isSupported) {
            result.result as Boolean
        } else {
            SettingService.getInstance().getValue("bds_lite_native_bitmap_config_enable", false, "bds_lite_settings") as Boolean
        }
    }

    private val nativeBitmapConfigIntervalLazy = lazy {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this as Any, quickRedirect, false, 31079)
        if (result.isSupported) {
            result.result as Int
        } else {
            // The default of 10000 is in milliseconds, which is 10 seconds.
            SettingService.getInstance().getValue("bds_lite_native_bitmap_config_interval_ms", 10000, "bds_lite_settings") as Int
        }
    }

    private val nativeBitmapConfigUtilizationLazy = lazy {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this as Any, quickRedirect, false, 31081)
        if (result.isSupported) {
            result.result as Double
        } else {
            // The default of 0.8 must be a Double literal, so the `as Double` cast matches the
            // type of the default.
            SettingService.getInstance().getValue("bds_lite_native_bitmap_config_utilization", 0.8, "bds_lite_settings") as Double
        }
    }

    private val nativeBitmapConfigMaxHeapLazy = lazy {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this as Any, quickRedirect, false, 31080)
        if (result.isSupported) {
            result.result as Int
        } else {
            // The default of 268435456 bytes equals 256 * 1024 * 1024, which is 256 MiB, and it
            // fits in an Int.
            SettingService.getInstance().getValue("bds_lite_native_bitmap_config_max_heap_size", 268435456, "bds_lite_settings") as Int
        }
    }

    private val imageCacheOptLazy = lazy {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this as Any, quickRedirect, false, 31077)
        if (result.isSupported) {
            result.result as Boolean
        } else {
            SettingService.getInstance().getValue("bds_enable_image_cache_opt", false, "bds_lite_settings") as Boolean
        }
    }

    @JvmStatic
    val isSuspendByPeerOptEnabled: Boolean
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), null as Any?, quickRedirect, true, 31086)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // This value is not cached, so a changed setting takes effect on the next read.
            return SettingService.getInstance().getValue("bds_lite_enable_suspend_by_peer_opt", false, "bds_lite_settings") as Boolean
        }

    @JvmStatic
    val imgUrlSuffixDomains: ArrayList<String>
        @NonNull
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), null as Any?, quickRedirect, true, 31085)
            if (result.isSupported) {
                return result.result as ArrayList<String>
            }
            // A new list is built on each call, so callers can change it without affecting later
            // reads.
            val strings = ArrayList<String>()
            val jsonArray = SettingService.getInstance().getValue("bds_img_url_suffix_domain", JSONArray(), "bds_lite_settings") as JSONArray
            val length = jsonArray.length()
            var index = 0
            while (index < length) {
                try {
                    // optString converts non-string entries to text, and empty results are
                    // dropped, so ["a.com", "", "b.com"] yields [a.com, b.com].
                    val domain = jsonArray.optString(index)
                    if (!TextUtils.isEmpty(domain)) {
                        strings.add(domain)
                    }
                } catch (e: Exception) {
                }

                index += 1
            }
            return strings
        }

    @JvmStatic
    val imgBigSizeThreshold: Long
        @NonNull
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), null as Any?, quickRedirect, true, 31082)
            if (result.isSupported) {
                return result.result as Long
            }
            // 1024 * 1024 * 5L is 5,242,880 bytes (5 MiB); the L suffix makes the default a Long,
            // so it matches the `as Long` cast.
            return SettingService.getInstance().getValue("bds_img_big_size_threshold", 1024 * 1024 * 5L, "bds_lite_settings") as Long
        }

    @JvmStatic
    val imgBigContrastThreshold: Int
        @NonNull
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), null as Any?, quickRedirect, true, 31087)
            if (result.isSupported) {
                return result.result as Int
            }
            // The default contrast threshold is 3.
            return SettingService.getInstance().getValue("bds_img_big_contrast_threshold", 3, "bds_lite_settings") as Int
        }

    @JvmStatic
    val isOpenNativeBitmapOpt: Boolean
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), null as Any?, quickRedirect, true, 31090)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // The proxy is consulted here on every call, but the one inside the lazy block runs
            // only on its first evaluation.
            return openNativeBitmapOptLazy.value
        }

    @JvmStatic
    val nativeBitmapConfigIntervalMs: Int
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), null as Any?, quickRedirect, true, 31088)
            if (result.isSupported) {
                return result.result as Int
            }
            return nativeBitmapConfigIntervalLazy.value
        }

    @JvmStatic
    val nativeBitmapConfigUtilization: Double
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), null as Any?, quickRedirect, true, 31083)
            if (result.isSupported) {
                return result.result as Double
            }
            return nativeBitmapConfigUtilizationLazy.value
        }

    @JvmStatic
    val nativeBitmapConfigMaxHeapSize: Int
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), null as Any?, quickRedirect, true, 31089)
            if (result.isSupported) {
                return result.result as Int
            }
            return nativeBitmapConfigMaxHeapLazy.value
        }

    @JvmStatic
    val isOpenImageCacheOpt: Boolean
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), null as Any?, quickRedirect, true, 31084)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return imageCacheOptLazy.value
        }
}

/*
 * Works out how many pixels of the screen top to keep clear for a notch or cutout, and caches the
 * answer in this object for reuse. getConcaveHeight starts the work, and initConcaveHeight takes
 * the status bar height as the default. From Android P on, it reads the top safe inset of the
 * activity's window. Before P, it runs brand checks in turn, and each brand probe uses reflection,
 * system features or resources. The two private fields are shared across all callers, and the P
 * path can clear the flag so that a later call computes the value again.
 */
package com.ss.android.ad.lynx.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.text.TextUtils
import android.view.ContextThemeWrapper

import androidx.annotation.RequiresApi

import com.bytedance.common.utility.UIUtils

object ConcaveScreenUtilsV2 {

    /**
     * Marks that safeAreaHeight holds a result; getConcaveHeightForAndroidP may set it back to
     * false.
     */
    private var hasGetConcaveHeight = false
    /**
     * Height in pixels; it stays 0 until the first computation, or when a pre-P device matches no
     * brand check.
     */
    private var safeAreaHeight = 0

    fun getConcaveHeight(context: Context?): Int {
        var result = 0
        if (context == null) {
            return result
        }
        // The first non-null context computes the height, which is then cached for the life of the
        // process. Later calls ignore their context, even one from another window. A null context
        // returns 0 and leaves the cache unset. On P and later the value is not cached while the
        // window insets are still unavailable.
        if (!hasGetConcaveHeight) {
            // Set before initConcaveHeight runs, because the P path resets it when insets are
            // missing; setting it afterwards would keep the fallback value cached for good.
            hasGetConcaveHeight = true
            safeAreaHeight = initConcaveHeight(context)
        }
        result = safeAreaHeight
        return result
    }

    private fun initConcaveHeight(context: Context): Int {
        // This status bar height is passed to each branch as its default, so a failed probe falls
        // back to it rather than to 0.
        var result = UIUtils.getStatusBarHeight(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            result = getConcaveHeightForAndroidP(context, result)
        } else {
            // Each check tests Build.BRAND first, so on a given device at most one brand probe
            // gets past its brand test, and the || chain stops at the first true.
            if (isHWConcaveScreen(context)) {
                result = getHWConcaveScreenHeight(context, result)
            } else if (isMIConcaveScreen(context)) {
                result = getMIConcaveNotchHeight(context, result)
            } else if (isOPPOConcaveScreen(context)
                || isVivoConcaveScreen(context)
                || isSamsungConcaveScreen(context)
                || isOneplusConcaveScreen(context)
                || isZteConcaveScreen(context)) {
                // notch height matches the status bar height
            } else {
                // Before P, a device matching no brand check gets 0. On P and later, a window
                // without a cutout keeps the status bar height instead.
                result = 0
            }
        }
        return result
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun getConcaveHeightForAndroidP(context: Context, defaultPix: Int): Int {
        var result = defaultPix
        try {
            val activity = getActivity(context)
            if (activity != null && activity.window != null && activity.window.decorView != null) {
                // rootWindowInsets is null until the decor view is attached, so an early call
                // keeps defaultPix, the status bar height, and that value is not cached.
                val windowInsets = activity.window.decorView.rootWindowInsets
                if (windowInsets == null) {
                    hasGetConcaveHeight = false
                }
                // If insets exist but there is no cutout, the result stays defaultPix. With a
                // cutout whose safeInsetTop is 110, 110 is returned and cached.
                if (windowInsets != null && windowInsets.displayCutout != null) {
                    result = windowInsets.displayCutout.safeInsetTop
                }
            }
        } catch (e: Throwable) {
        }
        return result
    }

    private fun getActivity(context: Context?): Activity? {
        var result: Activity? = null
        if (context is Activity) {
            result = context
        } else if (context is ContextWrapper) {
            // Unwraps nested wrappers one level per call. A context that is neither an Activity
            // nor a ContextWrapper yields null, so the caller keeps the status bar height.
            result = getActivity(context.baseContext)
        }
        return result
    }

    /**
     * Compares ignoring case, so a brand reported in upper case still matches the lower-case
     * literal.
     */
    private fun String.isDeviceBrand(): Boolean {
        return this.equals(Build.BRAND, true)
    }

    private fun isHWConcaveScreen(context: Context): Boolean {
        var result = false
        if ("honor".isDeviceBrand() || "huawei".isDeviceBrand()) {
            try {
                val clz = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                val method = clz.getMethod("hasNotchInScreen")
                // Calls a static method by reflection, so the receiver passed to invoke is
                // ignored. A non-Boolean result or any exception counts as no notch.
                val ret = method.invoke(clz)
                if (ret is Boolean) {
                    result = ret
                } else {
                    result = false
                }
            } catch (e: Exception) {
                result = false
            }
        }
        return result
    }

    private fun getHWConcaveScreenHeight(context: Context, defaultPix: Int): Int {
        // The fallback array puts defaultPix at index 1, so when reflection fails or returns a
        // non-IntArray, the result is the status bar height.
        var ret = intArrayOf(0, defaultPix)
        try {
            val clz = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val method = clz.getMethod("getNotchSize")
            val intArray = method.invoke(clz)
            if (intArray is IntArray) {
                ret = intArray
            }

        } catch (e: Exception) {
        }
        return ret[1]
    }

    @SuppressLint("PrivateApi")
    private fun isMIConcaveScreen(context: Context): Boolean {
        var ret = false
        if ("xiaomi".isDeviceBrand() || "redmi".isDeviceBrand()) {
            try {
                val clz = context.classLoader.loadClass("android.os.SystemProperties")
                val method = clz.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                // Reads an integer system property by reflection with default 0, and only a value
                // of exactly 1 counts as a notch.
                val result = method.invoke(clz, "ro.miui.notch", 0)
                if (result is Int) {
                    ret = result == 1
                } else {
                    ret = false
                }
            } catch (e: Exception) {
                ret = false
            }
        }
        return ret
    }

    private fun getMIConcaveNotchHeight(context: Context, defaultPix: Int): Int {
        var result = 0
        // Looks up the platform status_bar_height dimen. An identifier of 0 means the resource is
        // absent, so defaultPix is used.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        } else {
            result = defaultPix
        }
        return result
    }

    @SuppressLint("PrivateApi")
    private fun isVivoConcaveScreen(context: Context): Boolean {
        var result = false
        if ("vivo".isDeviceBrand()) {
            try {
                val clz = context.classLoader.loadClass("android.util.FtFeature")
                val method = clz.getDeclaredMethod("isFeatureSupport", Int::class.javaPrimitiveType)
                // Only a Boolean result is trusted; any other return value or a reflection error
                // means no notch.
                val ret = method.invoke(clz, 0x20)
                if (ret is Boolean) {
                    result = ret
                } else {
                    result = false
                }
            } catch (e: Exception) {
                result = false
            }
        }
        return result
    }

    private fun isOPPOConcaveScreen(context: Context): Boolean {
        var result = false
        if ("oppo".isDeviceBrand()) {
            try {
                // Tests a vendor system feature flag, and any throwable counts as absent.
                result = context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
            } catch (e: Throwable) {
                result = false
            }
        }
        return result
    }

    private fun isSamsungConcaveScreen(context: Context): Boolean {
        var result = false
        if ("samsung".isDeviceBrand()) {
            try {
                // A non-empty built-in cutout string from the platform resources counts as a
                // notch. A missing resource gives null, and TextUtils.isEmpty treats null as
                // empty.
                val resourceId = context.resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
                val cutOut = if (resourceId > 0) {
                    context.resources.getString(resourceId)
                } else {
                    null
                }
                result = !TextUtils.isEmpty(cutOut)
            } catch (e: Exception) {
                result = false
            }
        }
        return result
    }

    private fun isOneplusConcaveScreen(context: Context): Boolean {
        var result = false
        val onePlusModels = listOf("a6000", "a6010", "gm1900", "hd1900", "hd1910")
        if ("oneplus".isDeviceBrand()) {
            for (model in onePlusModels) {
                // Matches by suffix, ignoring case. A model string ending in A6010 matches the
                // a6010 entry, and the loop stops at the first hit.
                if (Build.MODEL.endsWith(model, true)) {
                    result = true
                    break
                }
            }
        }
        return result
    }

    private fun isZteConcaveScreen(context: Context): Boolean {
        var result = false
        if ("zte".isDeviceBrand()) {
            try {
                result = context.packageManager.hasSystemFeature("com.zte.hardware.display.camera_notch")
            } catch (e: Throwable) {
                result = false
            }
        }
        return result
    }

}

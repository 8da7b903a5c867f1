/*
 * Collects device facts: status bar and navigation bar heights, the bounds of the visible content
 * frame, the real screen size, brand and model checks, and whether the screen has a notch.
 * hasNotch picks one probe by SDK level and brand. On API 28+ the probe reads the framework cutout
 * resource. On older systems it uses vendor reflection, a system feature or a system property.
 * getNotchBoundingRects passes the cutout rectangles to a callback, either at once or later
 * through NotchBoundsListener. Most methods fall back to Resources.getSystem() metrics when the
 * context is null or the result is not positive.
 */
package com.evsaria.android.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager

import androidx.annotation.RequiresApi

import java.lang.ref.WeakReference
import java.util.Locale

import cutout.NotchRects
import systemprops.SystemProperties

object DeviceInfoUtil {

    const val HUAWEI = "huawei"
    const val OPPO = "oppo"
    const val VIVO = "vivo"
    const val XIAOMI = "xiaomi"
    const val HONOR = "honor"
    const val SMARTISAN = "smartisan"
    const val HUAWEI_AN00 = "TAH-AN00m"
    /**
     * Weakly cached WindowManager used only by getRealScreenWidth, so the cache does not keep the
     * manager alive.
     */
    private var cachedWmRef: WeakReference<WindowManager>? = null

    /**
     * A null context falls back to ContextSupplier's application. A positive value from
     * StatusBarHeightHelper is returned first. Otherwise, on API 30+, the top status-bar inset of
     * the current window metrics is tried, whether or not the bar is visible. Any exception
     * returns a fixed 96.
     */
    @JvmStatic
    fun getStatusBarHeight(ctx: Context?): Int {
        val context: Context = ctx ?: ContextSupplier.getApplication()
        try {
            var height = StatusBarHeightHelper.getStatusBarHeight(context)
            if (height > 0) {
                return height
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val metrics = wm.getCurrentWindowMetrics()
                val monitor = metrics.getWindowInsets()
                val statusBarInsets = monitor.getInsetsIgnoringVisibility(WindowInsets.Type.statusBars())
                height = statusBarInsets.top
                if (height > 0) {
                    return height
                }
            }
            // Below API 30, or when the inset is also zero, the helper's non-positive value is
            // returned as is.
            return height
        } catch (e: Exception) {
            return 96
        }
    }

    /**
     * API 28+ always uses the framework cutout resource. Older systems pick a probe by lowercased
     * Build.BRAND. An unlisted brand on API 27 also falls through to the cutout resource. For
     * example, API 26 with brand "samsung" matches no branch and returns false.
     */
    fun hasNotch(context: Context?): Boolean {
        if (context == null) return false

        var has = false
        val manufacturer = deviceBrand.lowercase(Locale.ENGLISH)
        if (Build.VERSION.SDK_INT > 27) {
            has = hasNotchInP(context)
        } else if (TextUtils.equals(manufacturer, HUAWEI) || TextUtils.equals(manufacturer, HONOR)) {
            has = hasNotchInHuawei(context)
        } else if (TextUtils.equals(manufacturer, OPPO)) {
            has = hasNotchInOppo(context)
        } else if (TextUtils.equals(manufacturer, VIVO)) {
            has = hasNotchInVivo(context)
        } else if (TextUtils.equals(manufacturer, SMARTISAN)) {
            has = hasNotchInSmartian(context)
        } else if (TextUtils.equals(manufacturer, XIAOMI)) {
            has = hasNotchInXiaoMI(context)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            has = hasNotchInP(context)
        }
        return has
    }

    // Checks whether the system declares a built-in display cutout
    private fun hasNotchInP(context: Context): Boolean {
        var ret = false
        try {
            val resources = context.resources
            // An identifier of 0 means the resource does not exist, which leaves cutout null. An
            // empty string also counts as no cutout, and any exception is swallowed as false.
            val id = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
            var cutout: String? = null
            if (id > 0) {
                cutout = resources.getString(id)
            }
            if (cutout != null && !TextUtils.isEmpty(cutout)) {
                ret = true
            }
        } catch (ignored: Exception) {
        }
        return ret
    }

    fun getNotchBoundingRects(view: View, callback: (List<Rect>) -> Unit) {
        // Below API 27 the callback runs immediately with an empty list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            callback(emptyList<Rect>())
            return
        }

        // With no root insets yet, delivery waits for the next inset dispatch through
        // NotchBoundsListener, which replaces any listener already set on the view. Otherwise the
        // callback runs synchronously.
        if (view.getRootWindowInsets() == null) {
            view.setOnApplyWindowInsetsListener(NotchBoundsListener(callback, view))
        } else {
            callback(NotchRects.getRects(view))
        }
    }


    val systemModel: String
        get() = Build.MODEL

    /**
     * Case-insensitive substring match on Build.MANUFACTURER, unlike the other brand checks, which
     * compare the lowercased Build.BRAND for equality.
     */
    @JvmStatic
    fun isHuawei(): Boolean {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.contains(HUAWEI, ignoreCase = true)
    }

    /**
     * Exact, case-sensitive comparison of Build.MODEL with HUAWEI_AN00.
     */
    val isHuaWeiAN00: Boolean
        get() = systemModel == HUAWEI_AN00

    /**
     * 是否是平板
     */
    @JvmStatic
    fun isPad(context: Context?): Boolean {
        // Because the masked screenLayout size is compared with >=, both LARGE and XLARGE count as
        // tablets.
        return context != null && context.getResources() != null && context.getResources().getConfiguration() != null && (context.getResources()
            .getConfiguration().screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    val systemVersion: String
        get() = Build.VERSION.RELEASE

    val deviceBrand: String
        get() = Build.BRAND

    fun getNavigationBarHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val res = context.getResources()
        val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return res.getDimensionPixelSize(resourceId)
    }

    /**
     * Compares only the app display height with the real display height. For example, real 2400
     * and app 2268 gives true. A null activity gives false.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun isNavigationBarShow(activity: Activity?): Boolean {
        if (activity == null) return false
        val display = activity.getWindowManager().getDefaultDisplay()
        val size = Point()
        val realSize = Point()
        display.getSize(size)
        display.getRealSize(realSize)
        return realSize.y != size.y
    }

    /**
     * Returns the right coordinate of the decor view's visible frame, not right minus left. A null
     * activity falls back to the system display width.
     */
    fun getContentViewWidth(act: Activity?): Int {
        if (act != null) {
            val dm = act.getWindow().getDecorView()
            val visibleFrame = Rect()
            dm.getWindowVisibleDisplayFrame(visibleFrame)
            return visibleFrame.right
        } else {
            return Resources.getSystem().getDisplayMetrics().widthPixels
        }
    }

    /**
     * Returns the frame's bottom coordinate, so a frame from top 96 to bottom 2268 yields 2268,
     * including the area above the top. A null activity falls back to the system height.
     */
    fun getContentViewHeight(act: Activity?): Int {
        if (act != null) {
            val dm = act.getWindow().getDecorView()
            val visibleFrame = Rect()
            dm.getWindowVisibleDisplayFrame(visibleFrame)
            return visibleFrame.bottom
        } else {
            return Resources.getSystem().getDisplayMetrics().heightPixels
        }
    }

    /**
     * A null activity gives 0 here, unlike the width and height fallbacks, which use system
     * metrics.
     */
    fun getContentViewTop(act: Activity?): Int {
        if (act != null) {
            val dm = act.getWindow().getDecorView()
            val visibleFrame = Rect()
            dm.getWindowVisibleDisplayFrame(visibleFrame)
            return visibleFrame.top
        } else {
            return 0
        }
    }

    /**
     * Real metrics cover the whole display, including system decorations. A null context uses the
     * system display width.
     */
    fun getRealScreenWidth(context: Context?): Int {
        if (context == null) {
            return Resources.getSystem().getDisplayMetrics().widthPixels
        }
        var width = 0
        val metrics = DisplayMetrics()
        // The WindowManager from the first context is cached weakly and reused for later contexts;
        // it is replaced from the current context once the cached manager has been collected.
        if (cachedWmRef?.get() == null) {
            cachedWmRef =
                WeakReference(context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
        }
        val wm = cachedWmRef
        if (wm == null) {
            return Resources.getSystem().getDisplayMetrics().widthPixels
        }
        val manager = wm.get()

        if (manager != null) {
            manager.defaultDisplay.getRealMetrics(metrics)
            width = metrics.widthPixels
        }
        // A missing manager leaves width at 0, so the system metrics are used instead.
        if (width <= 0) {
            width = Resources.getSystem().getDisplayMetrics().widthPixels
        }
        return width
    }

    /**
     * Unlike the width variant, a null context returns 0, and the WindowManager is fetched on
     * every call without caching. A non-positive result falls back to the system height.
     */
    fun getRealScreenHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        var height = 0
        val metrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (wm != null) {
            wm.defaultDisplay.getRealMetrics(metrics)
            height = metrics.heightPixels
        }
        if (height <= 0) {
            height = Resources.getSystem().getDisplayMetrics().heightPixels
        }
        return height
    }


    // 是否是OPPO手机
    val isOPPO: Boolean
        get() = deviceBrand.lowercase(Locale.ENGLISH) == OPPO

    private fun hasNotchInOppo(context: Context): Boolean {
        // The notch is reported when the package manager lists this OPPO system feature.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }


    //是否是VIVO手机
    val isVIVO: Boolean
        get() = deviceBrand.lowercase(Locale.ENGLISH) == VIVO

    /**
     * Reflectively calls the static FtFeature.isFeatureSupport with a fixed flag. Any failure,
     * including a missing class, is printed and yields false.
     */
    @SuppressLint("PrivateApi")
    private fun hasNotchInVivo(context: Context): Boolean {
        var ret = false
        try {
            val cls = context.getClassLoader().loadClass("android.util.FtFeature")
            val get = cls.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            ret = get.invoke(cls, 0x00000020) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    private fun hasNotchInHuawei(context: Context): Boolean {
        var ret = false
        try {
            // Reflective static call to HwNotchSizeUtil.hasNotchInScreen. The class passed as
            // receiver is ignored for a static method, and failures print and return false.
            val cls = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = cls.getMethod("hasNotchInScreen") //判断是否刘海屏

            ret = get.invoke(cls) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    @SuppressLint("PrivateApi")
    private fun hasNotchInXiaoMI(context: Context): Boolean {
        // True only when the property reads exactly 1. An absent property defaults to 0.
        return SystemProperties.getInt("ro.miui.notch", 0) == 1
    }

    //是否是坚果手机
    val isSmartisanos: Boolean
        get() = deviceBrand.lowercase(Locale.ENGLISH) == SMARTISAN

    //是否是小米手机
    val isXiaomi: Boolean
        get() = deviceBrand.lowercase(Locale.ENGLISH) == XIAOMI

    private fun hasNotchInSmartian(context: Context): Boolean {
        var ret = false
        try {
            // Same reflection pattern as the Vivo probe, calling DisplayUtilsSmt.isFeatureSupport
            // with argument 1.
            val cls = context.getClassLoader().loadClass("smartisanos.api.DisplayUtilsSmt")
            val get = cls.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            ret = get.invoke(cls, 1) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }
}

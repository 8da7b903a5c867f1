/*
 * Answers screen questions for a Context: whether the display has a notch, the status bar height,
 * and the real screen width and height in pixels. hasNotch picks one detector by API level and
 * then by lowercase Build.BRAND, using either a framework cutout resource, a system feature, a
 * system property or vendor classes loaded by reflection. The status bar height tries
 * StatusBarHeightProxy, then window insets on Android 11 and above. Width and height read real
 * display metrics through WindowManager and fall back to the system Resources metrics when those
 * give nothing.
 */
package com.evsaria.android.sp_module.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import java.lang.ref.WeakReference

object ScreenUtils2 {

    /**
     * Held weakly so the cached WindowManager does not keep its Context alive. Once the reference
     * is cleared, it is set again from the next context.
     */
    private var windowManagerRef: WeakReference<WindowManager>? = null

    fun getDeviceBrand(): String {
        return android.os.Build.BRAND
    }

    private fun hasHeteromorphismScreen(context: Context): Boolean {
        // Reports whatever the package manager says about this system feature; it never throws
        // here, so no try block is needed.
        return context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    @SuppressLint("PrivateApi")
    private fun isVivoFtFeatureSupported(context: Context): Boolean {
        var ret = false
        try {
            // The class and method are looked up by name at runtime; if the class is missing or
            // the call fails, the stack trace is printed and false is returned.
            val clazz = context.classLoader.loadClass("android.util.FtFeature")
            val method = clazz.getMethod("isFeatureSupport", Int::class.java)
            ret = method.invoke(clazz, 0x00000020) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ret
    }

    private fun hasHuaweiNotch(context: Context): Boolean {
        var ret = false
        try {
            // Invokes a static method with no arguments, so passing the Class object as receiver
            // is allowed; any failure yields false.
            val clazz = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val method = clazz.getMethod("hasNotchInScreen")
            ret = method.invoke(clazz) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ret
    }

    private fun isSmartisanFeatureSupported(context: Context): Boolean {
        var ret = false
        try {
            // Same reflective pattern as the vivo check; a missing class on other vendors' devices
            // just gives false.
            val clazz = context.classLoader.loadClass("smartisanos.api.DisplayUtilsSmt")
            val method = clazz.getMethod("isFeatureSupport", Int::class.java)
            ret = method.invoke(clazz, 0x00000001) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ret
    }

    @SuppressLint("PrivateApi")
    private fun hasXiaomiNotch(context: Context): Boolean {
        // Only a property value of exactly 1 counts as a notch; a missing property reads as the
        // default 0.
        return SystemPropertiesAccessor.getInt("ro.miui.notch", 0) == 1
    }

    fun hasNotch(context: Context?): Boolean {
        if (context == null) return false

        var ret = false
        val deviceBrand = getDeviceBrand().lowercase()
        // API 28 and above always use the framework cutout resource, whatever the brand; for
        // example a huawei device on API 28 never reaches the vendor check below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            ret = hasAndroidNotch(context)
        } else if (TextUtils.equals(deviceBrand, "huawei") || TextUtils.equals(deviceBrand, "honor")) {
            ret = hasHuaweiNotch(context)
        } else if (TextUtils.equals(deviceBrand, "oppo")) {
            ret = hasHeteromorphismScreen(context)
        } else if (TextUtils.equals(deviceBrand, "vivo")) {
            ret = isVivoFtFeatureSupported(context)
        } else if (TextUtils.equals(deviceBrand, "smartisan")) {
            ret = isSmartisanFeatureSupported(context)
        } else if (TextUtils.equals(deviceBrand, "xiaomi")) {
            ret = hasXiaomiNotch(context)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            ret = hasAndroidNotch(context)
        }

        return ret
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        // A null context falls back to the application context, so callers may pass null.
        val appContext = context ?: ShortPlayServiceImpl.depends.appConfig.getApplicationContext()
        return try {
            var statusBarHeight = StatusBarHeightProxy.getStatusBarHeight(appContext)
            // 这边需要适配 Android 11 及以上的版本的刘海屏高度
            if (statusBarHeight > 0) return statusBarHeight
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowManager = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Reads the top status bar inset ignoring visibility, so the height is still found
                // while the status bar is hidden.
                statusBarHeight = windowManager
                    .currentWindowMetrics.windowInsets
                    .getInsetsIgnoringVisibility(WindowInsets.Type.statusBars()).top
                if (statusBarHeight > 0) return statusBarHeight
            }
            // Reaching here means neither source gave a positive height, so zero or a negative
            // value is returned as is.
            statusBarHeight
        } catch (e: Exception) {
            // Any exception from the proxy or the window service yields a fixed 96 pixels.
            96
        }
    }

    /**
     * 获取屏幕宽度
     */
    fun getScreenWidth(context: Context?): Int {
        if (context == null) {
            // Without a context the system Resources metrics are used directly.
            return Resources.getSystem().displayMetrics.widthPixels
        }
        var screenWidth = 0
        val dm = DisplayMetrics()
        // The WindowManager is fetched again only when no cached one exists or the weak reference
        // was cleared.
        if (windowManagerRef?.get() == null) {
            windowManagerRef = WeakReference(context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
        }
        windowManagerRef?.get()?.let { windowManager ->
            windowManager.defaultDisplay.getRealMetrics(dm)
            screenWidth = dm.widthPixels
        }
        // A missing WindowManager leaves the width at 0, which triggers this fallback.
        if (screenWidth <= 0) {
            screenWidth = Resources.getSystem().displayMetrics.widthPixels
        }

        return screenWidth
    }

    /**
     * 获取屏幕高度
     */
    fun getScreenHeight(context: Context?): Int {
        // Unlike getScreenWidth, a null context returns 0 instead of using system metrics.
        if (context == null) return 0
        var screenHeight = 0
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.let { windowManager ->
            windowManager.defaultDisplay.getRealMetrics(dm)
            screenHeight = dm.heightPixels
        }
        if (screenHeight <= 0) {
            screenHeight = Resources.getSystem().displayMetrics.heightPixels
        }

        return screenHeight
    }

    private fun hasAndroidNotch(context: Context): Boolean {
        var ret = false
        try {
            ret = context.let { ctx ->
                val resources: Resources = ctx.resources
                // Looks up the framework string resource that describes the built-in display
                // cutout; an id of 0 means the resource does not exist.
                val resourceId: Int = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
                var spec: String? = null
                if (resourceId > 0) {
                    spec = resources.getString(resourceId)
                }
                // A non-empty cutout description counts as a notch; an empty string or a missing
                // resource gives false, as does any exception below.
                spec != null && !TextUtils.isEmpty(spec)
            }
        } catch (e: Exception) {
            // ignore
        }

        return ret
    }
}

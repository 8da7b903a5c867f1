/*
 * Collects process, threading, window, JSON and color helpers behind one object. Process facts are
 * worked out lazily, once, from the current process name and cached for the life of the process.
 * All main-thread work goes through one shared main-looper Handler created on first use. Each
 * lambda overload wraps its action in ActionRunnable and forwards to the Runnable overload, so
 * behaviour lives in the Runnable versions.
 */
package com.evsaria.android.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import android.util.Log
import android.view.Window
import android.view.WindowManager

import java.util.HashMap
import java.util.Locale

import org.json.JSONObject

/**
 * App相关的工具方法
 */
object AppUtils {

    /**
     * Shared by every post, delayed post and removal below, so removeCallbacks only affects
     * runnables posted through this object.
     */
    private val MAIN_HANDLER: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * May be null; the flags below then all read false, since the package name never equals null
     * and the safe calls yield null, not true.
     */
    val curProcessName: String? by lazy {
        ProcessNameUtils.getProcessName(ContextSupplier.applicationContext)
    }
    val isMainProcess: Boolean by lazy {
        ContextSupplier.applicationContext.packageName == curProcessName
    }
    /**
     * Substring match, so any process name containing ":minigame" counts, including one with a
     * longer suffix.
     */
    val isMiniGameProcess: Boolean by lazy {
        curProcessName?.contains(":minigame") == true
    }
    val isPushProcess: Boolean by lazy {
        curProcessName?.contains(":push") == true
    }

    /**
     * 判断当前应用是否为可调试（debuggable）版本
     */
    fun isApkInDebug(context: Context): Boolean {
        try {
            val info = context.applicationInfo
            // Infix and binds tighter than !=, so this reads as (flags and FLAG_DEBUGGABLE) != 0.
            return info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            return false
        }

    }

    @JvmStatic
    fun runOnUiThread(action: () -> Unit) {
        runOnUiThread(ActionRunnable(action))
    }

    @JvmStatic
    fun runOnUiThread(action: Runnable) {
        // On the main thread the action runs inline and finishes before this returns; from any
        // other thread it is queued and runs later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(action)
        } else {
            action.run()
        }
    }

    @JvmStatic
    fun runOnThread(action: () -> Unit) {
        runOnThread(ActionRunnable(action))
    }

    @JvmStatic
    fun runOnThread(action: Runnable) {
        // The mirror of runOnUiThread: main-thread callers hand the work to CancelableTaskManager,
        // while any other thread runs it inline and blocks until it finishes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            CancelableTaskManager.inst().commit(action)
        } else {
            action.run()
        }
    }

    @JvmStatic
    fun post(action: () -> Unit) {
        post(ActionRunnable(action))
    }

    @JvmStatic
    fun post(action: Runnable) {
        // Always queues, even on the main thread, so the action runs only after the current
        // message completes.
        MAIN_HANDLER.post(action)
    }

    @JvmStatic
    fun postDelayed(delayMillis: Long, action: () -> Unit) {
        // Parameters come in the opposite order to the Runnable overload so the lambda can be
        // written as a trailing block.
        postDelayed(ActionRunnable(action), delayMillis)
    }

    @JvmStatic
    fun postDelayed(action: Runnable, delayMillis: Long) {
        MAIN_HANDLER.postDelayed(action, delayMillis)
    }

    @JvmStatic
    fun removeCallbacks(action: Runnable) {
        // Needs the exact Runnable that was posted; the lambda overloads keep no reference to the
        // ActionRunnable they create, so those posts cannot be removed here.
        MAIN_HANDLER.removeCallbacks(action)
    }

    @JvmStatic
    fun setNavigationBarColor(window: Window, color: Int) {
        // Below API 21 the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent navigation must be cleared and system-bar backgrounds enabled, or the
            // colour set next is not drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = color
        }
    }

    @JvmStatic
    fun windowHasFlag(window: Window, flag: Int): Boolean {
        // True if any bit of flag is set, so a mask of several flags passes when just one of them
        // is present.
        return (window.attributes.flags and flag) != 0
    }

    @JvmStatic
    fun jsonToMap(jsonObject: JSONObject?): HashMap<String, String> {
        val map = HashMap<String, String>()
        if (jsonObject != null && jsonObject.length() > 0) {
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Every value is stored as a string, so the number 3 becomes "3"; entries whose
                // key is empty are dropped.
                val strValue = jsonObject.optString(key, "")
                if (key != null && key.isNotEmpty()) {
                    map[key] = strValue
                }
            }
        }
        return map
    }

    @JvmStatic
    fun jsonToMapSimple(jsonObject: JSONObject?): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        if (jsonObject != null && jsonObject.length() > 0) {
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // A JSON null comes back as JSONObject.NULL, which is non-null and is kept as that
                // object.
                val value = jsonObject.opt(key)
                if (value != null) {
                    map[key] = value
                }
            }
        }
        return map
    }

    @JvmStatic
    fun mapToJson(map: Map<String, Any>?): JSONObject {
        val jsonObject = JSONObject()
        if (map != null && !map.isEmpty()) {
            val iterator = map.entries
            for ((key, value) in iterator) {
                // Each entry is put on its own, so a rejected value such as a NaN Double is
                // printed and skipped instead of aborting the rest.
                try {
                    jsonObject.put(key, value)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return jsonObject
    }

    @JvmStatic
    fun safeParseColor(colorString: String?, defaultColorString: String): Int {
        // Null or blank input goes straight to the default; a value like "#zzz" fails to parse and
        // also falls back. If the default itself is invalid, the second parse throws to the
        // caller.
        val color = if (colorString.isNullOrBlank()) {
            defaultColorString
        } else {
            colorString
        }
        return try {
            Color.parseColor(color)
        } catch (t: Throwable) {
            Color.parseColor(defaultColorString)
        }
    }

    /**
     * 供本地调试使用，测试阶段不要打印敏感信息，比如token等安全相关信息。
     */
    @JvmStatic
    fun localTestLog(tag: String, msg: String?) {
        // Logs only when ChannelUtil reports a local-test channel; a null message is logged as an
        // empty string.
        if (!ChannelUtil.isLocalTest()) {
            return
        }
        Log.d(tag, msg ?: "")
    }

    @JvmStatic
    fun isGoogle(): Boolean {
        val brand = Build.BRAND
        // Case-insensitive match on "google" or "android", so a brand of "Google" passes.
        return brand != null && (TextUtils.equals(brand.lowercase(Locale.getDefault()), "google") || TextUtils.equals(
                brand.lowercase(Locale.getDefault()), "android"
            ))
    }

    object EmptyRunnable : Runnable {
        override fun run() {

        }
    }

    @JvmStatic
    fun loadBitmapFromUrl(s: String?, callback: EmptyMarker) {
        CancelableTaskManager.inst()
            .commit(EmptyRunnable)
    }

    @JvmStatic
    fun runWhenMainIdle(b: () -> Unit) {
        // Returning false unregisters the handler after it fires, so b runs once, the next time
        // the main queue has nothing pending.
        val handler = object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                b()
                return false
            }
        }
        // addIdleHandler acts on the calling thread's queue, so callers on other threads first
        // post to the main thread and register from there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Looper.myQueue().addIdleHandler(handler)
        } else {
            MAIN_HANDLER.post(object : Runnable {
                override fun run() {
                    Looper.myQueue().addIdleHandler(handler)
                }
            })
        }
    }
}

/*
 * Adapts a base Lynx page container to one Activity. It reads per-page options, pads the root view
 * below the status bar, picks the rendering thread strategy, builds the template request with an
 * ordered list of loaders, and tracks whether loading succeeded. The success and failure callbacks
 * and an attached LynxViewClient all write the shared loadStatus field, which handleBackPressed
 * reads together with disableBack. Most methods first ask PatchProxy, and when it reports the call
 * as supported they return, with the proxy's result where there is one, without running their own
 * body.
 */
package com.evsaria.android.m_lynx.page

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderType
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.sdk.bridge.Logger
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.tasm.LynxError
import com.lynx.tasm.LynxViewClient
import com.lynx.tasm.ThreadStrategyForRendering
import com.evsaria.android.m_lynx.R
import com.evsaria.android.m_lynx.data.LynxDataCenter
import com.evsaria.android.m_lynx.init.LynxInitializer
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.DeviceInfoUtil

class LynxPageDelegate(activity: Activity) : com.bytedance.sdk.ttlynx.container.c.e(activity) {

    /**
     * Index into the table in r(), read from "render_strategy" in k(). It stays 0 (ALL_ON_UI)
     * until then.
     */
    private var renderStrategy = 0
    private var disableBack = false
    private var emptyRootView: View? = null
    /**
     * Starts at -1. It becomes 1 after the success callback, and 0 after the failure callback or a
     * qualifying LynxError. handleBackPressed only tests for 1.
     */
    private var loadStatus = -1
    private val lynxMonitor = LynxDataCenter()

    /**
     * Each redirect field is handed to PatchProxy for its own group of call sites: the shared one
     * for the delegate's methods, the private ones for the error client, the back-button listener
     * and the UI-thread padding block.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private var errorChangeQuickRedirect: ChangeQuickRedirect? = null
        private var clickChangeQuickRedirect: ChangeQuickRedirect? = null
        private var updateStatusBarChangeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Declared inner so that it can write the enclosing delegate's loadStatus.
     */
    inner class LynxErrorClient : LynxViewClient() {
        override fun onReceivedError(error: LynxError?) {
            if (PatchProxy.proxy(arrayOf<Any?>(error), this, errorChangeQuickRedirect, false, 15748).isSupported) {
                return
            }
            super.onReceivedError(error)
            // A null error is checked as code 0. Only codes accepted by this check mark the page
            // as failed, and other errors leave loadStatus unchanged.
            if (com.bytedance.sdk.ttlynx.core.c.d.a(error?.errorCode ?: 0)) {
                loadStatus = 0
            }
        }
    }

    /**
     * A single instance, attached in n() after the base class's own work.
     */
    private val errorClient = LynxErrorClient()

    override fun j() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15754).isSupported) {
            return
        }
        super.j()
        // Registration follows super.j(), and x() removes it after super.x().
        lynxMonitor.register(getIdentifier(), y())
    }

    override fun x() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15761).isSupported) {
            return
        }
        super.x()
        lynxMonitor.unregister()
    }

    override fun k() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15755).isSupported) {
            return
        }
        super.k()
        // The value maps to a thread strategy in r(). For example, 2 gives PART_ON_LAYOUT.
        renderStrategy = com.bytedance.sdk.ttlynx.container.d.e.a(d(), "render_strategy", 0)
        // Any read value above 0 enables it, so 1 gives true while 0 or -1 give false.
        disableBack = (com.bytedance.sdk.ttlynx.container.d.e.a(d(), "disable_back", 0)) > 0
        a(true)
    }

    override fun m() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15749).isSupported) {
            return
        }
        super.m()
        // status bar support
        val statusBarHeight = if (Build.VERSION.SDK_INT >= 24 &&
            activity.isInMultiWindowMode) {
            0
        } else {
            DeviceInfoUtil.getStatusBarHeight(activity)
        }
        // isInMultiWindowMode exists only from API 24, so older devices always use the status-bar
        // height. The top padding is 0 in multi-window mode and the status-bar height otherwise.
        f()?.setPadding(0, statusBarHeight, 0, 0)
        emptyRootView = f()?.findViewById(R.id.lynx_empty_root)
        // The button routes through the Activity's own back handling rather than closing the page
        // directly.
        f()?.findViewById<View>(R.id.lynx_back)?.setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, clickChangeQuickRedirect, false, 15746).isSupported) {
                return@setOnClickListener
            }
            
            activity.onBackPressed()
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    fun updateStatusBarPadding(isInMultiWindowMode: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(isInMultiWindowMode), this, changeQuickRedirect, false, 15750).isSupported) {
            return
        }
        // View padding must change on the main thread. Here the multi-window state comes from the
        // caller instead of being queried as in m().
        AppUtils.runOnUiThread {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, updateStatusBarChangeQuickRedirect, false, 15747).isSupported) {
                return@runOnUiThread
            }
            
            f()?.setPadding(0, 
                if (isInMultiWindowMode) {
                    0
                } else {
                    DeviceInfoUtil.getStatusBarHeight(activity)
                }, 0, 0)
        }
    }

    override fun n() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15751).isSupported) {
            return
        }
        super.n()
        y()?.addLynxViewClient(errorClient)
    }

    override fun r(): ThreadStrategyForRendering? {
        // Unknown values fall back to the default, so 7 or -1 both give ALL_ON_UI, the same as 0.
        return when (renderStrategy) {
            0 -> ThreadStrategyForRendering.ALL_ON_UI
            1 -> ThreadStrategyForRendering.MOST_ON_TASM
            2 -> ThreadStrategyForRendering.PART_ON_LAYOUT
            3 -> ThreadStrategyForRendering.MULTI_THREADS
            else -> ThreadStrategyForRendering.ALL_ON_UI
        }
    }

    override fun d(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(visible), this, changeQuickRedirect, false, 15762).isSupported) {
            return
        }
        // Sends the event name with an empty argument array through a(); nothing else changes on
        // visibility.
        if (visible) {
            a("onPageVisible", JavaOnlyArray())
        } else {
            a("onPageInvisible", JavaOnlyArray())
        }
    }

    override fun a(failInfo: com.bytedance.sdk.ttlynx.api.model.c) {
        if (PatchProxy.proxy(arrayOf<Any?>(failInfo), this, changeQuickRedirect, false, 15758).isSupported) {
            return
        }
        super.a(failInfo)
        loadStatus = 0
    }

    override fun a(successInfo: com.bytedance.sdk.ttlynx.api.model.d) {
        if (PatchProxy.proxy(arrayOf<Any?>(successInfo), this, changeQuickRedirect, false, 15752).isSupported) {
            return
        }
        super.a(successInfo)
        loadStatus = 1
    }

    override fun A(): com.bytedance.sdk.ttlynx.container.c.b? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15756)
        if (result.isSupported) {
            return result.result as com.bytedance.sdk.ttlynx.container.c.b?
        }
        // A new LynxLoadingView is built on every call, using the Activity given to the
        // constructor.
        return LynxLoadingView(activity)
    }

    /**
     * Always null, with no PatchProxy check.
     */
    override fun B(): com.bytedance.sdk.ttlynx.container.c.d? = null

    fun handleBackPressed(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15759)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The event is sent on every call, whatever the return value.
        a("onBackPressed", JavaOnlyArray())
        // True only when disable_back is set and the last load succeeded. For example, disableBack
        // true with loadStatus 0 after a failure gives false.
        return disableBack && loadStatus == 1
    }

    override fun c(url: String): com.bytedance.sdk.ttlynx.api.model.a.d? {
        val result = PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 15753)
        if (result.isSupported) {
            return result.result as com.bytedance.sdk.ttlynx.api.model.a.d?
        }
        val option = TaskConfig()
        val loaderConfig = com.bytedance.ies.bullet.service.base.resourceloader.config.a(false)
        // The two flags choose the loader order. c() false with b() true gives GECKO then CDN, and
        // c() true with b() false gives CDN then BUILTIN.
        if (c()) {
            if (b()) {
                loaderConfig.a(mutableListOf(LoaderType.CDN))
            } else {
                loaderConfig.a(mutableListOf(LoaderType.CDN, LoaderType.BUILTIN))
            }
        } else {
            if (b()) {
                loaderConfig.a(mutableListOf(LoaderType.GECKO, LoaderType.CDN))
            } else {
                loaderConfig.a(mutableListOf(LoaderType.GECKO, LoaderType.BUILTIN))
            }
        }
        option.loaderConfig = loaderConfig
        option.resTag = "template"
        // The same channel string is added in o() when the bid flag is on.
        option.channel = "ppx_lite_lynx"
        option.bid = "ttlynx"

        return com.bytedance.sdk.ttlynx.api.model.a.d(url).apply {
            a(option)
            // Qualified with the label because the new request object has its own a() overloads,
            // which would otherwise shadow the delegate's.
            a(this@LynxPageDelegate.a())
            try {
                // Inside apply, c() resolves on the new request object first, not on the
                // delegate's Boolean c() used above.
                c()?.dynamic = 3
            } catch (e: Throwable) {
                Logger.d("SupLynxPageDelegate", "set dynamic failed")
                // fall back to writing the field directly
                try {
                    // If the property setter throws, the private "dynamic" field of the TaskConfig
                    // class is made accessible and set to 3 directly. A failure here is only
                    // logged, so the request is still returned.
                    Class.forName("com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig").getDeclaredField("dynamic").apply {
                        isAccessible = true
                        set(c(), 3)
                    }
                } catch (e: Exception) {
                    Logger.d("SupLynxPageDelegate", "reflect dynamic failed")
                }
            }
        }
    }

    fun getPageRootView(): View? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15757)
        if (result.isSupported) {
            return result.result as View?
        }
        return f()
    }

    override fun o(): com.bytedance.sdk.ttlynx.api.c.a? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15764)
        if (result.isSupported) {
            return result.result as com.bytedance.sdk.ttlynx.api.c.a?
        }
        // Works on the base result, and a null base result stays null without the tag being added.
        return super.o()?.apply {
            if (LynxInitializer.isLynxUrlAddBidEnabled()) {
                a("ppx_lite_lynx")
            }
        }
    }
}

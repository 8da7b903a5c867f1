/*
 * Shows a Lynx page in a slide-to-close activity and hands each lifecycle callback to
 * LynxPageDelegate, which also supplies the layout id, back handling, the page template for
 * immersion and status-bar padding. modifyStatusBar lets content draw under a transparent status
 * bar. The frame-rate tracer runs from onStart until the stop logic reaches onStopInternal. A
 * MultiDiggView is created lazily, and a dispatch-touch listener feeds it touches once it exists.
 * Each activity method first offers the call to PatchProxy.proxy and returns the proxy's result in
 * place of its own body when that result is supported.
 */
package com.evsaria.android.m_lynx.page

import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.apm.trace.fps.FpsTracer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.article.base.ui.multidigg.MultiDiggFactory
import com.ss.android.article.base.ui.multidigg.MultiDiggView
import com.ss.android.girls.uikit.base.ISlideView
import com.evsaria.android.module.i_lynx.LynxMultiDiggProvider
import com.evsaria.android.uikit.base.BaseActivity
import com.evsaria.android.uikit.base.StatusBarContentUtil
import com.evsaria.android.uikit.base.slide.CustomSlideView
import com.evsaria.android.uikit.base.slide.SlideActivity

class LynxActivity : SlideActivity(), LynxMultiDiggProvider {

    /**
     * The delegate receives this activity and is called from onCreate through onDestroy, so it
     * sees every lifecycle step the activity runs.
     */
    private val lynxPageDelegate = LynxPageDelegate(this)
    /**
     * Started in onStart and stopped in onStopInternal, so the traced span under the "lynx_page"
     * label covers the started period.
     */
    private val fpsTracer = FpsTracer("lynx_page")

    /**
     * Stays null until getMultidiggView first runs, and the touch listener treats null as not
     * handled.
     */
    private var multiDiggView: MultiDiggView? = null

    /**
     * Returns false while no MultiDiggView exists, otherwise whatever that view's
     * dispatchTouchEvent reports; it is added in onCreate and removed in onDestroy.
     */
    private val diggViewListener = object : BaseActivity.OnDispatchTouchEventListener {
        override fun onDispatchTouchEvent(event: MotionEvent): Boolean {
            return multiDiggView?.dispatchTouchEvent(event) ?: false
        }
    }

    override fun getSlideView(): ISlideView {
        // PatchProxy.proxy gets the argument array, this instance, the shared changeQuickRedirect
        // and a fixed number; if isSupported is true, the proxied value is cast and returned and
        // the body is skipped.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15727)
        if (result.isSupported) {
            return result.result as ISlideView
        }
        // A CustomSlideView built on this activity is the slide view whenever the proxy does not
        // supply one.
        return CustomSlideView(this)
    }

    override fun getLayout(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15724)
        if (result.isSupported) {
            return result.result as Int
        }
        return lynxPageDelegate.getLayoutResId()
    }

    override fun onBackPressed() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15731).isSupported) {
            return
        }
        // The back press counts as handled when handleBackPressed() returns true. Only a false result
        // falls through to normal back handling.
        if (!lynxPageDelegate.handleBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun modifyStatusBar() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15728).isSupported) {
            return
        }
        super.modifyStatusBar()
        // The !! assertions throw if the window or decor view is still null, so this must run only
        // after the window exists.
        val window = window!!
        val decorView = window.decorView!!
        // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets page content lay out underneath the
        // status bar.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // From API 21 the status bar can be colored transparent directly; older versions fall back
        // to the translucent-status window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(android.R.color.transparent)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // When setStatusBarDarkMode reports false, the bar is marked not dark, immersion is
        // initialized from the delegate's page template and the bar takes secondStatusBarBgColor.
        if (!StatusBarContentUtil.setStatusBarDarkMode(this)) {
            mIsStatusDark = false
            initImmersion(lynxPageDelegate.loadPageTemplate(), true)
            setStatusBarColor(secondStatusBarBgColor)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 15722).isSupported) {
            return
        }
        // The paired onTrace calls with true and false bracket the body so the trace spans all of
        // onCreate.
        ActivityAgent.onTrace("com.evsaria.android.m_lynx.page.LynxActivity", "onCreate", true)
        // The delegate's onCreate runs before super.onCreate and initPage after it; moving either
        // across the super call changes which base-class setup they run against.
        lynxPageDelegate.onCreate()
        super.onCreate(savedInstanceState)
        lynxPageDelegate.initPage()
        // Touch forwarding is registered only after the page is initialized.
        addDispatchTouchEventListener(diggViewListener)
        ActivityAgent.onTrace("com.evsaria.android.m_lynx.page.LynxActivity", "onCreate", false)
    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15723).isSupported) {
            return
        }
        super.onStart()
        lynxPageDelegate.onStart()
        // Frame-rate tracing starts after both the base activity and the delegate have started.
        fpsTracer.start()
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15729).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.m_lynx.page.LynxActivity", "onResume", true)
        super.onResume()
        lynxPageDelegate.onResume()
        ActivityAgent.onTrace("com.evsaria.android.m_lynx.page.LynxActivity", "onResume", false)
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15733).isSupported) {
            return
        }
        super.onPause()
        lynxPageDelegate.onPause()
    }

    /**
     * The only place in this class that calls super.onStop(); the base stop, then the delegate's
     * onStop, then the tracer stop run in that order.
     */
    fun onStopInternal() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15734).isSupported) {
            return
        }
        super.onStop()
        lynxPageDelegate.onStop()
        fpsTracer.stop()
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15719).isSupported) {
            return
        }
        // The hook runs the actual stop logic through onStopInternal()
        LynxActivityStopHook.onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The boolean goes to the proxy as a byte, for example hasFocus = true becomes
        // arrayOf(1.toByte()).
        if (PatchProxy.proxy(arrayOf<Any?>((if (hasFocus) 1 else 0).toByte()), this, changeQuickRedirect, false, 15726).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.m_lynx.page.LynxActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15732).isSupported) {
            return
        }
        // The delegate is destroyed and the touch listener removed before the base class tears
        // down.
        lynxPageDelegate.onDestroy()
        removeDispatchTouchEventListener(diggViewListener)
        super.onDestroy()
    }

    override fun getMultidiggView(): MultiDiggView? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 15725)
        if (result.isSupported) {
            return result.result as MultiDiggView?
        }
        // Created on the first call and reused afterwards; from then on diggViewListener forwards
        // touches to it.
        if (multiDiggView == null) {
            multiDiggView = MultiDiggFactory.createMultiDiggView(this)
        }

        return multiDiggView
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (isInMultiWindowMode) 1 else 0).toByte()), this, changeQuickRedirect, false, 15720).isSupported) {
            return
        }
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        // Below Android N the callback only reaches super; status-bar padding is updated from N
        // on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }

        lynxPageDelegate.updateStatusBarPadding(isInMultiWindowMode)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

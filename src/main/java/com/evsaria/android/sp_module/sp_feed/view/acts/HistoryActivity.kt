/*
 * Hosts a single HistoryFragment in a slide-to-dismiss screen and runs a header with a back button
 * and a toggle for manage mode. onCreate reuses the fragment that the fragment manager holds under
 * the "tag_shortplay_history" tag, or creates one from the intent extras, then wires the header
 * buttons. The manageMode flag is changed only through updateManageMode, which keeps the label,
 * the back button and the fragment's select mode in step. Each method first offers its call to
 * PatchProxy and returns at once when the result reports isSupported.
 */
package com.evsaria.android.sp_module.sp_feed.view.acts

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.framwork.core.monitor.FpsMonitor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.sp_feed.api.FeedVisibilityListener
import com.evsaria.android.sp_module.sp_feed.view.fragment.HistoryFragment
import com.evsaria.android.sp_module.utils.ScreenUtils2
import com.evsaria.android.sp_module.utils.base.StatusBarHelper
import com.evsaria.android.sp_module.utils.slide.CustomSlideView
import com.evsaria.android.sp_module.utils.slide.SlideActivity
import com.evsaria.android.sp_module.utils.slide.SlideContract

class HistoryActivity : SlideActivity(), FeedVisibilityListener {

    /**
     * True while the fragment is in select mode; onReset clears it and the manage button flips it,
     * both through updateManageMode.
     */
    private var manageMode = false
    /**
     * Stays null until onCreate sets it; the later optional calls skip their work while it is
     * null.
     */
    private var historyFragment: HistoryFragment? = null

    companion object {
        /**
         * Handed to every PatchProxy.proxy call in this class, including those made inside the
         * anonymous listeners.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

    }

    override fun getLayoutResId(): Int {
        return R.layout.sp_feedui_activity_shortplay_history
    }

    override fun getRootViewId(): Int {
        return R.id.activity_root_view
    }

    /**
     * Leaves manage mode, so the label, the back button and the fragment's select mode all go back
     * to normal.
     */
    override fun onReset() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 21443).isSupported) {
            return
        }
        updateManageMode(false)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        // The Boolean is passed to the proxy as a byte, 1 for true and 0 for false, the same way
        // as in updateManageMode and onWindowFocusChanged.
        if (PatchProxy.proxy(arrayOf<Any>(if (isVisible) 1.toByte() else 0.toByte()), this, patchRedirect, false, 21452).isSupported) return
        if (isVisible) {
            findViewById<TextView>(R.id.feedui_drama_history_manage).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.feedui_drama_history_manage).visibility = View.GONE
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, patchRedirect, false, 21442).isSupported) return
        // The true call marks entry to the method and the matching false call at its end marks
        // exit.
        ActivityAgent.onTrace("com.evsaria.android.sp_module.sp_feed.view.acts.HistoryActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        val fragmentManager = supportFragmentManager
        // When the activity is recreated, the fragment manager may still hold the earlier fragment
        // under this tag, so it is looked up before a new one is made.
        historyFragment = historyFragment ?: fragmentManager.findFragmentByTag("tag_shortplay_history") as? HistoryFragment
        if (historyFragment == null) {
            historyFragment = HistoryFragment().apply {
                // The fragment gets the launching intent's extras as its arguments.
                arguments = intent.extras
            }
        }
        val transaction = fragmentManager.beginTransaction()

        // Adding only when isAdded is false keeps a restored fragment from being added to the
        // container a second time.
        if (!historyFragment!!.isAdded) {
            transaction.add(R.id.fragment_container, historyFragment!!, "tag_shortplay_history").commit()
        }

        findViewById<ImageView>(R.id.feedui_drama_history_back).setOnClickListener (object :
            View.OnClickListener {

            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 21436).isSupported) return
                onBackPressed()
            }

        })

        // This listener is replaced by the first call to updateManageMode, which installs a
        // listener fixed to one direction.
        findViewById<TextView>(R.id.feedui_drama_history_manage).setOnClickListener (object :
            View.OnClickListener {

            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 21437).isSupported) return
                if (manageMode) {
                    // 退出管理模式
                    updateManageMode(false)
                } else {
                    updateManageMode(true)
                }
            }

        })
        // The layout is drawn behind the status bar (see setupImmersion), so the top padding of
        // one status-bar height pushes the content below it.
        findViewById<View>(getRootViewId()).setPadding(0, ScreenUtils2.getStatusBarHeight(this), 0, 0)
        // Runs after the fragment has been found or created, so a restored fragment gets this
        // activity as its host again.
        historyFragment?.setHost(this)
        ActivityAgent.onTrace("com.evsaria.android.sp_module.sp_feed.view.acts.HistoryActivity", "onCreate", false)
    }

    public override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 21440).isSupported) return
        // This method does not call super.onStop itself; unregisterMonitor is the method that
        // calls super.onStop and stops FpsMonitor.
        HistoryPreDrawHelper.dispatchPreDraw(this);
    }

    override fun createBackgroundView(): SlideContract {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 21451)
        if (result.isSupported) {
            return result.result as SlideContract
        }
        // Full-screen drag lets the swipe-to-dismiss gesture start anywhere on the screen rather
        // than only at an edge.
        val view = CustomSlideView(this)
        view.setEnableFullScreenDrag(true)
        return view
    }

    /**
     * Switches the label and the click target together, so each tap on the button reverses the
     * last change.
     */
    private fun updateManageMode(open: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (open) 1.toByte() else 0.toByte()), this, patchRedirect, false, 21444).isSupported) return
        manageMode = open
        if (manageMode) {
            findViewById<TextView>(R.id.feedui_drama_history_manage).text = "退出管理"
            // Replacing the listener each time means the click's direction is fixed by the current
            // mode, not by reading manageMode.
            findViewById<TextView>(R.id.feedui_drama_history_manage).setOnClickListener (object :
                View.OnClickListener {

                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 21438).isSupported) return
                    updateManageMode(false)
                }

            })
            // INVISIBLE rather than GONE keeps the header layout in place while the back button is
            // hidden in manage mode.
            findViewById<ImageView>(R.id.feedui_drama_history_back).visibility = View.INVISIBLE
            historyFragment?.setSelectMode(true, this)
        } else {
            findViewById<TextView>(R.id.feedui_drama_history_manage).text = "管理"
            findViewById<TextView>(R.id.feedui_drama_history_manage).setOnClickListener (object :
                View.OnClickListener {

                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 21439).isSupported) return
                    updateManageMode(true)
                }

            })
            findViewById<ImageView>(R.id.feedui_drama_history_back).visibility = View.VISIBLE
            historyFragment?.setSelectMode(false, this)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (hasFocus) 1.toByte() else 0.toByte()), this, patchRedirect, false, 21446).isSupported) return
        ActivityAgent.onTrace("com.evsaria.android.sp_module.sp_feed.view.acts.HistoryActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    public override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 21448).isSupported) return
        ActivityAgent.onTrace("com.evsaria.android.sp_module.sp_feed.view.acts.HistoryActivity", "onResume", true)
        super.onResume()
        // A failure to start FpsMonitor is reported to ExceptionMonitor, so the screen still
        // resumes normally.
        try {
            FpsMonitor.start("page_setting")
        } catch (e: Throwable) {
            ExceptionMonitor.ensureNotReachHere(e)
        }
        ActivityAgent.onTrace("com.evsaria.android.sp_module.sp_feed.view.acts.HistoryActivity", "onResume", false)
    }

    fun unregisterMonitor() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 21447).isSupported) return
        super.onStop()
        FpsMonitor.stop()
    }

    override fun setupImmersion() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 21449).isSupported) return
        val window = window
        val decorView = window.decorView
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content extend under the status bar
        // without hiding it.
        decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(android.R.color.transparent)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // When dark status-bar icons cannot be set, mFitsStatusBar is cleared, and on Lollipop and
        // later the default bar color replaces the transparent one so light icons stay readable.
        val hasDarkFont = StatusBarHelper.setStatusBarDarkMode(this)
        if (!hasDarkFont) {
            mFitsStatusBar = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = getDefaultStatusBarColor()
            }
        }
    }
}

/*
 * Hosts a demo screen that fetches a short-play ad on a button press and shows its view inside a
 * container, with buttons to play, pause and clear it. bindViews fills the view fields once in
 * onCreate, then setListeners wires the clicks. The loaded IShortPlayAdView lives in
 * shortPlayView, which the play, pause, clear, onPause and dismissCell paths all use. A new ad
 * releases the previous one before taking its place. The activity passes itself as the depend
 * callback, so the ad can report show, dismiss and finish events back to it.
 */
package com.evsaria.android.superb.m_ad.short_play.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.girls.uikit.base.ISlideView
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdDepend
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdService
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdView
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.uikit.base.StatusBarContentUtil
import com.evsaria.android.uikit.base.slide.CustomSlideView
import com.evsaria.android.uikit.base.slide.SlideActivity
import com.evsaria.android.uikit.widget.FreqLimitClickListener

class ShortPlayAdActivity : SlideActivity(), IShortPlayAdDepend {
    private var loadGromoreView: View? = null
    private var iconView: View? = null
    private var drawContainer: ViewGroup? = null
    private var slideView: ISlideView? = null
    private var shortPlayView: IShortPlayAdView? = null
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Looked up on first access, so the service is not fetched until a click first needs it.
     */
    private val shortPlayService by lazy { ServiceManager.getService(IShortPlayAdService::class.java) }

    override fun getLayout(): Int {
        return R.layout.ad_short_play_demo_activity
    }

    override fun getSlideView(): ISlideView {
        // Creates the slide view on the first call and stores it, so later calls return the same
        // instance.
        return slideView ?: CustomSlideView(this).also {
            slideView = it
        }
    }

    private fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.evsaria.android.superb.m_ad.short_play.ui.ShortPlayAdActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // setListeners reads the fields that bindViews fills, so binding must run first or the
        // listeners would attach to null views.
        bindViews()
        initData()
        setListeners()
        ActivityAgent.onTrace("com.evsaria.android.superb.m_ad.short_play.ui.ShortPlayAdActivity", "onCreate", false)
    }

    private fun bindViews() {
        loadGromoreView = findViewById<View>(R.id.ad_short_play_load_gromore)
        drawContainer = findViewById<ViewGroup>(R.id.ad_short_play_draw_container)
        iconView = findViewById<View>(R.id.ad_short_play_icon)
    }

    private fun setListeners() {
        loadGromoreView?.setOnClickListener(FreqLimitClickListener.create {
            // If the service returns no data or no view, nothing changes and any current ad stays
            // on screen.
            val data = shortPlayService.getShortPlayAdData()
            if (data != null) {
                val shortPlayView = shortPlayService.getShortPlayView(this, data, this)
                if (shortPlayView != null) {
                    // The previous ad is released before the new one replaces it, so the container
                    // never holds more than this one view.
                    this.shortPlayView?.release()
                    this.shortPlayView = shortPlayView
                    drawContainer?.removeAllViews()
                    drawContainer?.addView(shortPlayView.getView())
                }
            }
        })
        (findCachedView(R.id.ad_short_clear_ad) as TextView).setOnClickListener(FreqLimitClickListener.create { releaseAd() })
        (findCachedView(R.id.ad_short_stop_play_icon) as TextView).setOnClickListener(FreqLimitClickListener.create { shortPlayView?.pause() })
        // With no ad loaded, this click does nothing because shortPlayView is null.
        iconView?.setOnClickListener { v: View? -> shortPlayView?.play() }
    }

    override fun onAdShow() {

    }

    override fun dismissCell() {
        // Called by the ad through the depend interface, and clears it the same way the clear
        // button does.
        releaseAd()
    }

    override fun onAdFinished() {
        // Only a long toast is shown here; no next item is loaded and nothing is released.
        Toast.makeText(this, "播放结束，需要播放下一条内容", Toast.LENGTH_LONG).show()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the ad together with the activity; does nothing when no ad is loaded.
        shortPlayView?.pause()
    }

    private fun releaseAd() {
        // Calling this with no ad loaded only empties the container.
        shortPlayView?.release()
        shortPlayView = null
        drawContainer?.removeAllViews()
    }

    override fun modifyStatusBar() {
        val window = window
        val decorView = window.decorView
        // Lets the content draw behind the status bar while keeping the layout stable.
        val options = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        decorView.systemUiVisibility = options
        // On API 21 and up the bar colour is set to transparent; older versions use the
        // translucent-status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(android.R.color.transparent)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // If dark status-bar content cannot be set, mIsStatusDark is cleared and, on API 21 and
        // up, the second background colour replaces the transparent one.
        if (!StatusBarContentUtil.setStatusBarDarkMode(this)) {
            mIsStatusDark = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = secondStatusBarBgColor
            }
        }
    }

    // Caches view lookups by id
    fun findCachedView(id: Int): View? {
        // The map is created on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A null from findViewById is stored too, so a missing id is looked up again on every
        // call, while a found view comes straight from the map.
        var v = viewCache!![id]

        if (v == null) {
            v = findViewById<View>(id)
            viewCache!![id] = v
        }

        return v
    }

    override fun onStop() {
        // Stop handling goes to ActivityPreDrawHook with this activity rather than to the
        // superclass.
        ActivityPreDrawHook.dispatchPreDraw(this)
    }

    fun onStopCompat() {
        // The only path in this class to the superclass onStop.
        super.onStop()
    }

    override fun onResume() {
        // The trace calls with true and false bracket the superclass call.
        ActivityAgent.onTrace("com.evsaria.android.superb.m_ad.short_play.ui.ShortPlayAdActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.evsaria.android.superb.m_ad.short_play.ui.ShortPlayAdActivity", "onResume", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.evsaria.android.superb.m_ad.short_play.ui.ShortPlayAdActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}

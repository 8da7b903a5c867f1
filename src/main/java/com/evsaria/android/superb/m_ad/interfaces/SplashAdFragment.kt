package com.evsaria.android.superb.m_ad.interfaces

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.android.superb.m_ad.AdService
import com.evsaria.android.superb.m_ad.multi_splash_ads.MultiSplashAdManager

/**
 * The splash screen put in the main screen's splash container (or the splash activity): a
 * container for the splash view and one for the ad on top. Once shown it asks
 * MultiSplashAdManager for a splash; with none, or when the splash finishes, the host dismisses
 * the splash (the splash activity closes).
 */
class SplashAdFragment : Fragment(), AdSplashController {

    private lateinit var rootView: FrameLayout
    private lateinit var splashContainerView: FrameLayout
    private lateinit var adContainerView: FrameLayout
    private val handler = Handler(Looper.getMainLooper())
    private var splashVisible = false
    private var finished = false
    private var finishAt = 0L
    private var adShown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        rootView = FrameLayout(context)
        splashContainerView = FrameLayout(context)
        adContainerView = FrameLayout(context)
        rootView.addView(splashContainerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        rootView.addView(adContainerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val shown = MultiSplashAdManager.showSplash(splashContainerView, this, activity)
        if (shown) {
            splashVisible = true
            AdService.onSplashShow()
        } else {
            finishSplash(0)
        }
    }

    override fun setSplashVisible(visible: Boolean) {
        splashVisible = visible
        adShown = adShown || visible
        if (::rootView.isInitialized) {
            rootView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun isSplashShowing(): Boolean = splashVisible && !finished

    override fun getSplashContainer(): ViewGroup = splashContainerView

    override fun getAdContainer(): ViewGroup = adContainerView

    /**
     * Ends the splash after delay ms: the host dismisses it, or the splash activity closes. A
     * sooner end (the ad skipped while its show time runs) replaces a later one.
     */
    override fun finishSplash(delay: Long) {
        if (finished) {
            return
        }
        val at = System.currentTimeMillis() + delay
        if (finishAt in 1..at) {
            return
        }
        finishAt = at
        handler.removeCallbacks(finishTask)
        handler.postDelayed(finishTask, delay)
    }

    private val finishTask = Runnable {
        finished = true
        hideSplash()
        MultiSplashAdManager.onSplashFinished()
        AdService.onSplashDismiss()
        val host = activity
        if (host is AdSplashHost) {
            host.dismissSplash(true)
        } else {
            host?.finish()
        }
    }

    /** Hides the splash; a splash that never became visible (its ad failed) ends with it. */
    override fun hideSplash() {
        val neverShown = !adShown
        splashVisible = false
        if (::rootView.isInitialized) {
            rootView.visibility = View.GONE
        }
        if (neverShown && !finished) {
            finishSplash(0)
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

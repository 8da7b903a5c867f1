/*
 * Places an ad splash fragment from IAdService into an activity container and hides the host's
 * faked splash view after the ad service reports a result. show sets adShown and decides
 * adEnabled. It then either registers splashResultListener, marks SplashStatus as showing, shows
 * the faked view and commits the fragment, or asks the host to dismiss the splash. The listener
 * posts hideRunnable to a main-looper handler, delayed 500 ms for onToggled and immediately for
 * onToggle. hide removes the fragment, while release drops the host, unregisters the listener and
 * cancels any pending hideRunnable.
 */
package com.evsaria.android.base

import android.os.Looper
import android.os.Message
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.superb.i_ad.IAdService
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.android.superb.i_ad.interfaces.AdToggleListener
import com.bytedance.common.utility.collection.WeakHandler
import com.evsaria.android.utils.SplashStatus
import kotlin.jvm.JvmField

class SplashAdController : WeakHandler.IHandler {
    /**
     * Set only on the enabled path of show; hide removes the fragment and clears this field.
     */
    private var splashFragment: Fragment? = null
    private var adShown = false
    /**
     * True only when the caller asked for the ad and adService exists.
     */
    private var adEnabled = false
    /**
     * The activity, if it implements AdSplashHost, held until release.
     */
    private var splashHost: AdSplashHost? = null

    private val delayMillis = 500L
    /**
     * May be null; show and release both check for that.
     */
    private val adService = ServiceManager.getService(IAdService::class.java)
    /**
     * Uses this controller as its IHandler, but handleMsg does nothing, so the handler only runs
     * posted runnables.
     */
    private var handler = WeakHandler(Looper.getMainLooper(), this)

    private var hideRunnable: Runnable = object : Runnable {
        override fun run() {
            val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9725)
            if (proxy.isSupported) {
                return
            }
            // Does nothing once release has cleared splashHost.
            splashHost?.updateFakedSplashViewVisible(false)
        }
    }

    private var splashResultListener = object : AdToggleListener {
        override fun onToggled(isShow: Boolean) {
            val proxy = PatchProxy.proxy(arrayOf((if (isShow) 1 else 0).toByte()), this, patchRedirect, false, 9727)
            if (proxy.isSupported) {
                return
            }
            // isShow is not used: the faked view is hidden 500 ms later whatever the result.
            handler.postDelayed(hideRunnable, delayMillis)
        }

        override fun onToggle() {
            val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9726)
            if (proxy.isSupported) {
                return
            }
            handler.post(hideRunnable)
        }

    }

    val isAdEnabled: Boolean
        get() = adEnabled

    val isAdShown: Boolean
        get() = adShown

    fun show(activity: FragmentActivity, containerId: Int) {
        val proxy = PatchProxy.proxy(arrayOf(activity, containerId), this, patchRedirect, false, 9729)
        if (proxy.isSupported) {
            return
        }
        // Defaults to not enabled, which takes the dismiss path.
        show(activity, containerId, false);
    }

    fun show(activity: FragmentActivity, containerId: Int, adEnabled: Boolean) {
        val proxy = PatchProxy.proxy(arrayOf(activity, containerId, (if (adEnabled) 1 else 0).toByte()), this, patchRedirect, false, 9730)
        if (proxy.isSupported) {
            return
        }
        // Set true even when the ad is not enabled and the splash is only dismissed.
        adShown = true
        // Example: show(activity, id, true) with a null adService leaves adEnabled false.
        this.adEnabled = adEnabled && null != adService
        if (null != adService && this.adEnabled) {
            this.splashHost = activity as? AdSplashHost
            // Unregister first so repeated show calls add the listener only once.
            adService.unRegisterShowSplashResult(splashResultListener)
            adService.registerShowSplashResult(splashResultListener)
            SplashStatus.setShowing(true)
            (activity as? AdSplashHost)?.updateFakedSplashViewVisible(true)

            val fragment = adService.getAdSplashFragment()
            splashFragment = fragment
            // Commits even after the activity's state has been saved, at the cost of that state
            // possibly being lost.
            activity.supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
        } else {
            (activity as? AdSplashHost)?.dismissSplash(false)
        }
    }

    fun hide(activity: FragmentActivity) {
        val proxy = PatchProxy.proxy(arrayOf(activity), this, patchRedirect, false, 9731)
        if (proxy.isSupported) {
            return
        }
        // Removes nothing if show took the disabled path. It does not unregister the listener or
        // hide the faked view.
        splashFragment?.let {
            activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        splashFragment = null
        adShown = false
    }

    fun release() {
        val proxy = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 9728)
        if (proxy.isSupported) {
            return
        }
        splashHost = null
        adService?.unRegisterShowSplashResult(splashResultListener)
        // Cancels a hideRunnable that is still pending, so it cannot run after release.
        handler.removeCallbacks(hideRunnable)
    }

    override fun handleMsg(msg: Message) {
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Binds an already inflated coin reward layout: showCoinDialog writes three counts into text views
 * through format string resources and attaches click listeners to the close, watch-ad and decline
 * views. All three report through one callback as a button code plus a confirm flag. Close and
 * decline always pass true, while watch-ad passes the status returned by the exciting-ad service.
 * The five views are looked up once at construction, so rootView must contain every id.
 */
package com.evsaria.superb.m_feedui_common.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.superb.i_ad.interfaces.AdLaunchParams
import com.evsaria.android.superb.i_ad.interfaces.IExcitingService
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.superb.m_feedui_common.R

class RewardCoinDialogView(rootView: View, val activity: Activity) {

    private val closeButton: View = rootView.findViewById(R.id.close_btn)
    private val currentCoinCountView: TextView = rootView.findViewById(R.id.current_coin_count)
    private val miniCoinCountView: TextView = rootView.findViewById(R.id.reward_mini_coin_count)
    private val watchAdButton: TextView = rootView.findViewById(R.id.watch_ad_btn)
    private val noThanksButton: TextView = rootView.findViewById(R.id.no_thanks_btn)

    /**
     * Each call replaces the listeners set by an earlier call, so only the latest
     * watchResultCallback and ad params are used.
     */
    fun showCoinDialog(currentCoinCount: Int, miniCoinCount: Int, watchAdCoin: Int, watchAdRit: String, watchPangolinAdRit: String, watchResultCallback: (button: Int, confirm: Boolean) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any?>(currentCoinCount, miniCoinCount, watchAdCoin, watchAdRit, watchPangolinAdRit, watchResultCallback), this, changeQuickRedirect, false, 35534).isSupported) {
            return
        }
        // 1：关闭按钮；2：放弃领取；3：看广告领取
        closeButton.setOnClickListener(FreqLimitClickListener.create(500) {
            watchResultCallback(1, true)
        })
        // Counts go unchanged into each resource's format string, so how they read depends on that
        // resource's placeholder.
        currentCoinCountView.text = String.format(activity.resources.getString(R.string.reward_coin_dialog_current_count), currentCoinCount)
        miniCoinCountView.text = String.format(activity.resources.getString(R.string.reward_coin_dialog_mini_coin_count), miniCoinCount)
        watchAdButton.text = String.format(activity.resources.getString(R.string.reward_coin_dialog_watch_ad_make_coin), watchAdCoin)
        // Built once per showCoinDialog call and captured by the listener, so every tap on the
        // watch-ad button launches with the same params object.
        val adLaunchParams = AdLaunchParams().apply {
            adFrom = "coin"
            pangolinRit = watchPangolinAdRit
            creatorId = watchAdRit
            preload = false
            watchSource = 0
        }
        watchAdButton.setOnClickListener(FreqLimitClickListener.create(2000) {
            AppLogDebugUtil.log("ExcitingAd", "coin entrance_click")
            // If the service lookup yields null, the safe call skips the ad and the callback is
            // not invoked for that tap.
            val excitingService = ServiceManager.getService(IExcitingService::class.java)
            // This is the only path where confirm can be false.
            excitingService?.startExcitingAd(adLaunchParams) { status, _ ->
                watchResultCallback(3, status)
            }
        })
        noThanksButton.setOnClickListener(FreqLimitClickListener.create(2000) {
            watchResultCallback(2, true)
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

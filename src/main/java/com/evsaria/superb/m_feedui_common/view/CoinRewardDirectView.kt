/*
 * Binds a coin-reward dialog's views to the given counts and sends each button press to a single
 * result callback as a numeric code. bind fills in the mini coin count, the current coin count and
 * the watched-today line. It then wires three buttons. Close reports code 1 and the direct-reward
 * button reports code 2. The watch-ad button starts an ad through IExcitingService and reports
 * code 3 with the ad's success flag. Once the daily watch limit is reached, the watch-ad button is
 * greyed out and its listener is removed.
 */
package com.evsaria.superb.m_feedui_common.view

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.superb.i_ad.interfaces.AdLaunchParams
import com.evsaria.android.superb.i_ad.interfaces.IExcitingService
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.superb.m_feedui_common.R

class CoinRewardDirectView(rootView: View, val activity: Activity) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val closeButton: View = rootView.findViewById(R.id.close_btn)

    private val miniCoinCountText: TextView = rootView.findViewById(R.id.reward_mini_coin_count)

    private val currentCoinCountText: TextView = rootView.findViewById(R.id.current_coin_count)

    private val rewardDirectButton: View = rootView.findViewById(R.id.reward_direct_btn)

    private val watchAdButton: View = rootView.findViewById(R.id.watch_ad_btn)

    private val todayHasWatchCountText: TextView = rootView.findViewById(R.id.today_has_watch_count)

    /**
     * bind can run again on the same views, because each call replaces every click listener it
     * sets, including clearing the watch-ad listener when the limit is reached. normalCoinCount is
     * accepted here but not read.
     */
    fun bind(
        currentCoinCount: Int,
        miniCoinCount: Int,
        normalCoinCount: Int,
        watchAdRit:String,
        watchPangolinAdRit:String,
        hasWatchCount: Int,
        maxWatchCount: Int,
        watchResultCallback: ((rewardCallback: Int, success:Boolean) -> Unit)
    ) {

        // When PatchProxy.proxy reports the call as supported, bind returns at once and no view is
        // touched.
        if (PatchProxy.proxy(arrayOf(currentCoinCount, miniCoinCount, normalCoinCount, watchAdRit, watchPangolinAdRit, hasWatchCount, maxWatchCount, watchResultCallback), this, changeQuickRedirect, false, 35495).isSupported) {
            return
        }

        // The number given to FreqLimitClickListener.create differs per button: 500 for close and
        // 2000 for the other two. Close always reports code 1 with success true.
        closeButton.setOnClickListener(FreqLimitClickListener.create(500) {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 35490).isSupported) return@create
            watchResultCallback(1, true)
        })


        // This text shows the bare number, while the current count goes through a format string.
        miniCoinCountText.setText(miniCoinCount.toString())

        val currentCountText = activity.resources.getString(R.string.reward_coin_dialog_current_count)
        // The resource string must take one integer argument; for example, a currentCoinCount of
        // 120 fills its single placeholder.
        val currentTextStr = String.format(currentCountText, currentCoinCount)
        currentCoinCountText.setText(currentTextStr)

        rewardDirectButton.setOnClickListener(FreqLimitClickListener.create(2000) {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 35491).isSupported) return@create
            watchResultCallback(2, true)
        })


        val hasWatchCountText = activity.resources.getString(R.string.reward_coin_today_has_watched_count)
        // The arguments go in as (max, watched), so with a limit of 5 and 2 watched the format
        // receives 5 then 2, and its placeholders must consume them in that order.
        val hasWatchString = String.format(hasWatchCountText, maxWatchCount, hasWatchCount)
        todayHasWatchCountText.setText(hasWatchString)

        // Reaching the limit exactly counts as used up: with a limit of 5, a hasWatchCount of 5
        // greys the button and drops its listener.
        if (hasWatchCount >= maxWatchCount) {
            watchAdButton.setBackgroundDrawable(ResourcesCompat.getDrawable(activity.resources, R.drawable.bg_btn_unselecte_grey, null))
            watchAdButton.setOnClickListener(null)
        } else {
            watchAdButton.setBackgroundDrawable(ResourcesCompat.getDrawable(activity.resources, R.drawable.bg_btn_selected, null))

            // The parameters are built once per bind and shared by every click. The Pangolin ad id
            // goes to pangolinRit and the other ad id goes to creatorId.
            val launchParams = AdLaunchParams().also {
                it.adFrom = "coin"
                it.pangolinRit = watchPangolinAdRit
                it.creatorId = watchAdRit
                it.preload = false
                it.watchSource = 0
            }

            watchAdButton.setOnClickListener(FreqLimitClickListener.create(2000) {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 35493).isSupported) return@create
                AppLogDebugUtil.log("ExcitingAd", "coin entrance_click")
                // If getService yields null, the ?. skips the launch and the caller gets no code 3
                // at all. isPlaying is not passed on; only success reaches the callback.
                ServiceManager.getService(IExcitingService::class.java)?.startExcitingAd(launchParams) { success, isPlaying ->
                    if (PatchProxy.proxy(arrayOf(success, isPlaying), this, changeQuickRedirect, false, 35492).isSupported) return@startExcitingAd
                    watchResultCallback(3, success)
                }
            })
        }
    }
}

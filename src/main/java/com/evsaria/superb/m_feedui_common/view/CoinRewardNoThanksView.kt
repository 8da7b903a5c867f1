/*
 * Shows a coin-reward dialog variant that offers watching an ad or declining with "no thanks", and
 * reports each choice to one callback as a numeric code. bind formats the current coin count, mini
 * coin count and watched-today texts from string resources. Close reports code 1, no-thanks
 * reports code 2, and a finished ad reports code 3 with its success flag. At or past the daily
 * limit the watch-ad button is greyed and made unclickable. Every view is looked up in the
 * constructor, so rootView must contain all the ids.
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

class CoinRewardNoThanksView(rootView: View, val activity: Activity) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val closeButton: View = rootView.findViewById(R.id.close_btn)

    private val currentCoinCountText: TextView = rootView.findViewById(R.id.current_coin_count)

    private val miniCoinCountText: TextView = rootView.findViewById(R.id.reward_mini_coin_count)

    private val watchAdButton: TextView = rootView.findViewById(R.id.watch_ad_btn)

    private val todayHasWatchCountText: TextView = rootView.findViewById(R.id.today_has_watch_count)


    // 不用了返回空间
    private val noThanksButton: TextView = rootView.findViewById(R.id.no_thanks_btn)

    /**
     * Repeated calls on the same views are fine because every listener is reassigned each time,
     * including the watch-ad listener being cleared at the limit. normalCoinCount is taken but
     * never read.
     */
    fun bind(
        currentCoinCount: Int,
        miniCoinCount: Int,
        normalCoinCount: Int,
        adRit:String,
        pangolinRit:String,
        hasWatchCount: Int,
        maxWatchCount: Int,
        watchResultCallback: ((rewardCallback: Int, success:Boolean) -> Unit)
    ) {
        // When PatchProxy.proxy reports the call as supported, bind exits before binding any view.
        if (PatchProxy.proxy(arrayOf(currentCoinCount, miniCoinCount, normalCoinCount, adRit, pangolinRit, hasWatchCount, maxWatchCount, watchResultCallback), this, changeQuickRedirect, false, 35501).isSupported) {
            return
        }

        // Close uses a 500 frequency limit in FreqLimitClickListener.create, while no-thanks and
        // watch-ad use 2000. It reports code 1 with success always true.
        closeButton.setOnClickListener(FreqLimitClickListener.create(500) {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 35496).isSupported) return@create
            watchResultCallback(1, true)
        })

        val currentCountText = activity.resources.getString(R.string.reward_coin_dialog_current_count)
        val currentTextStr = String.format(currentCountText, currentCoinCount)
        currentCoinCountText.setText(currentTextStr)

        val miniCoinCountText = activity.resources.getString(R.string.reward_coin_dialog_mini_coin_count)
        val miniCoinCountStr = String.format(miniCoinCountText, miniCoinCount)
        // The local val miniCoinCountText shadows the field of the same name, so this. is
        // required; without it, setText would be called on the String and would not compile.
        this.miniCoinCountText.setText(miniCoinCountStr)


        // Declining reports code 2, the same code the direct-reward variant uses for its main
        // button, so the caller has to know which dialog it is handling.
        noThanksButton.setOnClickListener(FreqLimitClickListener.create(2000) {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 35497).isSupported) return@create
            watchResultCallback(2, true)
        })


        val hasWatchCountText = activity.resources.getString(R.string.reward_coin_today_has_watched_count)
        // The format receives the limit first and the watched count second; for example, (5, 2)
        // for two watched out of five.
        val hasWatchString = String.format(hasWatchCountText, maxWatchCount, hasWatchCount)
        todayHasWatchCountText.setText(hasWatchString)

        // Equality already counts as exhausted, and clearing the listener keeps a handler from an
        // earlier bind from launching an ad.
        if (hasWatchCount >= maxWatchCount) {
            watchAdButton.setBackgroundDrawable(ResourcesCompat.getDrawable(activity.resources, R.drawable.bg_btn_unselecte_grey, null))
            watchAdButton.setOnClickListener(null)
        } else {
            watchAdButton.setBackgroundDrawable(ResourcesCompat.getDrawable(activity.resources, R.drawable.bg_btn_selected, null))

            // Built once per bind and reused by every click, with pangolinRit and adRit placed
            // into the matching launch fields.
            val launchParams = AdLaunchParams().also {
                it.adFrom = "coin"
                it.pangolinRit = pangolinRit
                it.creatorId = adRit
                it.preload = false
                it.watchSource = 0
            }

            watchAdButton.setOnClickListener(FreqLimitClickListener.create(2000) {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 35499).isSupported) return@create
                AppLogDebugUtil.log("ExcitingAd", "coin entrance_click")
                // A null service skips the launch silently, so no code 3 is reported. Of the two
                // result flags, only success is forwarded.
                ServiceManager.getService(IExcitingService::class.java)?.startExcitingAd(launchParams) { success, isPlaying ->
                    if (PatchProxy.proxy(arrayOf(success, isPlaying), this, changeQuickRedirect, false, 35498).isSupported) return@startExcitingAd
                    watchResultCallback(3, success)
                }
            })

        }


    }
}

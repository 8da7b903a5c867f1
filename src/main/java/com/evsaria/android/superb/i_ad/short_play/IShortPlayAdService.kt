/*
 * Declares the service behind ads placed inside the short drama list. Getters supply placement and
 * cache tuning, with separate count, duration and ssr limits for the gm source. Lifecycle hooks
 * cover init, showing and logging an ad, building its view and download button, and reacting to
 * the app going to the background.
 */
package com.evsaria.android.superb.i_ad.short_play

import android.content.Context
import android.widget.TextView
import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import org.json.JSONException

interface IShortPlayAdService: IService {

    fun showAppCenter(): Boolean

    fun startPos(): Int

    fun adGap(): Int

    fun isUseNewAdGap(): Boolean

    fun forceAdGap(): Int

    fun forceWatchTime(ad: AdModel?): Int

    fun adMaxCachedCount(): Int

    fun adMaxCachedDuration(): Int

    fun adMinSsr(): Double

    fun gmAdMaxCachedCount(): Int

    fun gmAdMaxCachedDuration(): Int

    fun gmAdMinSsr(): Double

    fun init(context: Context)

    /**
     * Takes the current list of ads, which may be null.
     */
    fun notifyRecyclerAdMode(dataList: List<AdModel>?)

    fun onAdShow(ad: AdModel?)

    fun getShortPlayAdData(): AdModel?

    fun logMiddleInsertAdShow(
        ad: AdModel?,
        adGap: Int,
        isForce: Boolean,
        forceTime: Int,
    )

    /**
     * Null when no view fits the ad (a live ad without the live service).
     */
    fun getShortPlayView(
        context: Context,
        adModel: AdModel,
        depend: IShortPlayAdDepend,
    ): IShortPlayAdView?

    fun getShortPlayDownloadBtn(context: Context): TextView

    /**
     * Declared to throw JSONException, so Kotlin callers that need Java-style checking should
     * catch it; the result may also be null.
     */
    @Throws(JSONException::class)
    fun getGmMidRit(): String?

    fun onAppBackgroundSwitch(enterBackground: Boolean)

}

/*
 * Answers the player's mid-insert ad questions for short plays by handing ad storage to one shared
 * ShortPlayMidAdManager and reading tuning values from LiteAdSettings. init must run first and
 * only acts once. When the privacy dialog is still pending, it waits for the device id before it
 * fills the ad cache; otherwise it schedules a preload after the feed's first refresh. adGap and
 * forceWatchTime shift base settings by ecpm ranks of the best cached ad. getGmMidRit picks a rit
 * by time slice.
 */
package com.evsaria.android.superb.m_ad.short_play

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.evsaria.android.business_utils.launch.DelayLevel
import com.evsaria.android.business_utils.launch.LaunchTaskScheduler
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.social.base.applog.config.DidAcquiredListener
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdDepend
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdService
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdView
import com.evsaria.android.superb.m_ad.short_play.inside.ShortPlayMidAdManager
import com.evsaria.android.superb.m_ad.short_play.ui.ShortPlaySimpleAdActionButton
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.utils.AppUtils
import kotlin.jvm.JvmStatic
import org.json.JSONException

object ShortPlayAdService : IShortPlayAdService {
    const val TAG = "ShortPlayAdService"

    const val SHORT_PLAY_MIDDLE_AD_LYNX_URL =
        "https://static.example/lynx/dynamic_template/mid_inster_ad_group/template.js"

    /**
     * The getters, PreloadTask and observerDid all use this same manager, so they share one ad
     * cache.
     */
    private val middleInsertAdService by lazy {
        ShortPlayMidAdManager()
    }

    /**
     * Set before any setup work, so a second init call returns at once.
     */
    private var hasInit = false

    @JvmStatic
    fun getInst(): ShortPlayAdService {
        return this
    }

    override fun getShortPlayAdData(): AdModel? {
        val adModel = middleInsertAdService.getShortPlayAd()
        AppUtils.localTestLog(TAG, "短剧 getShortPlayAdData 数据为空=${adModel == null}, name=${adModel?.source}")
        return adModel
    }

    override fun getShortPlayView(context: Context, adModel: AdModel, depend: IShortPlayAdDepend): IShortPlayAdView? {
        AppUtils.localTestLog(TAG, "短剧 getShortPlayView, name=${adModel.source}")
        return middleInsertAdService.createAdView(context, adModel, depend)
    }

    override fun getShortPlayDownloadBtn(context: Context): TextView {
        return ShortPlaySimpleAdActionButton(context).apply {
            gravity = (Gravity.CENTER)
        }
    }

    override fun notifyRecyclerAdMode(dataList: List<AdModel>?) {
        // A null or empty list returns early and leaves the cache unchanged.
        if (dataList.isNullOrEmpty()) return
        AppUtils.localTestLog(TAG, "短剧 notifyRecyclerAdMode dataList=${dataList.size}")
        middleInsertAdService.recacheAds(dataList)
    }

    override fun onAppBackgroundSwitch(enterBackground: Boolean) {
        AppUtils.localTestLog(TAG, "短剧 onAppBackgroundSwitch enterBackground=$enterBackground")
        // The cache is refreshed only while the privacy dialog is still pending and the app is
        // going to the background.
        if (PrivacyDialogHelper.shouldShowPrivacyDialog() && enterBackground) {
            middleInsertAdService.refreshAdCache(false)
        }
    }

    override fun init(context: Context) {
        AppUtils.localTestLog(TAG, "短剧 service init，hasInit=$hasInit")
        if (hasInit) {
            return
        }
        hasInit = true
        // The listener is unregistered before it is registered, so repeated setup cannot add it
        // twice.
        if (PrivacyDialogHelper.shouldShowPrivacyDialog()) {
            AppLogService.get()?.let { appLog ->
                appLog.unRegisterDidAcquiredListener(observerDid)
                appLog.registerDidAcquiredListener(observerDid)
            }
        } else {
            LaunchTaskScheduler.postTask(
                "preload_middle_insert_ad",
                DelayLevel.AFTER_FEED_FIRST_REFRESH,
                PreloadTask,
                true
            )
        }
    }

    /** 视频 Pos */
    override fun startPos(): Int {
        return LiteAdSettings.playAdInterval
    }

    /**
     * 视频间隔
     */
    override fun adGap(): Int {
        val originValue = LiteAdSettings.playAdCount
        val ranks = LiteAdSettings.midAdGapRanks
        // With the new gap turned off, playAdCount is returned without checking any rank.
        if (!isUseNewAdGap()) {
            return originValue
        }
        val adModel = middleInsertAdService.getCurrentBestAd()
        if (adModel != null) {
            val ecpmTend = getEcpmTendInSide(adModel)
            // Ranks are checked in list order, and the first rank whose maxEcpm is at least the
            // ecpm wins. Example: playAdCount 5 with ranks (10, +2) and (50, 0) gives 7 for ecpm 8
            // and 5 for ecpm 30.
            ranks.forEach { rank ->
                if (ecpmTend <= rank.maxEcpm) {
                    val l = originValue + rank.adGapDelta
                    AppUtils.localTestLog(
                        TAG,
                        "adGap 当前缓存最大 ecpm = $ecpmTend, 命中 maxEcpm=${rank.maxEcpm} delta=${rank.adGapDelta}，返回 $l"
                    )
                    return l
                }
            }
            AppUtils.localTestLog(TAG, "adGap 当前缓存最大 ecpm = $ecpmTend, 未命中 adRank，返回 $originValue")
            // An ecpm above every rank's maxEcpm gets the base value.
            return originValue
        } else {
            AppUtils.localTestLog(TAG, "adGap 无缓存广告，返回 $originValue")
            return originValue
        }
    }

    override fun forceAdGap(): Int {
        return LiteAdSettings.playAdStartIndex
    }

    /** 强制播放时间 */
    override fun forceWatchTime(ad: AdModel?): Int {
        val gap = LiteAdSettings.playAdGap
        // With no ad, the base playAdGap is returned.
        ad
            ?: return gap
        val ranks = LiteAdSettings.midAdTimeRanks
        val ecpmTend = getEcpmTendInSide(ad)
        // Uses the same first-match rule as adGap. Example: gap 15 and a rank (20, +5) give 20 for
        // ecpm 12.
        ranks.forEach { rank ->
            if (ecpmTend <= rank.maxEcpm) {
                val time = gap + rank.adTimeDelta
                AppUtils.localTestLog(
                    TAG,
                    "forceWatchTime 当前缓存最大 ecpm = $ecpmTend, 命中 rank=${rank.maxEcpm}， 返回 $time"
                )
                return time
            }
        }
        // When no rank matches, the base playAdGap is returned without a delta.
        return LiteAdSettings.playAdGap
    }

    override fun adMaxCachedDuration(): Int {
        return LiteAdSettings.playAdLimit
    }

    override fun adMaxCachedCount(): Int {
        return LiteAdSettings.playAdStep
    }

    override fun adMinSsr(): Double {
        return LiteAdSettings.liteAdRatio
    }

    override fun gmAdMaxCachedDuration(): Int {
        return LiteAdSettings.liteAdQuota
    }

    override fun gmAdMaxCachedCount(): Int {
        return LiteAdSettings.liteAdMaxCount
    }

    override fun showAppCenter(): Boolean {
        return LiteAdSettings.isLiteAdEnabled
    }

    override fun gmAdMinSsr(): Double {
        return LiteAdSettings.liteAdWeight
    }

    override fun onAdShow(ad: AdModel?) {
        middleInsertAdService.recordAdUsage(ad)
    }

    /** 按时间片轮换 rit */
    @Throws(JSONException::class)
    override fun getGmMidRit(): String {
        // liteAdDuration is a start time in milliseconds and liteAdTimeout is the slice length.
        // The index is (now − start) / slice, modulo the list size. Example: a slice of 3_600_000
        // and 3 rits with 7_200_000 elapsed gives index 2; 10_800_000 elapsed wraps to 0. The list
        // must be non-empty and the slice positive.
        val ritList = LiteAdSettings.liteAdStringList
        val value = LiteAdSettings.liteAdTimeout
        val adDuration = LiteAdSettings.liteAdDuration.toLong()
        val diff = System.currentTimeMillis() - adDuration
        return if (diff >= 0) {
            ritList[diff.div(value).toInt().rem(ritList.size)]
        } else {
            // Before the start time, the first rit is used.
            ritList.first()
        }
    }

    override fun isUseNewAdGap(): Boolean {
        return LiteAdSettings.isLiteAdPreload
    }

    override fun logMiddleInsertAdShow(
        ad: AdModel?,
        adGap: Int,
        isForce: Boolean,
        forceTime: Int,
    ) {
        // A null ad logs nothing.
        ad?.let {
            AdEventReporter.logWinEcpm(
                ad,
                adGap,
                isForce, forceTime
            )
        }
    }

    /**
     * A native ad with a missing or non-positive ecpm is treated as 9999, which puts it past low
     * ranks. Any other ad with a missing ecpm counts as 0 and matches the first rank.
     */
    private fun getEcpmTendInSide(adModel: AdModel): Double {
        return if (adModel.isNativeAd) {
            adModel.getEcpm()?.takeIf { it > 0 } ?: 9999.0
        } else {
            adModel.getEcpm() ?: 0.0
        }
    }

    /**
     * The task that init posts when the privacy dialog is not pending; it fills the cache.
     */
    object PreloadTask : Runnable {
        override fun run() {
            middleInsertAdService.refreshAdCache(false)
        }
    }

    /**
     * A one-shot listener: on the first device-id callback it removes itself and then fills the
     * cache.
     */
    private val observerDid = object : DidAcquiredListener {
        override fun onAcquired() {
            AppLogService.get()?.unRegisterDidAcquiredListener(this)
            middleInsertAdService.refreshAdCache(false)
        }
    }

}

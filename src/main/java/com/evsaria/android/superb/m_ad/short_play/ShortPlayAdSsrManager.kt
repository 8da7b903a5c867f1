/*
 * Tracks how many short-play ads of each type were sent and how many were shown, and turns each
 * pair into a show-to-send ratio (SSR). isSsrEnough compares that ratio against minimums from
 * ShortPlayAdService. Counts live in memory and are mirrored into the sp_mid_ad_ssr preferences by
 * the four saver Runnables, which read this object's values whenever they run. On first access,
 * the init block either restores the saved counts or, once the stored reset time has passed,
 * zeroes them and sets the next reset a day later. addSendCount and recordAdShow each bump a
 * counter, commit the matching saver and then recompute that type's ratio.
 */
package com.evsaria.android.superb.m_ad.short_play

import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.CancelableTaskManager
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import java.util.concurrent.CopyOnWriteArrayList

internal const val SP_MID_AD_SSR = "sp_mid_ad_ssr"
internal const val KEY_SSR_RESET_TIMESTAMP = "key_ssr_reset_timestamp"
internal const val KEY_INSIDE_AD_SHOW_COUNT = "key_inside_ad_show_count"
internal const val KEY_INSIDE_AD_SEND_COUNT = "key_inside_ad_send_count"
internal const val KEY_GROMORE_AD_SHOW_COUNT = "key_gromore_ad_show_count"
internal const val KEY_GROMORE_AD_SEND_COUNT = "key_gromore_ad_send_count"

/**
 * 短视频ssr管理
 */
object ShortPlayAdSsrManager {
    /**
     * Hash codes of AdModels already counted; recordAdShow ignores any model whose hash is here,
     * so ads with equal hash codes count as one show.
     */
    private val handledAdHashes = CopyOnWriteArrayList<Int>()
    /**
     * Both ratios stay 1.0 while a type has no sends, so a fresh day passes any minimum below 1.0.
     */
    private var insideSsr = 1.0f
    private var gromoreSsr = 1.0f
    /**
     * The counts are written only inside this object; the savers read them from outside it.
     */
    @Volatile
    internal var insideShowCount = 0
        private set
    @Volatile
    internal var insideSendCount = 0
        private set
    @Volatile
    internal var gromoreShowCount = 0
        private set
    @Volatile
    internal var gromoreSendCount = 0
        private set

    init {
        insideSsr = 1.0f
        gromoreSsr = 1.0f
        // With no stored timestamp, the default 0 makes now > 0 true, so a first launch takes the
        // reset branch.
        val now = System.currentTimeMillis()
        val resetTimestamp = SharedPreferencesUtil.getLong(SP_MID_AD_SSR, KEY_SSR_RESET_TIMESTAMP, 0L)
        if (now > resetTimestamp) {
            // Only the stored copies are zeroed here; the in-memory counters already start at 0.
            SharedPreferencesUtil.putInt(SP_MID_AD_SSR, KEY_INSIDE_AD_SHOW_COUNT, 0)
            SharedPreferencesUtil.putInt(SP_MID_AD_SSR, KEY_INSIDE_AD_SEND_COUNT, 0)
            SharedPreferencesUtil.putInt(SP_MID_AD_SSR, KEY_GROMORE_AD_SHOW_COUNT, 0)
            SharedPreferencesUtil.putInt(SP_MID_AD_SSR, KEY_GROMORE_AD_SEND_COUNT, 0)
            // The next reset falls 86,400,000 ms after now, not on a calendar-day boundary.
            SharedPreferencesUtil.putLong(SP_MID_AD_SSR, KEY_SSR_RESET_TIMESTAMP, now + 24 * 60 * 60 * 1000L)
        } else {
            insideShowCount = SharedPreferencesUtil.getInt(SP_MID_AD_SSR, KEY_INSIDE_AD_SHOW_COUNT, 0)
            insideSendCount = SharedPreferencesUtil.getInt(SP_MID_AD_SSR, KEY_INSIDE_AD_SEND_COUNT, 0)
            gromoreShowCount = SharedPreferencesUtil.getInt(SP_MID_AD_SSR, KEY_GROMORE_AD_SHOW_COUNT, 0)
            gromoreSendCount = SharedPreferencesUtil.getInt(SP_MID_AD_SSR, KEY_GROMORE_AD_SEND_COUNT, 0)

        }
        // Example: 3 shows over 4 sends gives 0.75; shows can exceed sends, which gives a ratio
        // above 1.
        insideSsr = if (insideSendCount > 0) insideShowCount / insideSendCount.toFloat() else 1.0f
        gromoreSsr = if (gromoreSendCount > 0) gromoreShowCount / gromoreSendCount.toFloat() else 1.0f
    }


    /**
     * 获取站内广告的最低ssr阈值
     */
    private fun getAdMinSsr(): Double {
        return ShortPlayAdService.adMinSsr()
    }

    /**
     * 获取GroMore广告的最低ssr阈值
     */
    private fun getGmAdMinSsr(): Double {
        return ShortPlayAdService.gmAdMinSsr()
    }


    /**
     * 增加广告发送数量
     */
    public fun addSendCount(type: ShortPlayAdType, count: Int) {
        when (type) {
            ShortPlayAdType.INSIDE -> {
                insideSendCount += count
                // The saver reads insideSendCount when it runs, so it stores whatever total is
                // current at that moment.
                CancelableTaskManager.inst().commit(InsideSendCountSaver)
            }
            ShortPlayAdType.GROMORE -> {
                gromoreSendCount += count
                CancelableTaskManager.inst().commit(GromoreSendCountSaver)
            }
        }
        updateSsr(type)
    }

    /**
     * 记录广告曝光
     */
    public fun recordAdShow(adModel: AdModel) {
        // The check uses hashCode only, so the same AdModel reported twice adds a single show.
        if (handledAdHashes.contains(adModel.hashCode())) {
            return
        }
        handledAdHashes.add(adModel.hashCode())
        // Native ads count as INSIDE and every other ad counts as GROMORE.
        val type = if (adModel.isNativeAd) ShortPlayAdType.INSIDE else ShortPlayAdType.GROMORE
        incrementShowCount(type)
    }




    /**
     * 增加广告曝光数量
     */
    private fun incrementShowCount(type: ShortPlayAdType) {
        when (type) {
            ShortPlayAdType.INSIDE -> {
                insideShowCount++
                CancelableTaskManager.inst().commit(InsideShowCountSaver)
            }
            ShortPlayAdType.GROMORE -> {
                gromoreShowCount++
                CancelableTaskManager.inst().commit(GromoreShowCountSaver)
            }
        }
        updateSsr(type)
    }



    /**
     * 更新SSR
     */
    private fun updateSsr(type: ShortPlayAdType) {
        when (type) {
            ShortPlayAdType.INSIDE -> {
                // With zero sends the ratio is left unchanged, which avoids dividing by zero.
                if (insideSendCount > 0) {
                    insideSsr = insideShowCount / insideSendCount.toFloat()
                }
            }
            ShortPlayAdType.GROMORE -> {
                if (gromoreSendCount > 0) {
                    gromoreSsr = gromoreShowCount / gromoreSendCount.toFloat()
                }
            }
        }
    }



    /**
     * 广告SSR是否高于最低阈值
     */
    public fun isSsrEnough(type: ShortPlayAdType): Boolean {
        return when (type) {
            ShortPlayAdType.INSIDE -> {
                // The comparison is strictly greater, so a ratio equal to the minimum fails; for
                // example, 0.5 against a 0.5 minimum returns false.
                val enough = insideSsr > getAdMinSsr()
                if (enough) {
                    AppUtils.localTestLog("ShortPlayAdSsrManager", "isSsrEnough 站内广告 SSR 正常, ssr=$insideSsr")
                } else {
                    AppUtils.localTestLog("ShortPlayAdSsrManager", "isSsrEnough 站内广告 SSR 已低于阈值, ssr=$insideSsr")
                }
                enough
            }
            ShortPlayAdType.GROMORE -> {
                // GroMore follows the same strict rule against gmAdMinSsr.
                val enough = gromoreSsr > getGmAdMinSsr()
                if (enough) {
                    AppUtils.localTestLog("ShortPlayAdSsrManager", "isSsrEnough GroMore 广告 SSR 正常, ssr=$gromoreSsr")
                } else {
                    AppUtils.localTestLog("ShortPlayAdSsrManager", "isSsrEnough GroMore 广告 SSR 已低于阈值, ssr=$gromoreSsr")
                }
                enough
            }
        }
    }
}

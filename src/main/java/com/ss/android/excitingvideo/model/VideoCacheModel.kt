/*
 * Holds the state shared across one rewarded-video session. It keeps the ad list together with an
 * id-to-index map, which the list setter keeps in step with the list. It tracks the current
 * position, which the videoAd getter and the id lookup both read and move. It also holds the
 * listeners passed in through Builder, one live-ad manager per LiveAd, and a landing-page wrapper
 * created on first use. release() frees only the pre-rendered video engine.
 */
package com.ss.android.excitingvideo.model

import com.bytedance.android.ad.rewarded.service.ServiceLocator
import com.ss.android.ad.lynx.api.ICurrentRewardInfoListener
import com.ss.android.ad.lynx.api.ILynxEventListener
import com.ss.android.excitingvideo.ExcitingVideoListener
import com.ss.android.excitingvideo.IRewardCompleteListener
import com.ss.android.excitingvideo.live.RewardedLiveAdManager
import com.ss.android.excitingvideo.monitor.ExcitingSdkMonitorUtils
import com.ss.android.excitingvideo.morereward.INextRewardListener
import com.ss.android.excitingvideo.sixlandingpage.AdSixLandingPageWrapper
import com.ss.android.excitingvideo.sixlandingpage.AdSixLandingPageWrapperFactory
import com.ss.android.excitingvideo.utils.RewardLogUtils
import com.ss.android.excitingvideo.video.PreRenderVideoEngineBean

class VideoCacheModel {

    var rewardCompleteListener: IRewardCompleteListener? = null
    var nextRewardListener: INextRewardListener? = null
    var currentRewardInfoListener: ICurrentRewardInfoListener? = null

    var showTimes = 1
    var showTimesWithoutChangeAd = 1

    var currentVideoPosition = 0
    var videoAdList: List<VideoAd?>? = null
        set(value) {
            // Assigning the list always rebuilds the id-to-index map from it, so lookups by id
            // match the current list; a null list yields a null map.
            videoAdPositionMap = value.toVideoAdPositionMap()
            field = value
        }

    // 广告id和在原始广告列表中的位置的映射
    var videoAdPositionMap: Map<String?, Int>? = null
    var videoListener: ExcitingVideoListener? = null
    /**
     * Resolved on every read from currentVideoPosition, so moving the position or replacing the
     * list changes the result; an out-of-range position gives null.
     */
    val videoAd: VideoAd?
        get() = getVideoAdByPosition(currentVideoPosition)

    var preRenderVideoEngineBean: PreRenderVideoEngineBean? = null
    var liveAdManagerCache: MutableMap<LiveAd, RewardedLiveAdManager> = mutableMapOf()

    /**
     * Created on first read through the factory registered with ServiceLocator; if none is
     * available the field stays null, the error is reported with the current ad, and every later
     * read tries and reports again.
     */
    var sixLandingPageWrapper: AdSixLandingPageWrapper? = null
        get() {
            if (field == null) {
                field = ServiceLocator.get(AdSixLandingPageWrapperFactory::class.java)?.create()
                if (field == null) {
                    ExcitingSdkMonitorUtils.monitorSDKCallbackError(
                        "AdSixLandingPageWrapper has not implemented", videoAd as BaseAd?,
                    )
                }
            }
            return field
        }

    /**
     * Builds one RewardedLiveAdManager per LiveAd in the list, all sharing the given listener;
     * calling again replaces managers for ads still listed and keeps those for ads no longer in
     * the list.
     */
    fun createLiveAdManagerCache(lynxEventListener: ILynxEventListener) {
        videoAdList?.filterIsInstance<LiveAd>()?.forEach {
            liveAdManagerCache[it] = RewardedLiveAdManager(it, lynxEventListener)
        }
    }

    /**
     * Out-of-range positions fall back to the ad at currentVideoPosition: with three ads, current
     * position 1 and position 5, the second ad is returned; null if the list is null or both
     * indexes miss.
     */
    fun getVideoAdByPosition(position: Int): VideoAd? {
        RewardLogUtils.debug("getVideoAdByPosition() called with: position = $position")
        return videoAdList?.let {
            return if (position in it.indices) it[position] else {
                RewardLogUtils.aLogInfo("getVideoAdByPosition() called with: position = $position out of range!")
                it.getOrNull(currentVideoPosition)
            }
        }
    }

    /**
     * On a known id, moves currentVideoPosition to that ad's index as a side effect and returns
     * the ad; a null or unknown id returns null and leaves the position unchanged.
     */
    fun getVideoAdByAdIdAndUpdatePosition(adId: String?): VideoAd? {
        RewardLogUtils.debug("getVideoAdByAdIdAndUpdatePosition: adId = $adId")
        if (adId != null) {
            videoAdPositionMap?.get(adId)?.let {
                currentVideoPosition = it
                return videoAd
            }
        }
        return null
    }

    /**
     * Keys are the ads' ids as strings, null for a null ad or id; with duplicate keys toMap keeps
     * the last index, so ids [7, 7] map "7" to 1.
     */
    private fun List<VideoAd?>?.toVideoAdPositionMap(): Map<String?, Int>? {
        if (this == null) {
            return null
        }
        return mapIndexed { index, videoAd -> Pair(videoAd?.id?.toString(), index) }.toMap()
    }

    /**
     * Every setter writes into one shared instance and build() returns that same object, so calls
     * made after build() still change it.
     */
    class Builder {

        private val inst = VideoCacheModel()

        /**
         * Wraps a single ad into a one-element list, which also rebuilds the position map.
         */
        fun videoAdList(videoAd: VideoAd?) = this.apply { videoAdList(listOf(videoAd)) }

        fun videoAdList(videoAdList: List<VideoAd?>?) = this.apply {
            inst.videoAdList = videoAdList
        }

        fun videoListener(videoListener: ExcitingVideoListener?) = this.apply {
            inst.videoListener = videoListener
        }

        fun rewardCompleteListener(rewardCompleteListener: IRewardCompleteListener?) = apply {
            inst.rewardCompleteListener = rewardCompleteListener
        }

        fun nextRewardListener(nextRewardListener: INextRewardListener?) = apply {
            inst.nextRewardListener = nextRewardListener
        }

        fun currentRewardInfoListener(currentRewardInfoListener: ICurrentRewardInfoListener?) = apply {
            inst.currentRewardInfoListener = currentRewardInfoListener
        }

        fun build() = inst
    }

    /**
     * Listeners, the ad list and cached live managers are left as they are.
     */
    fun release() {
        preRenderVideoEngineBean?.release()
    }
}

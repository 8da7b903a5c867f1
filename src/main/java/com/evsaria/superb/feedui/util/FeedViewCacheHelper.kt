/*
 * Builds a per-channel view precache plan for a feed RecyclerView and applies it through
 * FeedAdVideoBinder. prepareCache binds at once, except on pre-M devices while a splash ad is
 * showing; there a listener waits and binds when the splash goes away. buildPlan sets preload
 * permission, the scale factor and a delay from the warm-up and right-tab flags. It then adds
 * cached view types and counts, keyed by the channel id parsed from the list id.
 */
package com.evsaria.superb.feedui.util

import android.annotation.SuppressLint
import android.os.Build
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.manager.FeedAdVideoBinder
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.superb.i_ad.IAdService
import com.evsaria.android.superb.i_ad.interfaces.AdPreloadListener
import com.evsaria.superb.dockerbase.docker.DockerFactory2
import com.evsaria.superb.i_feedui.FeedUIConstants

@SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
object FeedViewCacheHelper {

    /**
     * Holds the ScaleFactorProvider object itself, which setScaleFactor receives as a provider
     * rather than as a computed Float.
     */
    private val countScaleAmount by lazy { ScaleFactorProvider }
    /**
     * Read once when the object initialises; it is true below Android M, which turns on both the
     * splash wait and the 1.5x delay.
     */
    private val isLegacyDevice = Build.VERSION.SDK_INT < Build.VERSION_CODES.M

    fun prepareCache(viewCacheMan: FeedAdVideoBinder, recyclerView: RecyclerView, dockerFactory: DockerFactory2, fromRightTab: Boolean, listId: String, isWarmUp: Boolean) {
        // 低版本系统上，开屏广告展示期间先不预加载，等开屏消失后再进行
        if (isLegacyDevice && (!fromRightTab || !isWarmUp)) {
            val adSrv = ServiceManager.getService(IAdService::class.java)
            if (adSrv?.isSplashAdShowing() == true) {
                // The listener captures every argument, so the deferred bind rebuilds the same
                // plan later, this time with needPrecacheVideo set.
                adSrv.addSplashAdVisibilityChangeListener(SplashAdVisibilityListener(adSrv, viewCacheMan, recyclerView, dockerFactory, fromRightTab, listId, isWarmUp))
                return
            }
        }
        viewCacheMan.bind(recyclerView, dockerFactory, buildPlan(fromRightTab, listId, isWarmUp))
    }

    private fun buildPlan(
        fromRightTab: Boolean,
        listId: String,
        isWarmUp: Boolean,
        needPrecacheVideo: Boolean = false
    ): FeedAdVideoBinder.ViewCachePlan {
        val plan = FeedAdVideoBinder.ViewCachePlan.newPlan()
            .setAllowPreload(!isWarmUp || !fromRightTab)
            .setScaleFactor(countScaleAmount)

        // Example: a main-tab warm-up without needPrecacheVideo gives 1000 (1500 on pre-M). A
        // deferred bind after the splash passes true, so that same case gives 0. Any non-warm-up
        // gives 3000 (4500).
        var d = when {
            !isWarmUp -> 3000L
            !fromRightTab && !needPrecacheVideo -> 1000L
            else -> 0L
        }

        plan.setDelay(
            // 低版本系统延时放大 1.5 倍
            if (isLegacyDevice) (1.5f * d).toLong()
            else d
        )

        // If the id cannot be parsed, or listId splits into zero or more than two parts, the plan
        // returns with no caches. Parts ["1", "0"] and ["1", "x"] both resolve to 1.
        when (ListIdUtil.extractChannelIdFromListId(listId).let { list ->
            // 两段时优先取第二段（非 0），否则取第一段
            if (list.size == 1) return@let list[0].toIntOrNull()
            if (list.size == 2) {
                val channelId = list[1].toIntOrNull()
                return@let if (channelId == null || channelId == 0) {
                    list[0].toIntOrNull()
                } else {
                    channelId
                }
            }

            return@let null
        } ?: return plan) {
            // Right-tab counts are smaller than main-tab ones in every branch except movie/TV,
            // which uses 10 versus 5. addCache without a count leaves the amount to the binder.
            CellTypeIds.typeOne -> {
                if (fromRightTab) {
                    plan.addCache(FeedUIConstants.ViewType.BANNER_VIEW)
                        .addCache(FeedUIConstants.ViewType.VIDEO, 2)
                } else {
                    plan.addCache(FeedUIConstants.ViewType.STORY)
                        .addCache(FeedUIConstants.ViewType.VIDEO, 4)
                        .addCache(FeedUIConstants.ViewType.NOTE)
                }
            }
            CellTypeIds.typeFour -> {
                if (fromRightTab) {
                    plan.addCache(FeedUIConstants.ViewType.VIDEO, 2)
                } else {
                    plan.addCache(FeedUIConstants.ViewType.VIDEO, 4)
                }
            }
            CellTypeIds.typeTenThousandThree, CellTypeIds.typeTen -> {
                if (fromRightTab) {
                    plan.addCache(FeedUIConstants.ViewType.NOTE, 2)
                } else {
                    plan.addCache(FeedUIConstants.ViewType.NOTE, 4)
                }
            }
            CellTypeIds.typeEleven -> {
                if (fromRightTab) {
                    plan.addCache(FeedUIConstants.ViewType.NOTE, 3)
                } else {
                    plan.addCache(FeedUIConstants.ViewType.NOTE, 5)
                }
            }
            CellTypeIds.typeTwo -> {
                // The experiment switch chooses between video/note caches and follow-view caches;
                // within this branch, only the main-tab follow path sets a fallback.
                if (ExperimentGate.isEnabled()) {
                    if (fromRightTab) {
                        plan.addCache(FeedUIConstants.ViewType.VIDEO, 2)
                    } else {
                        plan.addCache(FeedUIConstants.ViewType.VIDEO, 4)
                            .addCache(FeedUIConstants.ViewType.NOTE)
                    }
                } else {
                    if (fromRightTab) {
                        plan.addCache(FeedUIConstants.ViewType.FEED_FOLLOW_VIEW, 6)
                    } else {
                        plan.addCache(FeedUIConstants.ViewType.FEED_FOLLOW_VIEW, 7)
                            .setFallback(FeedAdVideoBinder.ViewCachePlan.fallback())
                    }
                }
            }
            ListIdUtil.ChannelType.getCHANNEL_TYPE_MOVIE_EXPLORE() -> {
                if (fromRightTab) {
                    plan.addCache(FeedUIConstants.ViewType.BANNER_VIEW, 1)
                        .addCache(FeedUIConstants.ViewType.DOUBLE_COLUMN_ALBUM, 6)
                } else {
                    plan.addCache(FeedUIConstants.ViewType.DOUBLE_COLUMN_ALBUM, 9)
                        .setFallback(FeedAdVideoBinder.ViewCachePlan.fallback())
                }
            }
            ListIdUtil.ChannelType.getCHANNEL_TYPE_MOVIE_MOVIE(), ListIdUtil.ChannelType.getCHANNEL_TYPE_MOVIE_TV() -> {
                if (fromRightTab) {
                    plan.addCache(FeedUIConstants.ViewType.DOUBLE_COLUMN_ALBUM, 10)
                } else {
                    plan.addCache(FeedUIConstants.ViewType.DOUBLE_COLUMN_ALBUM, 5)
                        .setFallback(FeedAdVideoBinder.ViewCachePlan.fallback())
                }
            }
            ListIdUtil.ChannelType.getCHANNEL_TYPE_MOVIE_REVIEW() -> {
                if (fromRightTab) {
                    plan.addCache(FeedUIConstants.ViewType.VIDEO, 2)
                } else {
                    plan.addCache(FeedUIConstants.ViewType.VIDEO, 4)
                }
            }
        }
        // Channel ids that match no branch reach this point with only preload, scale and delay
        // set.
        return plan
    }

    private class SplashAdVisibilityListener(
        private val service: IAdService,
        private val binder: FeedAdVideoBinder,
        private val recyclerView: RecyclerView,
        private val dockerFactory: DockerFactory2,
        private val fromRightTab: Boolean,
        private val listId: String,
        private val isWarmUp: Boolean
    ) : AdPreloadListener {

        /**
         * Acts only on the false transition. It removes itself first so it binds at most once per
         * registration, then binds with needPrecacheVideo true, which zeroes the main-tab warm-up
         * delay.
         */
        override fun onPreloadChanged(isPreloaded: Boolean) {
            if (!isPreloaded) {
                service.removeSplashAdVisibilityChangeListener(this)
                binder.bind(recyclerView, dockerFactory, FeedViewCacheHelper.buildPlan(fromRightTab, listId, isWarmUp, true))
            }
        }
    }

}

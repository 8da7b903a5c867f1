/*
 * Listens to ViewPager page changes and reports each switch between feed items to
 * AnalyticsService. A switch to a larger index counts as forward, and any other switch counts as a
 * switch back. Both reports look up the items at the old and new index in the view model's current
 * list and send nothing if either item is missing. The previous index is kept between calls and
 * starts at 0.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.locator.ServiceLocator
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig

internal class SlideEventReportHelper(private val viewModel: FeedPagerListViewModel) :
    ViewPager.SimpleOnPageChangeListener() {
    /**
     * Because this starts at 0, selecting page 3 first reports 0 → 3 as a forward switch.
     * Selecting page 0 first counts as a switch back from 0 to 0.
     */
    private var lastPosition = 0
    private var currentPosition = -1


    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        currentPosition = position
        if (currentPosition > lastPosition) {
            reportSlideNext(lastPosition, currentPosition, viewModel.getFeedType(), viewModel.getPageConfig2())
        } else {
            reportSlidePrevious(lastPosition, currentPosition, viewModel.getFeedType(), viewModel.getPageConfig2())
        }
        // Updated after reporting, so the next selection is compared against this one.
        lastPosition = position
    }

    /**
     * Returns null when the list state, its data or the index is absent, for example index 5 on a
     * 3-item list.
     */
    private fun getAwemeAt(index: Int): Aweme? {
        val listState = viewModel.dataListLiveData.value
        return listState?.data?.getOrNull(index)?.aweme
    }

    /**
     * feedType becomes enterFrom. The impression id is taken from the target item, while group
     * source and author open id are taken from the source item.
     */
    private fun reportSlideNext(from: Int, to: Int, feedType: String?, config: FeedPageConfig) {
        val fromAweme = getAwemeAt(from) ?: return
        val toAweme = getAwemeAt(to) ?: return
        ServiceLocator.getService(AnalyticsService::class.java).reportGroupSwitch(
            enterFrom = feedType.orEmpty(),
            fromGroupId = fromAweme.awemeId,
            toGroupId = toAweme.awemeId,
            imprId = toAweme.logPb?.imprId.orEmpty(),
            localProvider = null,
            previousPage = viewModel.getPageConfig2().previousPage.orEmpty(),
            groupSource = if (fromAweme.isOrigin) "origin" else "sdk",
            authorOpenId = fromAweme.author?.openId.orEmpty()
        )
    }

    /**
     * Sends the same fields as reportSlideNext, but through reportGroupSwitchBack.
     */
    private fun reportSlidePrevious(from: Int, to: Int, feedType: String?, config: FeedPageConfig) {
        val fromAweme = getAwemeAt(from) ?: return
        val toAweme = getAwemeAt(to) ?: return
        ServiceLocator.getService(AnalyticsService::class.java).reportGroupSwitchBack(
            enterFrom = feedType.orEmpty(),
            fromGroupId = fromAweme.awemeId,
            toGroupId = toAweme.awemeId,
            imprId = toAweme.logPb?.imprId.orEmpty(),
            localProvider = null,
            previousPage = viewModel.getPageConfig2().previousPage.orEmpty(),
            groupSource = if (fromAweme.isOrigin) "origin" else "sdk",
            authorOpenId = fromAweme.author?.openId.orEmpty()
        )
    }
}

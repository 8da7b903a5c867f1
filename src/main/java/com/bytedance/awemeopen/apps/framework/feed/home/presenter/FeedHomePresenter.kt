/*
 * Drives the home screen's pager, where pages 0 and 1 get special handling. It installs
 * FeedHomeContainerAdapter, writes each selected page into FeedHomeContainerViewModel and restyles
 * the status bar to match the page. A drag that starts on page 0 sets the view model's enter style
 * to DraggingToEnter; a later arrival on page 1 under that style reports a slide-enter event for
 * the selected feed item. onBind lets the view model's resume flag turn swiping on and off. The
 * public methods move the pager or ask about the feed on page 0.
 */
package com.bytedance.awemeopen.apps.framework.feed.home.presenter

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.RtlViewPager
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.feed.home.FeedHomeContainerAdapter
import com.bytedance.awemeopen.apps.framework.feed.home.FeedHomeContainerViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFeedsChannelFragment
import com.bytedance.awemeopen.apps.framework.framework.AosBaseActivity
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.framework.presenter.BasePresenter
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.statusbar.StatusBarStyleHelper

class FeedHomePresenter(
    fragmentView: View,
    private val homeFragment: AosFeedsHomeFragment,
    private val containerViewModel: FeedHomeContainerViewModel
) :
    BasePresenter<Unit>(fragmentView) {

    private val logTag = "FeedHomePresenter"

    /**
     * The view is looked up in fragmentView, so the layout must contain R.id.feed_viewpage when
     * the presenter is built.
     */
    private val pager: RtlViewPager = findView(R.id.feed_viewpage)

    init {
        pager.adapter = FeedHomeContainerAdapter(homeFragment, containerViewModel)
        pager.addPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // This callback only logs, and the pager calls it many times during a single
                // swipe.
                Log.d(
                    logTag,
                    "onPageScrolled() called with: position = $position, positionOffset = $positionOffset, positionOffsetPixels = $positionOffsetPixels"
                )
            }

            override fun onPageSelected(position: Int) {
                containerViewModel.apply {
                    setPageIndex(position)
                }
                updateStatusBarForPage(position)
                // DraggingToEnter is set only in onPageScrollStateChanged, so this reports only on
                // a drag-driven arrival at page 1 while that style is current.
                if (position == 1 && containerViewModel.enterProfileStyleLiveData.value == FeedHomeContainerViewModel.EnterProfileStyle.DraggingToEnter) {
                    reportEnterEvent()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // This matches only a user drag that begins on page 0. Programmatic scrolls never
                // reach the dragging state.
                if (pager.currentItem == 0 && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    containerViewModel.setEnterProfileStyle(FeedHomeContainerViewModel.EnterProfileStyle.DraggingToEnter)
                }
            }
        })
    }

    /**
     * 更新状态栏状态
     */
    private fun updateStatusBarForPage(pageIndex: Int) {
        // If the activity is missing or is not an AosBaseActivity, the status bar is left alone.
        // Any index other than 0 or 1 also changes nothing.
        val activity = (homeFragment.activity as? AosBaseActivity<*>) ?: return
        when (pageIndex) {
            0 -> {
                StatusBarStyleHelper.applyStatusBarStyle(activity, false)
            }
            1 -> {
                // The flag is the inverse of night mode: night mode on passes false, night mode
                // off passes true.
                StatusBarStyleHelper.applyStatusBarStyle(activity, !homeFragment.isNightMode())
            }
        }
    }

    private fun reportEnterEvent() {
        // The exact class comparison skips subclasses of AosFeedsChannelFragment, which an
        // is-check would accept.
        val feedFragment = homeFragment.childFragmentManager.fragments.firstOrNull {
            it.javaClass == AosFeedsChannelFragment::class.java
        } as? AosFeedsChannelFragment
        if (feedFragment != null) {
            // The view model is scoped to the selected feed layout, and that layout names the
            // class. The non-null assertions require a selected layout and, further down, a loaded
            // data list.
            val feedViewModel = ViewModelProvider(
                feedFragment.feedsHomeLayout?.getSelectedFeedLayout()!!,
                ViewModelProviderFactory.instance.factory
            ).get(feedFragment.feedsHomeLayout?.getSelectedFeedLayout()!!.getViewModelClass())
            if (feedViewModel is FeedPagerListViewModel) {
                val feedItems = (feedViewModel.dataListLiveData.value)!!.data
                val selectedIndex = feedViewModel.selectedPosition()
                // Out-of-range positions are skipped. For example, with 3 items, an index of 3 or
                // -1 reports nothing.
                if (feedItems.size > 0 && selectedIndex >= 0 && selectedIndex < feedItems.size) {
                    val item = feedItems[selectedIndex]
                    val sourcePageKey = feedViewModel.getPageKey()
                    // enterHostGid is used only when this item is the one the page was entered
                    // with (its aid equals enterAid). Otherwise the value is an empty string.
                    val enterFrom = if (feedViewModel.getPageConfig2().enterAid == item.aweme.aid
                    ) feedViewModel.getPageConfig2().enterHostGid else ""
                    // A missing author gives an empty uid, while a missing impression info leaves
                    // impressionId null.
                    val uid = item.aweme.author?.openId ?: ""
                    val impressionId = item.aweme.imprInfo?.imprId
                    AosEventReporter.reportSlideEnter(
                        sourcePageKey,
                        enterFrom,
                        item,
                        uid,
                        impressionId,
                        feedViewModel.getPageConfig2().previousPage
                    )
                }
            }
        }
    }

    fun setCurrentPage(pageIndex: Int) {
        // Smooth scrolling to a different page also fires onPageSelected above, so the view model
        // and the status bar follow.
        pager.setCurrentItem(pageIndex, true)
    }

    override fun onBind(data: Unit) {
        // The observer is tied to homeFragment's lifecycle, so it stops when that fragment is
        // destroyed.
        containerViewModel.resumeLiveData.observe(homeFragment, Observer<Boolean> {
            pager.setScrollable(it)
        })
    }

    /**
     * Nothing to release: the observer added in onBind ends with homeFragment's lifecycle.
     */
    override fun onUnbind() {
    }

    /**
     * Returns false off page 0 or when no channel fragment exists. Returns null when the fragment
     * has no feedsHomeLayout. Otherwise it returns that layout's isLoadMoreEnabled value.
     */
    fun isFeedAtTop(): Boolean? {
        return if (pager.currentItem == 0) {
            val feedFragment = homeFragment.childFragmentManager.fragments.firstOrNull {
                it.javaClass == AosFeedsChannelFragment::class.java
            } as? AosFeedsChannelFragment
            if (feedFragment != null) feedFragment.feedsHomeLayout?.isLoadMoreEnabled() else false
        } else {
            false
        }
    }
}

/*
 * Provides the shared base for feed pages shown in a view pager, connecting each page's
 * FeedPagerListViewModel to its layout, its parent home container and its player. initData binds a
 * page config to the view model, and setListeners then wires the back button, observers on the
 * parent's FeedHomeContainerViewModel and a player listener. Selection and deselection callbacks
 * go through currentFeed, which records the last selected aweme, so subclasses get onBindItem only
 * for a new aweme and onItemRefreshed when the deselected slot still holds it. Refresh results are
 * reported to feedHomeListener.
 */
package com.bytedance.awemeopen.apps.framework.framework.viewpager

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.feed.home.FeedHomeContainerViewModel
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.PhotoFeedViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.VideoFeedVideoViewHolder
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationConfig
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.framework.viewpager.helper.ViewPagerHelper
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.apps.framework.utils.audio.AudioFocusDispatcher
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.HomePageListener
import com.bytedance.awemeopen.export.api.pageconfig.recfeed.FeedPageConfig
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.player.PlayerListener
import kotlinx.android.synthetic.main.aos_fragment_feed_recommend.*

abstract class AosFeedPagerListFragment<VM : FeedPagerListViewModel> : AosPagerListFragment<FeedItemState, VM>() {

    // Assigned by both observeHomeIndex and observeHomeHidden from the same parent-scoped
    // provider.
    private var feedHomeViewModel: FeedHomeContainerViewModel? = null
    // Can be read from outside, but only this class can assign it.
    var feedHomeListener: HomePageListener? = null
        private set

    // Last selected aweme. It decides whether onBindItem runs, whether onItemRefreshed fires, and
    // whether the music icon is shown.
    protected var currentFeed: Aweme? = null
    val audioHelper = AudioFocusDispatcher()

    override fun getLayoutResId(): Int {
        return R.layout.aos_fragment_feed_recommend
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // When the argument is missing, a default config with showBackButton set to true is used,
        // so a bare fragment still shows a back button.
        val pageConfig =
            (arguments?.getParcelable<FeedPageConfig>("FEED_PAGE_CONFIG_CONFIG_KEY"))
                .let {
                    if(it != null) return@let it
                    FeedPageConfig().apply { showBackButton = true }
                }

        getViewModel().bindPageConfig(pageConfig)
    }

    override fun bindViewModel() {
        super.bindViewModel()
        // Starts the loading flag from the fragment's initialized state, before any parent
        // visibility value arrives.
        getViewModel().loadingLiveData.value = isInitialized()
    }

    @CallSuper
    override fun setListeners() {
        super.setListeners()
        // Reads the config that initData bound, so it relies on initData having run first.
        setBackButtonVisible(getViewModel().getPageConfig2().showBackButton)
        observeHomeIndex()
        observeHomeHidden()
        observePlayerEvents()
        updateAwemeIconVisibility()
        getViewModel().emptyLiveData.observe(this) {
            // An empty list hides the back container, and a non-empty one shows it.
            feed_back_container.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    private fun setBackButtonVisible(visible: Boolean) {
        // Does nothing if the layout has no back button.
        feed_back_btn?.let {
            if (visible) {
                ViewVisibilityUtils.show(it)
                it.setOnClickListener(object : DebounceClickListener() {
                    override fun onThrottledClick(v: View) {
                        activity?.finish()
                    }
                })
            } else {
                ViewVisibilityUtils.hide(it)
            }
        }
    }

    private fun observeHomeIndex() {
        (parentFragment as? AosFeedsHomeFragment)?.let {
            // Scoped to the parent fragment, so sibling pages share one instance; each page observes
            // with its own lifecycle. Without such a parent, feedHomeViewModel stays null.
            feedHomeViewModel = ViewModelProvider(
                it,
                ViewModelProviderFactory.getInstance()
            ).get(it.getViewModelClass())
            feedHomeViewModel?.pageIndexLiveData?.observe(this) { index ->
                getViewModel().setPageIndex(index)
            }
        }
    }

    private fun observeHomeHidden() {
        (parentFragment as? AosFeedsHomeFragment)?.let {
            feedHomeViewModel = ViewModelProvider(
                it,
                ViewModelProviderFactory.getInstance()
            ).get(it.getViewModelClass())
            // Each visibility value from the parent is written straight into this page's
            // loadingLiveData, replacing the value set in bindViewModel.
            feedHomeViewModel?.visibleLiveData?.observe(this) { deliveredHidden ->
                getViewModel().loadingLiveData.value =
                    deliveredHidden
            }
        }
    }

    private fun observePlayerEvents() {
        getViewModel().pageStatusController.addStatusListener(object : PlayerListener {
            override fun onPlayPrepared(pageId: String?) {
                super.onPlayPrepared(pageId)
                // Pauses as soon as playback is prepared whenever isPlayable reports that this
                // page should not keep playing.
                if (isPlayable()) getViewModel().pageStatusController.player.pause()
            }
        })
    }

    // Calls the parent's deselect handling. If the item now at that index has the same aweme id as
    // currentFeed, the slot is treated as refreshed in place.
    protected open fun onItemChanged(index: Int, model: FeedItemState) {
        super.onItemDeselected(index, model)
        val item = getViewModel().dataListLiveData.value?.data?.getOrNull(index)
        if (currentFeed?.id == item?.aweme?.id) onItemRefreshed(index, model)
    }

    open fun onItemRefreshed(index: Int, model: FeedItemState) {}

    override fun onItemSelected(index: Int, model: FeedItemState) {
        onItemBound(index, model)
    }

    protected open fun onItemBound(index: Int, model: FeedItemState) {
        super.onItemSelected(index, model)
        // Selecting the same aweme again, for example after a rebind, skips onBindItem, but
        // currentFeed is still updated below.
        if (currentFeed?.id != model.aweme.id) {
            onBindItem(index, model)
        }
        currentFeed = model.aweme
    }

    override fun onItemDeselected(index: Int, t: FeedItemState) {
        onItemChanged(index, t)
    }

    abstract fun onBindItem(index: Int, model: FeedItemState)

    override fun onRefreshData(data: List<FeedItemState>, isFirstLoad: Boolean, clear: Boolean) {
        super.onRefreshData(data, isFirstLoad, clear)
        // Only an INITIAL_SUCCESS state notifies listeners, so later page loads do not trigger
        // onRefresh. The `!!` throws if the list LiveData has no value.
        if (getViewModel().dataListLiveData.value!!.state == ListState.State.INITIAL_SUCCESS) {
            if (getViewModel().getPageKey() == "homepage_hot") {
                getViewModel().getPageConfig2().enterAid
                ViewPagerHelper.onInitialDataLoaded(activity)
            }
            feedHomeListener?.onRefresh()
        }
    }

    override fun onRefreshFailed(clear: Boolean) {
        super.onRefreshFailed(clear)
        // Only failures that clear the list are reported. The list's message is passed along when
        // it exists.
        if (clear) {
            feedHomeListener?.onError(
                21002,
                getViewModel().dataListLiveData.value?.message ?: ""
            )
        }
    }

    // true when the current page should not keep playing
    private fun isPlayable(): Boolean {
        // Pages that are not resumed, or not at the first page, are always paused.
        if (lifecycle.getCurrentState() != Lifecycle.State.RESUMED) return true
        if (!getViewModel().isAtFirstPage()) return true

        val dataList = getViewModel().dataListLiveData.value!!.data
        val currentIndex = getViewModel().currentIndex
        // An out-of-range index returns false, which leaves the player running.
        if (currentIndex < 0 || currentIndex >= dataList.size) return false
        val holder = adapter.getHolderOfModel(dataList.get(currentIndex))
        // A missing holder also returns true here, because an `is` check fails on null.
        if (!(holder is VideoFeedVideoViewHolder || holder is PhotoFeedViewHolder)) return true
        // A video or photo holder pauses the player only when it is inactive.
        if (holder != null && !holder.isActive) return true
        return false
    }

    fun updateAwemeIconVisibility() {
        aweme_icon?.apply {
            // The icon is hidden when any of these is true: the current aweme hides its music,
            // teenager mode is on, music is disabled, or the music marquee is hidden.
            visibility =
                if ((currentFeed?.isMusicHidden ?: false) || getViewModel().getPageConfig2().isTeenagerModel ||
                    InformationConfig.disableMusic ||
                    InformationConfig.hideMusicMarquee
                )
                    View.GONE else View.VISIBLE
        }
    }

    override fun matchesHolder(
        dataItem: FeedItemState,
        holder: ItemHolder<FeedItemState>
    ): Boolean {
        // Holders are matched by aweme id, so a holder whose data has changed matches whichever
        // item now has its id.
        val firstId = dataItem.aweme.id
        val secondId = holder?.data?.aweme?.id
        return firstId == secondId
    }
}

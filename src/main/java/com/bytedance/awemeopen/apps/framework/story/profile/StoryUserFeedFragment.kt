/*
 * Shows a single user's story feed as a vertical pager and reports what is watched. Each time a
 * page is bound, it posts a StorySelection, resets playback speed to 1.0, points the seek bar at
 * that video and registers the video with FeedPlaybackDispatcher under this instance's tag.
 * Progress goes out as StoryPlayRecord both when an item refreshes and when the view is destroyed.
 * The lazy seek-bar helper is bound to the player in setListeners, attached to the root after a
 * post, and unbound in onDestroyView. Each holder comes from FeedHolderFactory2 and shares that
 * helper and feedPageConfig.
 */
package com.bytedance.awemeopen.apps.framework.story.profile

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.event.EmptyEvent
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedHolderFactory2
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBarState
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedOffsetHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.eventbus.EventBus
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosFeedPagerListFragment
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListFragment
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.player.FeedPlaybackDispatcher
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.apps.framework.story.key.StoryPlayRecord
import com.bytedance.awemeopen.apps.framework.story.key.StorySelection
import java.lang.ref.WeakReference

class StoryUserFeedFragment : AosFeedPagerListFragment<StoryUserProfileFeedFragmentViewModel>() {

    companion object {
    }

    /**
     * Creation time plus identity hash gives each instance its own key, so
     * FeedPlaybackDispatcher.removePage(tag) only clears this fragment's entry.
     */
    private val tag = "StoryUserFeedFragment${System.currentTimeMillis()}_${hashCode()}"

    /**
     * Created on first use, so requireContext throws if that first use comes before attach; the
     * WeakReference stops the helper from holding the context strongly.
     */
    private val feedSeekBarHelper: FeedSeekBarHelper by lazy {
        FeedSeekBarHelper(WeakReference(requireContext()), viewModel.pageStatusController)
    }

    /**
     * Built once per fragment. The margins are null when getPlayerConfig returns null, and
     * expanded is always the opposite of visible, e.g. light enabled gives visible=true,
     * expanded=false.
     */
    private val feedPageConfig by lazy {
        val config = FeedBarState()
        val feedBarInternalPaddings = AosExtConfig.instance.getPlayerConfig()
        config.marginTop = feedBarInternalPaddings?.getFirstValue()
        config.marginBottom = feedBarInternalPaddings?.getSecondValue()
        config.expanded = !AosExtConfig.instance.isLightEnabled()
        config.visible = AosExtConfig.instance.isLightEnabled()
        config
    }

    override fun bindViewModel() {
        super.bindViewModel()
        // Runs after super.bindViewModel, so the view model is already bound when its holder state
        // is restored.
        viewModel.restoreFromHolder()
    }

    override fun getPullDownType(): AosPagerListFragment.PullDownType {
        return AosPagerListFragment.PullDownType.NONE
    }

    override fun getViewModelClass(): Class<StoryUserProfileFeedFragmentViewModel> =
        StoryUserProfileFeedFragmentViewModel::class.java

    override fun getInitialPosition(): Int {
        // The pager opens on the view model's current tab index, not on 0.
        return viewModel.getCurrentTabIndex()
    }

    override fun getItemViewType(position: Int, data: FeedItemState): Int {
        return resolveItemType(position, data)
    }

    /**
     * -1 means no item has been bound yet; only onBindItem writes it.
     */
    private var currentPosition = -1
    override fun onBindItem(position: Int, data: FeedItemState) {
        currentPosition = position
        EventBus.post(StorySelection(viewModel.userOpenId, position))
        // Speed is forced back to 1.0 on every bind, so a speed change on one page does not carry
        // over to the next.
        viewModel.pageStatusController.player.setPlaybackSpeed(1.0f)
        feedSeekBarHelper.bindVideo(data.aweme)
        FeedPlaybackDispatcher.putAweme(tag, data.aweme)
    }

    override fun onItemRefreshed(position: Int, data: FeedItemState) {
        super.onItemRefreshed(position, data)
        // 记录当前播放的进度
        EventBus.post(StoryPlayRecord(viewModel.userOpenId,
            data.aweme.getId(), viewModel.pageStatusController.player.getCurrentPosition()))
    }

    override fun setListeners() {
        super.setListeners()
        feedSeekBarHelper.bindPlayer()
        // Paired with the removal in releaseResources; the helper reacts to page swipes.
        viewPager.addOnPageChangeListener(feedSeekBarHelper)
        (viewModel as StoryUserProfileFeedFragmentViewModel?)?.setSeekBarHelper(feedSeekBarHelper)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Attaching is deferred to the root view's queue; the offset depends on whether the page
        // is full screen and on the bottom margin used when it is not.
        fragmentRootView.post {
            feedSeekBarHelper.attachTo(
                fragmentRootView as ViewGroup,
                FeedOffsetHelper.resolveOffset(
                    requireActivity(), viewModel.getPageConfig2().fullScreen,
                    viewModel.getPageConfig2().bottomMarginPxIfNotFullScreen
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dispatcher listens to status changes for the whole view lifetime and is removed in
        // onDestroyView.
        viewModel.pageStatusController.addStatusListener(FeedPlaybackDispatcher)
    }

    override fun releaseResources() {
        super.releaseResources()
        viewPager.removeOnPageChangeListener(feedSeekBarHelper)
        EventBus.post(EmptyEvent())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 记录当前播放的进度
        EventBus.post(StoryPlayRecord(viewModel.userOpenId,
            viewModel.pageStatusController.player.getVideoId() ?: "", viewModel.pageStatusController.player.getCurrentPosition()))
        // The listener is removed before removePage so the dispatcher gets no status events for a
        // page it has already dropped.
        viewModel.pageStatusController.removeStatusListener(FeedPlaybackDispatcher)
        FeedPlaybackDispatcher.removePage(tag)
        feedSeekBarHelper.unbindPlayer()
    }

    fun resolveItemType(position: Int, data: FeedItemState): Int {
        // The position is ignored; the view type depends only on the item's aweme.
        return FeedHolderFactory2.getItemType(data.aweme)
    }

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemHolder<FeedItemState> {
        val viewModel = viewModel as FeedPagerListViewModel
        val activity = activity
        // This throws if the fragment is detached, while the nullable activity below is still what
        // gets passed to the factory.
        val activity1 = activity!!
        val fragmentRootView = fragmentRootView
        val pageOwner = AosPageOwner(
            activity1,
            fragmentRootView, parent,
            this, this
        )
        val seekBarHelper = feedSeekBarHelper
        // The cast assumes the view model is always the story view model that getViewModelClass
        // declares.
        val player = (viewModel as StoryUserProfileFeedFragmentViewModel).pageStatusController.player
        return FeedHolderFactory2.createViewHolder(
            parent,
            viewType,
            viewModel,
            activity,
            pageOwner,
            seekBarHelper,
            VideoPreRenderHelper(player),
            feedPageConfig
        )
    }
}

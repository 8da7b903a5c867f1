/*
 * Shows the videos of one mix in a paged feed and keeps a MixAwemeListDialogViewModel, obtained
 * from the host activity, in step with it. bindViewModel reads the arguments: mix id, episode, a
 * one-time start position and the scene id. setListeners then hooks the seek bar, pre-render and
 * auto-play helpers to the pager and passes LiveData both ways between this fragment's view model
 * and the dialog view model. Player status listeners are added in onViewCreated and removed in
 * onDestroyView. Every load callback writes request flags and the current list into the dialog
 * view model.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast
import com.bytedance.awemeopen.apps.framework.event.PlayerSeekEvent
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.PlayTimeRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder.VideoFeedVideoViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBarState
import com.bytedance.awemeopen.apps.framework.feed.ui.pendant.PendantController
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.SeekBarHost
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetVisibilityListener
import com.bytedance.awemeopen.apps.framework.framework.eventbus.EventBus
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosFeedPagerListFragment
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListFragment
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.player.AutoPlayHelper
import com.bytedance.awemeopen.apps.framework.player.FeedPlaybackDispatcher
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.common.settings.SettingsProvider
import com.bytedance.awemeopen.export.api.followfeed.FollowFeedOptions
import java.lang.ref.WeakReference

class MixAwemeFeedFragment : AosFeedPagerListFragment<MixAwemeFeedViewModel>() {
    /**
     * The time and hash code keep two live instances apart in FeedPlaybackDispatcher;
     * onViewCreated registers under this key and onDestroyView removes the same key.
     */
    private val tag = "MixAwemeFeedFragment_${System.currentTimeMillis()}_${this.hashCode()}"
    /**
     * -1 means there is nothing to hand out; the view holder callback in createViewHolder hands
     * out a value of 0 or more once and then resets it to -1.
     */
    private var startPosition = -1L
    private var enterFrom = ""
    /**
     * Built on first use, which must come after the fragment is attached, because requireContext
     * throws otherwise.
     */
    private val feedSeekBarHelper: FeedSeekBarHelper by lazy {
        FeedSeekBarHelper(WeakReference(requireContext()), viewModel.playerHelper)
    }
    /**
     * Shares the view model's player; the same instance is a status listener, a page change
     * listener and a view holder argument.
     */
    private val videoPreRenderHelper: VideoPreRenderHelper by lazy {
        VideoPreRenderHelper(viewModel.playerHelper.player)
    }
    /**
     * Stays null unless the settings provider supplies a view creator, so every use goes through a
     * null check.
     */
    private var pendantHelper: PendantController? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the activity is a SeekBarHost whose parentViewGroup is null, the whole posted block
        // returns early, so observeListState is skipped as well.
        fragmentRootView.post {
            val activity = activity
            if (activity is SeekBarHost) {
                feedSeekBarHelper.attachTo(
                    activity.parentViewGroup ?: return@post,
                    activity.bottomMargin
                )
            }
            observeListState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller casts the root view to FrameLayout, so the root layout must be one. The
        // trailing lambda lets it read the current feed item when it needs it.
        ServiceLocator.get(SettingsProvider::class.java).getViewCreator()?.let {
            pendantHelper = PendantController(
                it,
                this,
                view as FrameLayout
            ) { currentFeed }
            pendantHelper?.attachPendant()
            pendantHelper?.let {
                viewModel.playerHelper.addStatusListener(it)
            }
        }
        viewModel.playerHelper.addStatusListener(FeedPlaybackDispatcher)
        viewModel.playerHelper.addStatusListener(videoPreRenderHelper)
        // Pairs with removePage(tag) in onDestroyView.
        FeedPlaybackDispatcher.putPlayerController(tag, viewModel.playerHelper)
    }

    override fun onResume() {
        super.onResume()
        pendantHelper?.resume()
        // Page visibility follows the fragment's resume and pause, so pre-rendering is told when
        // the page is hidden.
        videoPreRenderHelper.onPageVisible()
    }

    override fun onPause() {
        super.onPause()
        pendantHelper?.pause()
        videoPreRenderHelper.onPageInvisible()
    }

    override fun onDestroyView() {
        // Removes what onViewCreated registered, so a destroyed view is not reached through the
        // shared player helper. unbindPlayer undoes bindPlayer from setListeners.
        super.onDestroyView()
        pendantHelper?.let {
            viewModel.playerHelper.removeStatusListener(it)
            it.detach()
        }
        viewModel.playerHelper.removeStatusListener(FeedPlaybackDispatcher)
        FeedPlaybackDispatcher.removePage(tag)
        feedSeekBarHelper.unbindPlayer()
        videoPreRenderHelper.let {
            viewModel.playerHelper.removeStatusListener(it)
            it.clearQueue()
        }
        // Reading the lazy property runs its block at most once per fragment instance, so this
        // read posts nothing if observeIndexChanges already triggered it.
        sendPlayPosition
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<FeedItemState> {
        // Each holder gets the shared seek bar and pre-render helpers plus its own
        // PlayTimeRecorder.
        val callback = AosExtConfig.impressionCallback()
        val view = LayoutInflater.from(context).inflate(
            VideoFeedVideoViewHolder.LAYOUT_ID,
            parent,
            false
        )
        // Falls back to the inflated view when the callback names no impression view.
        val impressionView = callback.getImpressionView(view) ?: view
        val groupParameters = AosFeedGroupParameters(
            impressionView,
            parent,
            viewModel as FeedPagerListViewModel,
            activity,
            AosPageOwner(activity!!, fragmentRootView, parent, this, this),
            callback,
            feedPageConfig
        ) {
            0
        }
        return VideoFeedVideoViewHolder(groupParameters, feedSeekBarHelper, PlayTimeRecorder(), videoPreRenderHelper) {
            // The stored start position is handed out once, only for the aweme the mix was entered with
            if (viewModel.pendingFeedId == it && startPosition >= 0) {
                // Example: with startPosition 15000 and the bound id equal to pendingFeedId, the
                // first call returns 15000. Any later call returns null, because startPosition is
                // now -1.
                val curPosition = startPosition
                startPosition = -1
                curPosition
            } else {
                null
            }
        }
    }

    override fun getItemViewType(position: Int, data: FeedItemState): Int {
        return getItemType(position, data)
    }

    /**
     * Every item gets the same view type, and createViewHolder ignores viewType.
     */
    fun getItemType(position: Int, data: FeedItemState): Int {
        return 1
    }

    override fun getViewModelClass(): Class<MixAwemeFeedViewModel> {
        return MixAwemeFeedViewModel::class.java
    }

    override fun bindViewModel() {
        super.bindViewModel()
        viewModel.startInitialLoad()
        viewModel.setMixId(arguments?.getString("mixId") ?: "")
        viewModel.setCurrentEpisode(arguments?.getInt("currentEpisode") ?: 0)
        // Bundle.getLong returns 0 for an absent key, so -1 survives only when there are no
        // arguments at all. A missing key gives start position 0, which the holder callback treats
        // as valid.
        startPosition = arguments?.getLong("currentPosition") ?: -1L
        startPosition = arguments?.getLong("currentPosition") ?: -1L
        // Set as the analytics scene id in setListeners and cleared again in releaseResources.
        enterFrom = arguments?.getString("scene_id_enter_from") ?: ""
    }

    override fun isLazyLoad() = false

    override fun getPullDownType() = AosPagerListFragment.PullDownType.LOAD_FORWARD

    override fun onBindItem(position: Int, item: FeedItemState) {
        // Each bound item goes to the seek bar, to the pendant by its aid and to the dispatcher
        // under this page's tag.
        feedSeekBarHelper.bindVideo(item.aweme)
        pendantHelper?.dispatchEvent(item.aweme.aid)
        FeedPlaybackDispatcher.putAweme(tag, item.aweme)
    }

    override fun setListeners() {
        super.setListeners()
        ServiceLocator.get(AnalyticsService::class.java).setSceneId(enterFrom)
        feedSeekBarHelper.bindPlayer()
        // These three page listeners are removed one by one in releaseResources.
        viewPager.addOnPageChangeListener(feedSeekBarHelper)
        val preRenderListener = videoPreRenderHelper
        viewPager.addOnPageChangeListener(preRenderListener)
        viewPager.addOnPageChangeListener(autoPlayHelper)
        (viewModel as MixAwemeFeedViewModel?)?.setSeekBarHelper(feedSeekBarHelper)
        // These three observers use the fragment as lifecycle owner and copy the mix, episode and
        // loading values into the dialog view model.
        viewModel.onLaunchConfigSuccess().observe(this, {
            activity?.let { context ->
                MixAwemeListDialogViewModel.getInstance(context).mixLiveData.value = it
            }
        })
        viewModel.episodeLiveData.observe(this, {
            activity?.let { context ->
                MixAwemeListDialogViewModel.getInstance(context).episodeLiveData.value = it
            }
        })
        viewModel.getLoading().observe(this, {
            activity?.let { context ->
                MixAwemeListDialogViewModel.getInstance(context).hasMoreLiveData.value = it
            }
        })
        // These observers use the activity as owner, so they stay active for the activity's
        // lifetime rather than the fragment's.
        activity?.let { context ->
            MixAwemeListDialogViewModel.getInstance(context).awemeLiveData.observe(context, {
                val state = viewModel.dataListLiveData.value
                // Last position in the list holding the selected aweme, -1 if absent
                val index = state?.data?.indexOfLast { item -> it.aid == item.aweme.aid } ?: -1
                if (index >= 0) {
                    scrollToPosition(index)
                }
            })
            MixAwemeListDialogViewModel.getInstance(context).playingLiveData.observe(context, {
                if (it) {
                    // The load callbacks reset playingLiveData to false, so a later true value
                    // requests the next page again.
                    viewModel.loadMore()
                }
            })
            MixAwemeListDialogViewModel.getInstance(context).loadingLiveData.observe(context, {
                if (it) {
                    // Reset to false by onRefreshData, onRefreshFailed, onLoadForwardData and
                    // onLoadForwardFailed.
                    viewModel.loadForward()
                }
            })
        }
        val helper = autoPlayHelper
        // Scrolls the pager whenever the helper publishes a position. releaseResources removes the
        // observer through the helper stored on the view model.
        helper.positionLiveData.observe(this, pageScrollObserver)
        viewModel.setAutoPlayHelper(helper)
    }

    override fun releaseResources() {
        super.releaseResources()
        viewPager.removeOnPageChangeListener(feedSeekBarHelper)
        viewPager.removeOnPageChangeListener(videoPreRenderHelper)
        viewPager.removeOnPageChangeListener(autoPlayHelper)
        viewModel.getAutoPlayHelper()?.positionLiveData?.removeObserver(pageScrollObserver)
        // Clears the scene id set in setListeners.
        ServiceLocator.get(AnalyticsService::class.java).setSceneId("")
    }

    private val autoPlayHelper: AutoPlayHelper by lazy {
        // The options give fixed answers, except the enabled flag, which starts true and changes
        // only through setFollowFeedEnabled.
        AutoPlayHelper(viewModel, object: FollowFeedOptions {

            private var autoPlayChecked = true

            override fun isFollowFeedEnabled(): Boolean {
                return autoPlayChecked
            }

            override fun getFollowFeedCount(): Int {
                return Integer.MAX_VALUE
            }

            override fun setFollowFeedEnabled(isEnabled: Boolean) {
                autoPlayChecked = isEnabled
            }

            override fun isFollowFeedCached(): Boolean {
                return true
            }

            override fun getFollowFeedSpan(): Long {
                return 6000L
            }

            override fun isFollowFeedReady(): Boolean {
                return true
            }

        })
    }

    private val feedPageConfig: FeedBarState by lazy {
        FeedBarState().apply {
            val margins = AosExtConfig.playerConfig
            // A null player config leaves both margins null. The bar starts expanded, and
            // isLightEnabled decides whether it is visible.
            marginTop = margins?.getFirstValue()
            marginBottom = margins?.getSecondValue()
            expanded = true
            visible = AosExtConfig.isLightEnabled
        }
    }

    companion object {

    }

    /**
     * 根据当前位置发送播放回调事件
     */
    private val sendPlayPosition: Unit by lazy {
        val vm = viewModel
        // Posts the player's position only when the current item is the one the mix was entered
        // with. The lazy Unit makes this block run on the first read of sendPlayPosition only.
        if (vm.pendingFeedId == currentFeed?.aid) {
            val id: String = currentFeed?.aid ?: ""
            val playingPosition: Long = vm.playerHelper.player.getCurrentPosition()
            EventBus.post(PlayerSeekEvent(id, playingPosition))
        }
    }

    private var pageScrollObserver = Observer<Int> {
        // Smooth-scrolls to each position that the auto-play helper publishes.
        viewPager.setCurrentItem(it, true)
    }

    fun observeIndexChanges() {
        // Shares the lazy with onDestroyView, so whichever reads it first decides whether the
        // event is posted.
        sendPlayPosition
    }

    fun observeListState() {
        activity?.let { context ->
            MixAwemeListDialogViewModel.getInstance(context).show(context, object: BottomSheetVisibilityListener {
                override fun onShow() {
                    AutoPlayEvents.stopAutoPlay()
                }

                override fun onHide() {
                    AutoPlayEvents.reopenAutoPlay()
                }

            })

        }
    }

    override fun onRefreshData(data: List<FeedItemState>, isFirstPage: Boolean, canLoadMore: Boolean) {
        super.onRefreshData(data, isFirstPage, canLoadMore)
        // Clears both pending request flags, records canLoadMore and firstPage, and publishes the
        // current list to the dialog.
        activity?.let { context ->
            MixAwemeListDialogViewModel.getInstance(context).canLoadMore = canLoadMore
            MixAwemeListDialogViewModel.getInstance(context).playingLiveData.value = false
            MixAwemeListDialogViewModel.getInstance(context).firstPage = isFirstPage
            MixAwemeListDialogViewModel.getInstance(context).loadingLiveData.value = false
            MixAwemeListDialogViewModel.getInstance(context).listStateLiveData.value = viewModel.dataListLiveData.value
        }
    }

    override fun onRefreshFailed(isFirstPage: Boolean) {
        super.onRefreshFailed(isFirstPage)
        // Clears both request flags as the success path does, republishes the unchanged list and
        // shows the error toast.
        activity?.let { context ->
            MixAwemeListDialogViewModel.getInstance(context).playingLiveData.value = false
            MixAwemeListDialogViewModel.getInstance(context).loadingLiveData.value = false
            MixAwemeListDialogViewModel.getInstance(context).listStateLiveData.value = viewModel.dataListLiveData.value
            AosToast.makeText(context, R.string.aos_load_more_error_toast).show()
        }
    }

    override fun onLoadMoreData(data: List<FeedItemState>, canLoadMore: Boolean, isFirstPage: Boolean) {
        super.onLoadMoreData(data, canLoadMore, isFirstPage)
        // Clears only the load-more flag; loadingLiveData is left as it was.
        activity?.let { context ->
            MixAwemeListDialogViewModel.getInstance(context).canLoadMore = canLoadMore
            MixAwemeListDialogViewModel.getInstance(context).playingLiveData.value = false
            MixAwemeListDialogViewModel.getInstance(context).listStateLiveData.value = viewModel.dataListLiveData.value
        }
    }

    override fun onLoadMoreChanged(canLoadMore: Boolean) {
        super.onLoadMoreChanged(canLoadMore)
        // Clears the load-more flag, republishes the list and shows the load-more error toast.
        // canLoadMore is only passed to the superclass.
        activity?.let { context ->
            MixAwemeListDialogViewModel.getInstance(context).playingLiveData.value = false
            MixAwemeListDialogViewModel.getInstance(context).listStateLiveData.value = viewModel.dataListLiveData.value
            AosToast.makeText(context, R.string.aos_load_more_error_toast).show()
        }
    }

    override fun onLoadForwardData(data: List<FeedItemState>, isFirstPage: Boolean) {
        super.onLoadForwardData(data, isFirstPage)
        // Updates firstPage and clears the forward-load flag set by the dialog.
        activity?.let { context ->
            MixAwemeListDialogViewModel.getInstance(context).firstPage = isFirstPage
            MixAwemeListDialogViewModel.getInstance(context).loadingLiveData.value = false
            MixAwemeListDialogViewModel.getInstance(context).listStateLiveData.value = viewModel.dataListLiveData.value
        }
    }

    override fun onLoadForwardFailed() {
        super.onLoadForwardFailed()
        // Clears the forward-load flag, republishes the list and shows the error toast.
        activity?.let { context ->
            MixAwemeListDialogViewModel.getInstance(context).loadingLiveData.value = false
            MixAwemeListDialogViewModel.getInstance(context).listStateLiveData.value = viewModel.dataListLiveData.value
            AosToast.makeText(context, R.string.aos_load_more_error_toast).show()
        }
    }
}

/*
 * Runs a swipeable video feed opened from a user profile, on top of AosFeedPagerListFragment. The
 * view model sets the start page and currentFeed. Each page bind posts the selected index, updates
 * the seek bar and pendant, and records the aweme in FeedPlaybackDispatcher under instanceTag.
 * Listeners added in onViewCreated and setListeners are removed in onDestroyView and
 * releaseResources. When AosExtConfig.isLightEnabled is set, a comment input bar is added, and the
 * list, seek bar and holders leave 56dp at the bottom for it.
 */
package com.bytedance.awemeopen.apps.framework.feed.profile

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.comment.write.CommentCreatedListener
import com.bytedance.awemeopen.apps.framework.comment.write.CommentInputBar
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.event.EmptyEvent
import com.bytedance.awemeopen.apps.framework.event.ProfileFeedSelectedIndexEvent
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedHolderFactory
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedHolderFactory2
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBarState
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedOffsetHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.pendant.PendantController
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.FeedSeekBarHelper
import com.bytedance.awemeopen.apps.framework.framework.eventbus.EventBus
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosFeedPagerListFragment
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosPagerListFragment
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.player.FeedPlaybackDispatcher
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.bizmodels.comment.CommentDetailResponse
import com.bytedance.awemeopen.common.settings.SettingsProvider
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class AosUserProfileFeedFragment : AosFeedPagerListFragment<AosUserProfileFeedFragmentViewModel>() {
    override fun getViewModelClass(): Class<AosUserProfileFeedFragmentViewModel> =
        AosUserProfileFeedFragmentViewModel::class.java

    /**
     * The pager opens at the view model's current tab index instead of position zero.
     */
    override fun getInitialPosition() = viewModel.getCurrentTabIndex()

    override fun getPullDownType() = AosPagerListFragment.PullDownType.NONE

    /**
     * Lazy because it needs requireContext(), so its first use must happen while the fragment is
     * attached; setListeners and onBindItem are where it is first touched.
     */
    private val feedSeekBarHelper by lazy {
        FeedSeekBarHelper(
            WeakReference(requireContext()),
            viewModel.pageStatusController
        )
    }

    /**
     * One instance, built from the page's player, is shared as page-change listener, status
     * listener and by every view holder.
     */
    private val videoPreRenderHelper by lazy {
        VideoPreRenderHelper(viewModel.pageStatusController.player)
    }

    /**
     * Margins are null when getPlayerConfig returns null. expanded and visible are always
     * opposite: light mode gives visible=true and expanded=false, otherwise the reverse. The same
     * state object goes to every holder.
     */
    private val feedPageConfig by lazy {
        FeedBarState().apply {
            val playerConfig = AosExtConfig.instance.getPlayerConfig()
            marginTop = playerConfig?.getFirstValue()
            marginBottom = playerConfig?.getSecondValue()
            expanded = !AosExtConfig.isLightEnabled
            visible = AosExtConfig.isLightEnabled
        }
    }

    /**
     * Stays null unless SettingsProvider returns a view creator in onViewCreated, so every use
     * goes through ?.
     */
    private var pendantController: PendantController? = null

    /**
     * Time plus hashCode keys this fragment's player controller and awemes in
     * FeedPlaybackDispatcher, so removePage in onDestroyView clears only this fragment's entries.
     */
    private val instanceTag = "AosUserProfileFeedFragment_${System.currentTimeMillis()}_${hashCode()}"

    override fun bindViewModel() {
        super.bindViewModel()
        // Restore runs first so getSelectedItem reads the restored state; currentFeed is null when
        // nothing is selected.
        viewModel.restoreFromHolder()
        currentFeed = viewModel.getSelectedItem()?.aweme
    }

    override fun onItemBound(position: Int, item: FeedItemState) {
        super.onItemBound(position, item)
        // In light mode, pending comment input events are dropped and the comment bar is pointed
        // at the newly bound aweme id. commentPresenter is null outside light mode.
        if (AosExtConfig.isLightEnabled) {
            CommentInputContentViewModel.get(this).clearEvents()
            CommentCommonDataViewModel.get(this)?.feedItem = currentFeed
            commentPresenter?.awemeId = item.aweme.awemeId
            commentPresenter?.showPublishHint()
        }
    }

    override fun onBindItem(position: Int, model: FeedItemState) {
        // Posted on every bind so other profile views can follow the index; the event carries the
        // open id and profile tab alongside the position.
        EventBus.post(
            ProfileFeedSelectedIndexEvent(
            userOpenId = viewModel.getOpenId(),
            profileType = viewModel.getProfileTab(),
            selectedIndex = position
        ))
        feedSeekBarHelper.bindVideo(model.aweme)
        pendantController?.dispatchEvent(model.aweme.awemeId)
        FeedPlaybackDispatcher.putAweme(instanceTag, model.aweme)
    }

    override fun setListeners() {
        super.setListeners()
        // bindPlayer pairs with unbindPlayer in onDestroyView; both page-change listeners are
        // removed again in releaseResources.
        feedSeekBarHelper.bindPlayer()
        viewPager.addOnPageChangeListener(feedSeekBarHelper)
        viewPager.addOnPageChangeListener(videoPreRenderHelper)
        viewModel?.setSeekBarHelper(feedSeekBarHelper)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Posted so it runs after the root view is attached. If the activity is gone by then, the
        // runnable returns without attaching the seek bar.
        fragmentRootView.post(object : Runnable {
            override fun run() {
                val offset = FeedOffsetHelper.resolveOffset(activity ?: return, viewModel.getPageConfig2().fullScreen, viewModel.getPageConfig2().bottomMarginPxIfNotFullScreen)
                if (AosExtConfig.isLightEnabled) {
                    // In light mode the seek bar sits 56dp above the offset. With system density
                    // 3, 56dp is 168px, so an offset of 40 gives 208px.
                    feedSeekBarHelper.attachTo(fragmentRootView as ViewGroup, seekBarBottomMargin = offset + TypedValue.applyDimension(TypedValue .COMPLEX_UNIT_DIP, 56f * 1f, Resources.getSystem().displayMetrics ).roundToInt())
                } else {
                    // Here 56f * 0f is 0, so the seek bar margin equals the offset alone.
                    feedSeekBarHelper.attachTo(fragmentRootView as ViewGroup, seekBarBottomMargin = offset + TypedValue.applyDimension(TypedValue .COMPLEX_UNIT_DIP, 56f * 0f, Resources.getSystem().displayMetrics ).roundToInt())
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pendant is built only when a view creator exists. The fragment root must be a
        // FrameLayout for the cast.
        ServiceLocator.getService(SettingsProvider::class.java).getViewCreator()?.let { settings ->
            pendantController = PendantController(settings, this, view as FrameLayout , {
                // Passed as a lambda so the pendant reads currentFeed at the time of each call,
                // not at construction.
                currentFeed
            }).apply {
                attachPendant()
                viewModel.pageStatusController.addStatusListener(this)
            }
        }
        // Both listeners and the player controller registration are undone in onDestroyView.
        viewModel.pageStatusController.addStatusListener(FeedPlaybackDispatcher)
        viewModel.pageStatusController.addStatusListener(videoPreRenderHelper)
        FeedPlaybackDispatcher.putPlayerController(instanceTag, viewModel.pageStatusController)
    }


    override fun initViews() {
        super.initViews()
        if (AosExtConfig.isLightEnabled) {
            // Outside light mode commentPresenter is never created.
            initCommentPresenter()
        }
    }

    /***********************光感***********************/
    private var commentPresenter: CommentInputBar? = null

    private fun initCommentPresenter() {
        commentPresenter = CommentInputBar(fragmentRootView as ViewGroup, object : CommentCreatedListener {
            // Runs after a comment is posted through the input bar and updates the shared comment
            // view model for other observers.
            override fun onCommentCreated(detailResponse: CommentDetailResponse) {
                val vm = CommentInputContentViewModel.get( this@AosUserProfileFeedFragment)
                vm.counter.let {
                    // If counter holds null, plus on null yields null and the count stays null.
                    it.value = it.value?.plus(1)
                }
                vm.replyCandidates.let {
                    // A null or empty list is replaced by a fresh one before adding. When the
                    // response has no comment, the list is still replaced but nothing is added.
                    if (it.value.isNullOrEmpty()) {
                        it.value = mutableListOf()
                    }
                    detailResponse.data?.comment?.let { comment ->
                        it.value?.add(comment)
                    }
                }

            }
        })
        commentPresenter?.bindViews()
        // activity!! throws if the fragment is detached when initViews runs; dark=true selects the
        // dark styling.
        commentPresenter?.bindToPage(
            mPageOwner = AosPageOwner(
                activity = activity!!,
                rootView = fragmentRootView,
                viewPager = viewPager,
                lifecycleOwner = this,
                viewModelStoreOwner = this),
            dark = true
        )

        // Deferred by post so the comment data view model receives fromGroupId and currentFeed
        // after this setup pass finishes.
        fragmentRootView.post {
            CommentCommonDataViewModel.get(this)?.content = viewModel.fromGroupId
            CommentCommonDataViewModel.get(this)?.feedItem = currentFeed
            commentPresenter?.showPublishHint()
        }


        /*底部留出 56dp 边距*/
        (refreshLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Reassigning layoutParams makes the 56dp bottom margin take effect, leaving room for
            // the input bar.
            this.bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                56f*1f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        }.let { refreshLayout.layoutParams = it }
    }


    override fun releaseResources() {
        super.releaseResources()
        viewPager.removeOnPageChangeListener(feedSeekBarHelper)
        viewPager.removeOnPageChangeListener(videoPreRenderHelper)
        // The EmptyEvent is posted after both page-change listeners are removed.
        EventBus.post(
            EmptyEvent()
        )
    }
    override fun onResume() {
        super.onResume()
        // pause and resume of the pendant and pre-render helper mirror each other in onPause and
        // onResume.
        pendantController?.resume()
        videoPreRenderHelper.onPageVisible()
    }

    override fun onPause() {
        super.onPause()
        pendantController?.pause()
        videoPreRenderHelper.onPageInvisible()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The pendant is removed as a status listener before detach, so it gets no further status
        // callbacks.
        pendantController?.also {
            viewModel.pageStatusController.removeStatusListener(it)
            it.detach()
        }
        viewModel.pageStatusController.removeStatusListener(FeedPlaybackDispatcher)
        FeedPlaybackDispatcher.removePage(instanceTag)
        feedSeekBarHelper.unbindPlayer()
        // The pre-render helper stops listening and drops its queued work.
        videoPreRenderHelper.let {
            viewModel.pageStatusController.removeStatusListener(it)
            it.clearQueue()
        }
    }




    override fun getItemViewType(position: Int, data: FeedItemState): Int {
        // A template type from FeedHolderFactory wins; FeedHolderFactory2 supplies the type only
        // when that returns null. createViewHolder follows the same order.
        return FeedHolderFactory.resolveTemplateType(data.aweme) ?: FeedHolderFactory2.getItemType(data.aweme)
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<FeedItemState> {
        // FeedHolderFactory returns null for types it does not build, and FeedHolderFactory2
        // handles those. Only the first factory receives pageKey. context must be an Activity for
        // the cast.
        val holder = FeedHolderFactory.createHolder(
            parent = parent,
            templateType = viewType,
            vm = viewModel as FeedPagerListViewModel,
            ctx = activity,
            aosPageOwner = AosPageOwner(
                activity = context as Activity,
                rootView = fragmentRootView,
                viewPager = parent,
                lifecycleOwner = this,
                viewModelStoreOwner = this,
                writeCommentHeight = defaultBottomMargin()
            ),
            feedSeekBarHelper = feedSeekBarHelper,
            videoPreRenderHelper = videoPreRenderHelper,
            feedPageConfig = feedPageConfig,
            pageKey = instanceTag
        ) ?: FeedHolderFactory2.createViewHolder(
            parent = parent,
            itemType = viewType,
            vm = viewModel as FeedPagerListViewModel,
            activity = activity,
            aosPageOwner = AosPageOwner(
                activity = context as Activity,
                rootView = fragmentRootView,
                viewPager = parent,
                lifecycleOwner = this,
                viewModelStoreOwner = this,
                writeCommentHeight = defaultBottomMargin()
            ),
            feedSeekBarHelper = feedSeekBarHelper,
            videoPreRenderHelper = videoPreRenderHelper,
            feedPageConfig = feedPageConfig,
        )
        return holder
    }

    /**
     * Gives 56dp in pixels in light mode and 0 otherwise, matching the refresh layout margin set
     * in initCommentPresenter.
     */
    private fun defaultBottomMargin(): Int {
        return if (AosExtConfig.isLightEnabled) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                56f*1f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
        } else {
            0
        }
    }
    companion object
}

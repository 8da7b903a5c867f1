/*
 * Shows collected videos as a vertical paged feed, driving one player helper taken from the view
 * model. That helper feeds a seek bar helper, a pre-render helper, a playback dispatcher keyed by
 * a per-instance tag and, when settings supply a view creator, a pendant controller. Listeners are
 * added in setListeners and onViewCreated, and removed in releaseResources and onDestroyView. With
 * comments enabled, a comment input bar is built and the pager, seek bar and holders are offset by
 * 56dp to stay above it. Each bound item posts its index on the event bus and goes to the seek
 * bar, pendant and dispatcher.
 */
package com.bytedance.awemeopen.apps.framework.feed.collect

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.awemeopen.services.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.comment.write.CommentCreatedListener
import com.bytedance.awemeopen.apps.framework.comment.write.CommentInputBar
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.event.CollectFeedSelectedIndexEvent
import com.bytedance.awemeopen.apps.framework.event.EmptyEvent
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
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.apps.framework.player.FeedPlaybackDispatcher
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.bizmodels.comment.CommentDetailResponse
import com.bytedance.awemeopen.common.settings.SettingsProvider
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class AosUserCollectFeedFragment : AosFeedPagerListFragment<AosUserCollectFeedFragmentViewModel>() {

  private var commentHelper: CommentInputBar? = null

  /**
   * Built on first access, and requireContext throws if the fragment is not attached then, so the
   * first use must come after attachment.
   */
  private val feedSeekBarHelper by lazy {
    FeedSeekBarHelper(
      WeakReference(requireContext()),
      viewModel.playerHelper
    )
  }

  private val videoPreRenderHelper by lazy {
    VideoPreRenderHelper(viewModel.playerHelper.player)
  }

  /**
   * marginTop and marginBottom stay null when playerConfig is null; expanded and visible are
   * always set to opposite values from the same flag.
   */
  private val feedPageConfig: FeedBarState by lazy {
    FeedBarState().apply {
      val playerConfig = AosExtConfig.playerConfig
      marginTop = playerConfig?.getFirstValue()
      marginBottom = playerConfig?.getSecondValue()
      expanded = !AosExtConfig.isLightEnabled
      visible = AosExtConfig.isLightEnabled
    }
  }

  private var pendantHelper: PendantController? = null

  /**
   * Time plus hashCode keeps each instance's entry in FeedPlaybackDispatcher apart; the same tag
   * is used for putPlayerController, putAweme and removePage.
   */
  private val tag = "AosUserCollectFeedFragment_${System.currentTimeMillis()}_${hashCode()}"

  override fun getViewModelClass(): Class<AosUserCollectFeedFragmentViewModel> =
    AosUserCollectFeedFragmentViewModel::class.java

  override fun getPullDownType() = AosPagerListFragment.PullDownType.NONE

  override fun bindViewModel() {
    super.bindViewModel()
    // The load starts before currentFeed is read, which stays null if the view model has no
    // selected feed.
    viewModel.startInitialLoad()
    currentFeed = viewModel.selectedFeed?.aweme
  }

  override fun setListeners() {
    super.setListeners()
    feedSeekBarHelper.bindPlayer()
    viewPager.addOnPageChangeListener(feedSeekBarHelper)
    viewPager.addOnPageChangeListener(videoPreRenderHelper)
    viewModel?.setSeekBarHelper(feedSeekBarHelper)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Posted so it runs after layout; if the activity is gone by then the block returns and the
    // seek bar is never attached. The offset adds 56dp when comments are on, e.g. 168px at density
    // 3.0.
    fragmentRootView.post{
      // Leave room for the comment input bar under the seek bar when comments are enabled
      feedSeekBarHelper.attachTo(
        fragmentRootView as ViewGroup,
        FeedOffsetHelper.resolveOffset(
          activity ?: return@post,
          viewModel.getPageConfig2().fullScreen,
          viewModel.getPageConfig2().bottomMarginPxIfNotFullScreen
        ) + if (AosExtConfig.commentConfig().isEnableComment) {
          TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            56f,
            Resources.getSystem().displayMetrics
          ).roundToInt()
        } else 0
      )
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The pendant exists only when the settings provider returns a view creator; otherwise
    // pendantHelper stays null and every later pendant call is skipped. The root view must be a
    // FrameLayout for the cast, and the lambda reads currentFeed on each call, so the pendant sees
    // the current item.
    ServiceLocator.resolve(SettingsProvider::class.java).get()?.getViewCreator()?.also {
      pendantHelper = PendantController(
        it,
        this,
        view as FrameLayout,
        { currentFeed }
      ).apply {
        attachPendant()
        viewModel.playerHelper.addStatusListener(this)
      }
    }

    // These registrations are undone in onDestroyView, which also removes the dispatcher entry by
    // tag.
    viewModel.playerHelper.addStatusListener(FeedPlaybackDispatcher)
    viewModel.playerHelper.addStatusListener(videoPreRenderHelper)
    FeedPlaybackDispatcher.putPlayerController(tag, viewModel.playerHelper)
  }

  override fun initViews() {
    super.initViews()
    // Without comments commentHelper stays null and all its calls below are skipped.
    if (AosExtConfig.commentConfig().isEnableComment) {
      initViewPager()
    }
  }

  private fun initViewPager() {
    commentHelper = CommentInputBar(
      fragmentRootView as ViewGroup,
      object : CommentCreatedListener {
        override fun onCommentCreated(response: CommentDetailResponse) {
          with(CommentInputContentViewModel.get(this@AosUserCollectFeedFragment)) {
            // If counter holds null it stays null instead of becoming 1.
            counter.value = counter.value?.plus(1)
            // A null or empty list is replaced before the add, so the created comment is never
            // dropped for lack of a list; a response without a comment adds nothing.
            if (replyCandidates.value.isNullOrEmpty()) {
              replyCandidates.value = mutableListOf()
            }
            response.data?.comment?.let { replyCandidates.value?.add(it) }
          }
        }
      })
    commentHelper?.bindViews()

    commentHelper?.bindToPage(
      AosPageOwner(
        activity!!,
        fragmentRootView,
        viewPager as ViewGroup,
        this, this
      ), true
    )

    // Deferred until after layout so both view models get the page key and current feed before the
    // publish hint is shown.
    fragmentRootView.post {
      CommentCommonDataViewModel.get(this)?.content = viewModel.getPageKey()

      CommentCommonDataViewModel.get(this)?.feedItem = currentFeed

      with(commentHelper) {
        this?.showPublishHint()
      }
    }

    // Keep the pages clear of the comment input bar
    (refreshLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
      bottomMargin = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        56f,
        Resources.getSystem().displayMetrics
      ).roundToInt()
    }.apply {
      // Assigning the params back requests a new layout; changing the margin alone would not be
      // applied.
      refreshLayout.layoutParams = this
    }
  }

  /**
   * Runs per bound page: pending input events are cleared and the comment bar is pointed at the
   * new item's aid, so a draft does not carry over to another video.
   */
  override fun onItemBound(position: Int, data: FeedItemState) {
    super.onItemBound(position, data)
    if (AosExtConfig.commentConfig().isEnableComment) {
      CommentInputContentViewModel.get(this).clearEvents()
      CommentCommonDataViewModel.get(this)?.feedItem = currentFeed

      with(commentHelper) {
        this?.awemeId = data.aweme.aid
        this?.showPublishHint()
      }
    }
  }

  override fun onBindItem(position: Int, data: FeedItemState) {
    // The launch config values come from the view model at each bind, together with the position.
    EventBus.post(
      CollectFeedSelectedIndexEvent(
        viewModel.onLaunchConfigSuccess(),
        viewModel.onLaunchConfigFail(),
        position
      )
    )

    feedSeekBarHelper.bindVideo(data.aweme)
    pendantHelper?.dispatchEvent(data.aweme.aid)
    FeedPlaybackDispatcher.putAweme(tag, data.aweme)
  }

  /**
   * Removes the two page-change listeners added in setListeners.
   */
  override fun releaseResources() {
    super.releaseResources()
    viewPager.removeOnPageChangeListener(feedSeekBarHelper)
    viewPager.removeOnPageChangeListener(videoPreRenderHelper)
    EventBus.post(EmptyEvent())
  }

  override fun getInitialPosition(): Int {
    // The start page is whatever onInitialLoadFail returns.
    return viewModel.onInitialLoadFail()
  }

  override fun getItemViewType(position: Int, data: FeedItemState): Int {
    // Fall back to the default templates when no specific one matches
    return FeedHolderFactory.resolveTemplateType(data.aweme)
      ?: FeedHolderFactory2.getItemType(data.aweme)
  }

  override fun createViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ItemHolder<FeedItemState> {
    // A new AosPageOwner is built for each holder, with writeCommentHeight of 56dp or 0; only the
    // first factory gets the tag, and the second is used when it returns null.
    return FeedHolderFactory.createHolder(
      parent, viewType,
      viewModel, activity,
      AosPageOwner(
        activity!!,
        fragmentRootView,
        parent, this, this,
        writeCommentHeight = initLoadingAnimation()
      ),
      feedSeekBarHelper, videoPreRenderHelper, feedPageConfig, tag
    ) ?: FeedHolderFactory2.createViewHolder(
      parent, viewType,
      viewModel, activity,
      AosPageOwner(
        activity!!,
        fragmentRootView,
        parent, this, this,
        writeCommentHeight = initLoadingAnimation()
      ),
      feedSeekBarHelper, videoPreRenderHelper, feedPageConfig
    )
  }

  /**
   * Converts 56dp to pixels with system display metrics, e.g. 154 at density 2.75; returns 0 when
   * comments are off.
   */
  private fun initLoadingAnimation(): Int {
    return if (AosExtConfig.commentConfig().isEnableComment) {
      TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        56f,
        Resources.getSystem().displayMetrics
      ).roundToInt()
    } else 0
  }
  override fun onResume() {
    super.onResume()
    // Pendant and pre-render state follow fragment visibility, paired with onPause.
    pendantHelper?.resume()
    videoPreRenderHelper.onPageVisible()
  }

  override fun onPause() {
    super.onPause()
    pendantHelper?.pause()
    videoPreRenderHelper.onPageInvisible()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Undoes the onViewCreated setup in turn: the pendant stops listening and detaches, the
    // dispatcher forgets this page, and the pre-render queue is cleared.
    pendantHelper?.also {
      viewModel.playerHelper.removeStatusListener(it)
      it.detach()
    }
    viewModel.playerHelper.removeStatusListener(FeedPlaybackDispatcher)
    FeedPlaybackDispatcher.removePage(tag)
    feedSeekBarHelper.unbindPlayer()
    videoPreRenderHelper.also {
      viewModel.playerHelper.removeStatusListener(it)
      it.clearQueue()
    }
  }

  companion object
}

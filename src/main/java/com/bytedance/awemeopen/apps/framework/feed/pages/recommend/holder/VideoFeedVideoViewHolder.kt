/*
 * Runs one full-screen video page in the recommend feed by attaching a group of child presenters
 * and a page controller for the overlay to the same item view. Calls from the pager reach both in
 * a fixed order. Bind hands the data to the presenter group first and then to the controller,
 * select and deselect start and stop them, and unbind releases them. Bind, gesture, visibility and
 * resize callbacks can each show or hide the overlay root view, so whichever runs last sets it.
 * One ad video controller, looked up lazily, is shared by the page controller, the ad presenters
 * and the gesture callbacks.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.PlayTimeRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.layout.ResizeCallbacks
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.layout.VideoScalePresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.GestureCallbacks
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.PageVisibilityCallbacks
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.AdDataSource
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.AdProgressPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.DiggViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.FeedLongPressPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.FeedPageMarginPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.FeedVideoPresenter2
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.FeedSpeedLongPressPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.SeekBarAlphaViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.VideoCoverViewHolder
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import com.bytedance.awemeopen.apps.framework.feed.ui.page.FeedPageController
import com.bytedance.awemeopen.apps.framework.feed.ui.seekbar.ListenerHost
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedPresenterGroup
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.apps.framework.player.FullVideoView
import com.bytedance.awemeopen.apps.framework.player.VideoPreRenderHelper
import com.bytedance.awemeopen.bizmodels.ad.AdVideoController
import com.bytedance.awemeopen.common.ad.AdStateService
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

/**
 * getAdPlayTimeCallback is passed unchanged to the player presenter and is null unless a caller
 * supplies it.
 */
class VideoFeedVideoViewHolder(
    private val feedGroupParameters: AosFeedGroupParameters,
    seekBar: ListenerHost,
    eventRecorder: PlayTimeRecorder,
    videoPrePreRenderHelper: VideoPreRenderHelper,
    getAdPlayTimeCallback: ((String) -> Long?)? = null
) : ItemHolder<FeedItemState>(feedGroupParameters.itemView) {
    /**
     * The children are added in init, and this holder sends bind, select, deselect and unbind to
     * them only through this group.
     */
    private val feedPresenterGroup: FeedPresenterGroup<FeedItemState> =
        FeedPresenterGroup(itemView)

    /**
     * This is kept as a field as well as a child so that the scroll gesture callback can start the
     * like animation directly.
     */
    private val diggViewHolder = DiggViewHolder(feedGroupParameters.itemView)

    /**
     * This is kept as a field because the canScroll gesture callback calls onVideoShown on it.
     */
    private val playerPresenter =
        FeedVideoPresenter2(
            feedGroupParameters,
            eventRecorder,
            videoPrePreRenderHelper,
            getAdPlayTimeCallback
        )

    /**
     * The value is fetched from the service locator on first read, which happens in init when the
     * page controller is built, and then cached. It may be null, so each user checks it first.
     */
    private val videoLeftBottomAd: AdVideoController? by lazy {
        ServiceLocator.get(AdStateService::class.java).getAdState()
    }

    /**
     * createGestureCallbacks runs inside this initializer, before init assigns pageController. Its
     * lambdas read pageController only when invoked, so they must not fire before construction
     * finishes.
     */
    private val longPressPresenter =
        FeedLongPressPresenter(
            feedGroupParameters,
            feedGroupParameters.itemView.findViewById(R.id.item_gesture_fl),
            createGestureCallbacks()
        )

    private val debugTextView = itemView.findViewById<TextView>(R.id.debug_info)
    /**
     * Only bind reads this flag, so a change takes effect when the next item is bound.
     */
    private var debugEnabled: Boolean = false
    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    /**
     * Bind fills this from the item's index, id and author fields, and every lifecycle log line
     * appends it. It is null until the first bind.
     */
    private var debugText: String? = null

    private val pageController: FeedPageController

    /**
     * Construction throws NullPointerException when the activity is missing and ClassCastException
     * when feedPageConfig is not a SlideConfig.
     */
    init {
        // 初始化page controller
        pageController = FeedPageController(
            feedGroupParameters.activity ?: throw NullPointerException(),
            feedGroupParameters.pageOwner,
            feedGroupParameters.viewModel,
            videoLeftBottomAd,
            feedGroupParameters.feedPageConfig as SlideConfig,
            itemView.findViewById(R.id.feed_page)
        )

        // The page controller is assigned before the children are added because several child
        // callbacks below change its root view's visibility.
        feedPresenterGroup
            .addChild(VideoCoverViewHolder(feedGroupParameters))
            .addChild(
                AdDataSource(
                    feedGroupParameters,
                    isAdCallback = { aweme ->
                        ServiceLocator.get(AdStateService::class.java).isStateAvailable(aweme)
                    },
                    canScroll2ProfileCallback = {
                        val ad = videoLeftBottomAd
                        ad != null && !ad.isPlaying()
                    }
                )
            )
            .addChild(playerPresenter)
            .addChild(diggViewHolder)
            .addChild(AdProgressPresenter(feedGroupParameters, videoLeftBottomAd))
            .addChild(longPressPresenter)
            .addChild(
                // 增加一个获得页面visibility事件的presenter，用于切换overlayView的显示
                FeedSpeedLongPressPresenter(
                    feedGroupParameters,
                    PageVisibilityCallbacks().apply {
                        onShow = {
                            pageController.rootView.visibility = View.GONE
                        }
                        onHide = {
                            pageController.rootView.visibility = View.VISIBLE
                        }
                    }
                )
            )
            .addChild(SeekBarAlphaViewHolder(feedGroupParameters.itemView, seekBar))
            .addChild(FeedPageMarginPresenter(feedGroupParameters))
            .addChild(
                VideoScalePresenter(
                    itemView,
                    itemView.findViewById(R.id.fullvideo_videoview_wrapper),
                    feedGroupParameters,
                    ResizeCallbacks().apply {
                        // Entering the resized state sets the view model's emptyLiveData to true
                        // and hides the overlay, and onHide reverses both.
                        onShow = {
                            feedGroupParameters.viewModel.emptyLiveData.value = true
                            pageController.rootView.visibility = View.GONE
                        }
                        onHide = {
                            feedGroupParameters.viewModel.emptyLiveData.value = false
                            pageController.rootView.visibility = View.VISIBLE
                        }
                    }
                )
            )

        pageController.create()
    }

    private fun createGestureCallbacks() = GestureCallbacks().apply {
        // A tap only replays the shared ad video, and does nothing when there is none.
        onTap = {
            videoLeftBottomAd?.replay()
        }
        // This notifies the player presenter that the video is shown, then always returns false.
        canScroll = {
            playerPresenter.onVideoShown()
            false
        }
        // This triggers the page controller's double-click like. ev_down supplies the touch
        // position for the like animation, and the callback returns false.
        onScroll = { ev_down, ev_move, distanceY ->
            pageController.diggOnDoubleClick()
            // 没有拦截时才展示点赞动画
            if (feedGroupParameters.feedPageConfig.getDiggedIcon() == null) {
                diggViewHolder.showDigg(ev_down)
            }
            false
        }
        onTouch = { v, event ->
            false
        }
        // A long press is accepted only while the controller's information is visible. Otherwise a
        // short toast shows the aos_dislike_decrease_recommend_tip string and the press is
        // refused.
        canLongPress = {
            if (pageController.isInformationVisible) {
                true
            } else {
                AosToast.makeText(
                    ApplicationHolder.getApplication(),
                    R.string.aos_dislike_decrease_recommend_tip,
                    Toast.LENGTH_SHORT
                ).show()
                false
            }
        }
        // onReady hides the overlay root view and onRelease shows it again.
        onReady = {
            pageController.rootView.visibility = View.GONE
        }
        onRelease = {
            pageController.rootView.visibility = View.VISIBLE
        }
        // A double tap is allowed exactly when the controller reports its information as locked.
        canDoubleTap = {
            pageController.isInformationLocked
        }
    }

    /**
     * Presenters are selected before the controller starts. When the page config sets
     * needOpenComment, the right bar is then forced visible.
     */
    override fun onSelected() {
        AoLog.debug("VideoFeedVideoViewHolder", "onSelected ${debugText}")
        feedPresenterGroup.select()
        pageController.start()

        if (feedGroupParameters.viewModel.getPageConfig2().needOpenComment) {
            pageController.setRightBarVisible(true)
        }
    }

    /**
     * This mirrors onSelected: the presenters deselect first, then the controller stops.
     */
    override fun onUnSelected() {
        AoLog.debug("VideoFeedVideoViewHolder", "onUnSelected ${debugText}")
        feedPresenterGroup.deselect()
        pageController.stop()
    }

    /**
     * Presenters unbind before the controller is destroyed, the same presenters-first order used
     * by bind and select.
     */
    override fun onUnBind() {
        AoLog.debug("VideoFeedVideoViewHolder", "onUnBind ${debugText}")
        feedPresenterGroup.unbind()
        pageController.destroy()
    }

    override fun onTouchReset() {
        longPressPresenter.showLongPressPanel(null)
    }

    /**
     * Paging to the next item is allowed only while the controller's right bar is shown.
     */
    override fun canScrollNext(): Boolean {
        return pageController.isRightBarShown
    }

    override fun onStop() {
        pageController.onAttach()
    }

    /**
     * For an item with index 3, the log line starts "onBind index:3" followed by the aweme id. A
     * null author produces the text "null" in both author lines rather than an exception.
     */
    override fun bind(data: FeedItemState, position: Int) {
        debugText = "index:${data.index}\n" +
                "awemeId:${data.aweme.awemeId}\n" +
                "userOpenId:${data.aweme.author?.openId}\n" +
                "nickName:${data.aweme.author?.nickname}\n"
        AoLog.debug("VideoFeedVideoViewHolder", "onBind ${debugText}")

        feedPresenterGroup.bind(data)
        pageController.bindData(data)

        // This runs after both binds, so the item's isOverlayHidden flag overrides any visibility
        // a presenter set on the overlay during binding.
        if (!data.isOverlayHidden) {
            pageController.rootView.visibility = View.VISIBLE
        } else {
            pageController.rootView.visibility = View.GONE
        }

        // When debugging is on, the debug view shows the video view's player type, not debugText.
        if (debugEnabled) {
            debugTextView.visibility = View.VISIBLE
            debugTextView.text =
                itemView.findViewById<FullVideoView>(R.id.item_feeditem_videoview).playerType
        } else {
            debugTextView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * This is the layout this holder inflates against: feed_page, item_gesture_fl, debug_info
         * and the video views are all looked up from it by id.
         */
        val LAYOUT_ID = R.layout.aos_item_feeditem_video_page
    }
}

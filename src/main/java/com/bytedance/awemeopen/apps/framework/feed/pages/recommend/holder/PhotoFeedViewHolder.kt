/*
 * Builds one photo-post page of the feed from several presenters that share one
 * PhotoFeedPagerViewModel and the PlayTimeRecorder passed in, plus a FeedPageController that draws
 * the page's overlay. Construction first creates and wires the presenters, then registers them in
 * a FeedPresenterGroup, then calls pageView.create(). Each lifecycle callback goes to the group
 * first and then to pageView: bind then bindData, select then start, deselect then stop, and
 * unbind then destroy, with the view model reset last. Gesture callbacks and a page-visibility
 * callback hide or show the overlay root and route taps to the presenters.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.holder

import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.toast.AosToast
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.PlayTimeRecorder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosFeedGroupParameters
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.GestureCallbacks
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.PageVisibilityCallbacks
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.model.PhotoPageCallbacks
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.SlidesProgressCallback
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.TouchInterceptor
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vm.PhotoFeedPagerViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.DiggViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.FeedLongPressPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.FeedPageMarginPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.FeedVideoPresenter2
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.FeedSpeedLongPressPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.SeekBarAlphaViewHolder
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.photo.PhotoFeedGalleryPresenter
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter.photo.PhotoFeedPagerPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.FeedBarState
import com.bytedance.awemeopen.apps.framework.feed.ui.page.FeedPageController
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedPresenterGroup
import com.bytedance.awemeopen.apps.framework.framework.viewpager.ItemHolder
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.log.AoLog

internal class PhotoFeedViewHolder(
    private val feedGroupParameters: AosFeedGroupParameters,
    eventRecorder: PlayTimeRecorder
) : ItemHolder<FeedItemState>(feedGroupParameters.itemView) {

    private val TAG = "PhotoFeedViewHolder"

    /**
     * Summary of the bound item, used only in lifecycle logs. It is null before the first onBind.
     */
    private var bindInfo: String? = null
    /**
     * Created once per holder and shared by the pager and gallery presenters. It is reset in
     * onUnBind, so a reused holder starts empty.
     */
    private val viewModel = PhotoFeedPagerViewModel()
    private val lifecycleDelegate = FeedPresenterGroup<FeedItemState>(itemView)
    private val photoPresenter: PhotoFeedPagerPresenter
    private val pagerPresenter: DiggViewHolder
    private val eventPresenter: FeedVideoPresenter2
    private val gesturePresenter: FeedLongPressPresenter
    private val pageView: FeedPageController

    /**
     * The four presenters are created before pageView and the group because createCallbacks and
     * configurePhotoPresenter capture them. pageView is read only inside lambdas, which run after
     * init finishes.
     */
    init {
        photoPresenter = PhotoFeedPagerPresenter(feedGroupParameters, PhotoPageCallbacks(), viewModel, eventRecorder)
        pagerPresenter = DiggViewHolder(feedGroupParameters.itemView)
        eventPresenter = FeedVideoPresenter2(feedGroupParameters, eventRecorder)
        gesturePresenter = FeedLongPressPresenter(
            feedGroupParameters,
            feedGroupParameters.itemView.findViewById(R.id.item_gesture_fl),
            createCallbacks()
        )

        pageView = FeedPageController(
            activity = feedGroupParameters.activity!!,
            pageOwner = feedGroupParameters.pageOwner,
            viewModel = feedGroupParameters.viewModel,
            adModel = null,
            config = FeedBarState().apply {
                // The top and bottom margins come from the first and second values of the optional
                // player config. With no config, both are null.
                val playerConfig = AosExtConfig.playerConfig
                this.marginTop = playerConfig?.getFirstValue()
                this.marginBottom = playerConfig?.getSecondValue()
            },
            rootView = itemView.findViewById(R.id.feed_page)
        )

        // configurePhotoPresenter installs its callbacks before the presenter joins the group, so
        // they are in place before any bind.
        lifecycleDelegate.addChild(configurePhotoPresenter())
            .addChild(PhotoFeedGalleryPresenter(feedGroupParameters, viewModel))
            .addChild(eventPresenter)
            .addChild(pagerPresenter)
            .addChild(gesturePresenter)
            .addChild(SeekBarAlphaViewHolder(feedGroupParameters.itemView))
            .addChild(FeedPageMarginPresenter(feedGroupParameters))
            .addChild(FeedSpeedLongPressPresenter(
                feedGroupParameters,
                PageVisibilityCallbacks().apply {
                    // While the speed long-press presenter's page is showing, the overlay root is
                    // hidden. It is shown again when that page hides.
                    onShow = {
                        pageView.rootView.visibility = View.GONE
                    }
                    onHide = {
                        pageView.rootView.visibility = View.VISIBLE
                    }
                }
            ))

        pageView.create()
    }

    private fun configurePhotoPresenter(): PhotoFeedPagerPresenter {
        photoPresenter.setSlidesProgressCallback(PhotoFeedSlidesCallback())
        // Touch events that the photo presenter intercepts go to the long-press presenter. Its
        // dispatchTouch result becomes the interception result.
        photoPresenter.setTouchInterceptor(object : TouchInterceptor {
            override fun onInterceptTouch(event: MotionEvent): Boolean {
                return gesturePresenter.dispatchTouch(event)
            }
        })
        return photoPresenter
    }

    private fun createCallbacks(): GestureCallbacks {
        return GestureCallbacks().apply {
            // A scroll tells the event presenter that the video is shown and toggles looping, then
            // returns false.
            canScroll = {
                eventPresenter.onVideoShown()
                photoPresenter.toggleLoop()
                false
            }

            // The first argument is the MotionEvent passed on to showDigg. pageView gets the
            // double-click digg whether or not a config value is set.
            onScroll = { event, _, _ ->
                pageView.diggOnDoubleClick()
                // The digg animation is only shown when no player config value is set
                if (AosExtConfig.playerConfig?.getFirstValue() == null) {
                    pagerPresenter.showDigg(event)
                }
                false
            }

            // A long press goes ahead only when the page information is visible. Otherwise a
            // dislike tip toast is shown and false is returned.
            canLongPress = {
                var ret = pageView.isInformationVisible
                if (ret.not()) {
                    AosToast.makeText(ApplicationHolder.application, R.string.aos_dislike_decrease_recommend_tip, Toast.LENGTH_SHORT).show()
                }
                ret
            }

            canDoubleTap = {
                pageView.isInformationLocked
            }

            // onReady hides the overlay root and onRelease makes it visible again.
            onReady = {
                pageView.rootView.visibility = View.GONE
            }

            onRelease = {
                pageView.rootView.visibility = View.VISIBLE
            }
        }
    }

    override fun onBind(data: FeedItemState, position: Int) {
        bindInfo = "index:${data.index}\n" +
                "awemeId:${data.aweme.awemeId}\n" +
                "userOpenId:${data.aweme.author?.openId}\n" +
                "nickName:${data.aweme.author?.nickname}\n"
        AoLog.debug(TAG, "onBind $bindInfo")
        lifecycleDelegate.bind(data)
        // pageView receives the data after the presenter group, so the presenters are bound first.
        pageView.bindData(data)
    }

    override fun onSelected() {
        AoLog.debug(TAG, "onSelected $bindInfo")
        lifecycleDelegate.select()
        pageView.start()
        // When the page config asks to open comments, the right bar is forced visible after the
        // page starts.
        if (feedGroupParameters.viewModel.getPageConfig2().needOpenComment) {
            pageView.setRightBarVisible(true)
        }
    }

    override fun onUnSelected() {
        AoLog.debug(TAG, "onUnSelected $bindInfo")
        lifecycleDelegate.deselect()
        pageView.stop()
    }

    override fun onUnBind() {
        AoLog.debug(TAG, "onUnBind $bindInfo")
        lifecycleDelegate.unbind()
        // pageView is destroyed after the group unbinds, and the shared view model is reset last.
        pageView.destroy()
        viewModel.reset()
    }

    /**
     * The holder claims touches only while the right bar is shown.
     */
    override fun canInterceptTouch(): Boolean {
        return pageView.isRightBarShown
    }

    private class PhotoFeedSlidesCallback : SlidesProgressCallback {

    }

    companion object {
        val layoutResId = R.layout.aos_item_feeditem_photo_page
    }
}

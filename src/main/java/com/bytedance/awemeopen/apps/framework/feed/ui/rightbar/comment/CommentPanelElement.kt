/*
 * Drives the comment button in the feed's right bar for one bound feed item. Binding either hides
 * the element, when comments are turned off globally, by the page or by teenager mode, or stores
 * the item, sets the shown count and subscribes to page lifecycle and comment counter updates.
 * Each change of the event's enabled state builds comment page parameters from the bound item. It
 * publishes the item to the shared CommentCommonDataViewModel and creates and shows a
 * CommentDialogController on first use. After that the controller's listener and data are
 * refreshed. The dialog's visibility and drag height feed back into the pager view model to pause
 * autoplay and rescale the video.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.app.Activity
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.comment.CommentDialogController
import com.bytedance.awemeopen.apps.framework.comment.CommentPageParam
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentCommonDataViewModel
import com.bytedance.awemeopen.apps.framework.comment.write.viewmodel.CommentInputContentViewModel
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.layout.VideoScalingParams
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementRenderer
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarItems
import com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog.BottomSheetVisibilityListener
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.bizmodels.utils.reportException
import com.bytedance.awemeopen.common.core.gesture.GestureCallback
import com.bytedance.awemeopen.infra.base.log.AoLog

/**
 * Data given to onBind must be a FeedItemState, because any other type fails the cast.
 */
class CommentPanelElement(val activity: Activity, val viewModel: FeedPagerListViewModel, val pageOwner: AosPageOwner) :
    ElementPresenter<CommentEvent, CommentModel, SlideConfig, Any?>(activity) {


    /**
     * Created on the first enabled event and then reused for every later bound item.
     */
    private var commentController: CommentDialogController? = null
    /**
     * Set only by a bind that passes the comment gate. The enabled observer and counterObserver
     * both read it, so they rely on such a bind having happened first.
     */
    private lateinit var feedData: FeedItemState

    /**
     * Registered once for the page owner; compares against the item that is bound now.
     */
    private val counterObserver = Observer<Any?> {
        val awemeId = CommentCommonDataViewModel.get(pageOwner.viewModelStoreOwner)?.feedItem?.awemeId
        if ( awemeId != feedData.aweme.awemeId ) return@Observer
        // Each counter emission adds exactly one, whatever value was emitted, so a count of 5
        // becomes 6.
        model.setCommentCount(model.getCommentCount() + 1)
    }

    /**
     * On resume it refreshes the controller's start time, and on stop it reports only if the
     * dialog is showing. Other events are ignored, as is the case with no controller yet.
     */
    private val lifecycleObserver =
        GenericLifecycleObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> commentController?.refreshStartTime()
                Lifecycle.Event.ON_STOP -> commentController?.reportIfShowing()
                else -> {}
            }
        }


    override fun onBind(data: Any?) {
        bindFeedData(data as FeedItemState)
    }

    override fun createEvent(): CommentEvent {
        return newCommentEvent()
    }

    override fun createModel(): CommentModel {
        return newCommentModel()
    }

    override fun createView(): ElementRenderer<CommentEvent, CommentModel> {
        return newCommentCountElement()
    }

    /**
     * The element uses the right-bar holder configuration typeThree.
     */
    override fun createHolder(): ElementConfig {
        return RightBarItems.typeThree
    }

    open fun newCommentEvent(): CommentEvent = CommentEvent()

    open fun newCommentModel(): CommentModel = CommentModel()

    open fun newCommentCountElement(): CommentCountElement = CommentCountElement(context, event, model)

    override fun onInitialize() {
        // The Boolean received here decides, further down, whether the feed show info is reported.
        event.observeEnabled(Observer {
            // Parameters are rebuilt from the current item on every event. A missing author id,
            // impression id, raw data or previous page becomes "", and a missing comment count
            // becomes 0.
            val params = CommentPageParam().withAwemeId(feedData.aweme.awemeId)
                .withAuthorOpenId(feedData.aweme.author?.openId ?: "")
                .withEnableComment(feedData.aweme.isCommentable)
                .withCommentCount(feedData.aweme.statistics?.commentCount ?: 0L)
                .withFollowerCount(feedData.aweme.author?.fanCount)
                .setIsFamiliar(if (feedData.aweme.isFamiliar) 1 else 0)
                .withEventType(viewModel.getPageKey())
                .withImprId(feedData.aweme.impressionInfo?.imprId ?: "")
                .withHostRawData(feedData.aweme.rawData?.rawData ?: "")
                .withPreviousPage(viewModel.getPageConfig2().previousPage ?: "")
                .withGroupSource(if (feedData.aweme.isOrigin) "origin" else "sdk")
                .withBottomMargin(viewModel.getPageConfig2().commentBottomMargin)

            // Opening the dialog sets initialIndex to 1 and stops autoplay, and closing it sets 0
            // and reopens autoplay.
            val visibilityListener = object : BottomSheetVisibilityListener {
                override fun onShow() {
                    viewModel.initialIndex.value = 1
                    AutoPlayEvents.stopAutoPlay()
                    AoLog.debug("comment", "open comment")
                }

                override fun onHide() {
                    viewModel.initialIndex.value = 0
                    AutoPlayEvents.reopenAutoPlay()
                    AoLog.debug("comment", "close comment")
                }

            }
            // counterObserver later compares this feedItem with the bound item to decide whether
            // to count a new comment.
            CommentCommonDataViewModel.get(pageOwner.viewModelStoreOwner)?.content = viewModel.getPageKey()
            CommentCommonDataViewModel.get(pageOwner.viewModelStoreOwner)?.feedItem = feedData.aweme

            // Only the first event creates the controller and calls show(). Later events reuse the
            // existing dialog.
            if (commentController == null) {
                commentController =

                    CommentDialogController(activity,pageOwner, params, visibilityListener, object : GestureCallback {
                        // The same instance is filled and posted on every move, so observers of
                        // recommendData receive one shared object.
                        private val scalingParams = VideoScalingParams(0f, 0f, 0, null, null)

                        // Each drag posts the shown and total heights, with scaleRatio fixed at 0,
                        // onlyTransY off and vertical video scaling on.
                        override fun onMove(showHeight: Float, totalHeight: Float) {
                            scalingParams.showHeight = showHeight
                            scalingParams.totalHeight = totalHeight
                            scalingParams.scaleRatio = 0f
                            scalingParams.onlyTransY = false
                            scalingParams.scaleVerticalVideo = true
                            viewModel.recommendData.setValue(scalingParams)
                        }
                    })
                commentController?.show()
            }
            // Runs for both a new and an existing controller, so the reused dialog always gets the
            // current listener, params and model.
            commentController?.bindOwner(visibilityListener)
            commentController?.updateComments(params, model)

            // If the dialog is already showing, nothing else happens. Otherwise the controller
            // resumes, and feed show info is reported only when the event value is false.
            if (commentController?.isShowing() == true) return@Observer
            commentController?.resume()
            if (!it) AosEventReporter.reportFeedShowInfo(viewModel, feedData)
        })
    }

    fun setCommentEnabled(enabled: Boolean) {
        // Goes through the event, which in turn triggers the enabled observer registered in
        // onInitialize.
        event.setEnabled(enabled)
    }


    protected fun bindFeedData(data: FeedItemState) {

        // Any one of these three conditions hides the element and leaves feedData unchanged.
        if (!AosExtConfig.instance.getCommentConfig().isEnableComment || !viewModel.getPageConfig2().showComment || viewModel.getPageConfig2().isTeenagerModel) {
            hide()
            return
        }

        show()

        feedData = data
        // When statistics are missing, the count comes from reportException called with 0L.
        model.setCommentCount(data.aweme.statistics?.commentCount ?: reportException(0L))
        // Runs on every allowed bind. LifecycleRegistry ignores an observer instance that is
        // already added.
        pageOwner.lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        // LiveData ignores a second observe of the same observer with the same owner, so repeated
        // binds keep a single subscription.
        CommentInputContentViewModel.get(pageOwner.viewModelStoreOwner).counter.observe(pageOwner.lifecycleOwner, counterObserver)
    }


    override fun onStart() {
        // Removes the lifecycle observer, and the next allowed bind adds it back.
        pageOwner.lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is hidden only if it is showing, so destroying the element with the dialog
        // closed leaves the controller untouched.
        if (commentController?.isShowing()  == true) {
            commentController?.hide()
        }
    }

    /**
     * 评论区是否处于展开状态
     * true 处于展开状态，已关闭
     * false 未处于展开状态，无操作
     */
    fun dismissCommentPanel(): Boolean {
        // This path calls release() rather than hide(), unlike onDestroy.
        if (commentController?.isShowing() == true) {
            commentController!!.release()
            return true
        }
        return false
    }


}

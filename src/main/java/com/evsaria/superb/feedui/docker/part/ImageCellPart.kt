/*
 * Binds a feed cell's image grid into a reusable item view and lets that grid act as a GIF player
 * in feed autoplay. bind stores the docker context and the cell, and resets the duplicate alert
 * and the show cap. If the thumbnail and image lists are missing or differ in length, it hides the
 * container. Otherwise it fills the MultiImageView and wires three listeners: image taps open a
 * preview, GIF starts are logged, and container taps open a detail page. play and stop drive the
 * grid's GifPlayController and set or clear this part on the AutoPlayController that bind obtains.
 */
package com.evsaria.superb.feedui.docker.part

import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import android.graphics.Rect
import android.view.View
import android.view.ViewStub
import com.evsaria.android.i_detail.builder.DetailSchemaBuilder
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.RePostOriginItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.supvideoview.manager.VideoPlayerManager
import com.evsaria.android.uikit.base.IItemVisibilityListener
import com.evsaria.android.uikit.widget.GifPlayController
import com.evsaria.android.uikit.widget.MultiImageView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.ViewHelper
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.FeedUIService
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.util.ClickEventReporter
import com.evsaria.superb.feedui.util.FeedSettings
import com.evsaria.superb.feedui.widget.FeedWidgetUtils
import com.evsaria.superb.i_feedui.listener.FeedCellProvider
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui_common.DefaultActionArea
import com.evsaria.superb.i_feedui_common.interfaces.IAutoPlay
import com.evsaria.superb.i_feedui_common.interfaces.IPageVisibilityProvider
import com.evsaria.superb.m_feedui_common.widget.FeedCellClickListener
import com.evsaria.superb.video.controller.AutoPlayController

/**
 * The suppression covers doClick, which declares feedCell again as a local so the null check
 * smart-casts it.
 */
@Suppress("NAME_SHADOWING")
open class ImageCellPart(itemView: View, val dependencyCenter: DependencyContainer) : IItemVisibilityListener, IAutoPlay {

    private val containerView: View = itemView.findViewById(containerViewId)
    private val multiImageView: MultiImageView = containerView.findViewById(multiImageViewId)
    /**
     * Nullable because the layout may not contain this stub; it is inflated at most once per view.
     */
    private val duplicateAlertStub: ViewStub? = itemView.findViewById(R.id.feedui_cell_stage_duplicate_alert_container)
    /**
     * Keeps the inflated alert so later binds reuse it; stays null when the stub is absent.
     */
    private var duplicateAlertView: View? = null
    /**
     * Replaced on every bind; until the first bind it is null, so play and stop only drive the
     * GIFs.
     */
    private var videoPlayController: AutoPlayController? = null
    private var dockerContext: DockerContext? = null
    private var feedCell: AbsFeedCell? = null

    init {
        // The grid's own autoplay is switched off, so GIFs start through play.
        multiImageView.setAutoPlay(false)
    }

    open val multiImageViewId: Int
        get() = R.id.feedui_cell_image_content

    open val containerViewId: Int
        get() = R.id.feedui_fl_cell_data_container

    open fun bind(dockerContext: DockerContext, feedCell: AbsFeedCell?) {
        this.dockerContext = dockerContext
        this.feedCell = feedCell
        // A ViewStub has no parent once inflated, so only the first bind of a view inflates it.
        if (duplicateAlertStub?.parent != null) {
            duplicateAlertView = duplicateAlertStub.inflate()
        }
        // Hidden on every bind so a reused view does not keep the previous cell's alert;
        // bindAlertView below may show it again.
        duplicateAlertView?.visibility = View.GONE
        multiImageView.setImgLimitMode(imageLimitMode)
        // No cap (0) unless image style 1 sets one below, so a reused view drops an earlier cell's cap.
        multiImageView.setMaxShowCount(0)

        if (feedCell is ItemFeedCell) {
            val cellUICtrl = feedCell.feedItem?.cellUICtrl
            if (cellUICtrl?.imageStyle == 1) {
                multiImageView.setMaxShowCount(3)
            }
        }
        videoPlayController = AutoPlayController.obtain(dockerContext)
        val imageUrls = FeedCellUtils.helper.getMultiThumb(feedCell)
        val imageInfos = FeedCellUtils.helper.getMultiImage(feedCell)
        // Thumbnails and infos are paired by index. A null, empty or mismatched pair, such as 4
        // urls and 3 infos, hides the grid. The container click and GIF listeners are then cleared
        // so a recycled view keeps no handlers from an earlier cell.
        if (imageUrls.isNullOrEmpty() || imageInfos.isNullOrEmpty() || imageUrls.size != imageInfos.size) {
            multiImageView.visibility = View.GONE
            containerView.visibility = View.GONE
            containerView.setOnClickListener(null)
            multiImageView.gifPlayController.setOnGifVisibleListener(null)
            return
        }
        containerView.visibility = View.VISIBLE

        FeedWidgetUtils.bindAlertView(dockerContext, "", duplicateAlertView, feedCell, false)

        // Snapshot of the infos taken at bind; each tap also copies the urls into a new list for
        // the preview.
        val imageInfoCopy = ArrayList(imageInfos)
        multiImageView.setOnItemViewClickListener(object : MultiImageView.OnItemViewClickListener {
            override fun onItemViewClick(holder: MultiImageView.ItemViewHolder) {

                // When this returns true, the tap opens no preview and sends no image-click event.
                if (FeedUIService.inst().feedUIDepend.interceptCellClick(multiImageView.context, feedCell, DefaultActionArea.IMAGE)) {
                    return
                }

                if (feedCell != null) {
                    // The preview opens on the tapped image's index; clubId is an empty string
                    // when the cell has no club info.
                    val position = holder.index
                    val clubInfo = FeedCellUtils.helper.getClubInfo(feedCell)
                    val clubId = if (clubInfo != null) clubInfo.clubId.toString() else ""
                    ClickEventReporter.openImagePreview(
                            dockerContext, ArrayList(imageUrls), imageInfoCopy, position, ViewHelper.getChildBoundsInWindow(multiImageView), dockerContext.getDockerDependency(IFragmentInfoProvider::class.java)?.listId,
                            FeedCellUtils.helper.getFeedItem(feedCell)?.source, "", feedCell.requestId, multiImageView, true, false, clubId,
                            canDownload(feedCell), null, true, false)
                    // Sent after the preview is requested, and skipped when no CellEventListener
                    // is registered in the container.
                    dependencyCenter.resolve(DockerPartContract.CellEventListener::class.java)?.onImageClick()
                }
            }
        })
        // Runs before setImages, so subclass settings are in place when the images load.
        prepareMultiImageView(multiImageView)
        multiImageView.setImages(imageUrls, imageInfos)
        multiImageView.gifPlayController.setOnGifVisibleListener(object : GifPlayController.GifPlayListener {
            override fun onPlayStateChanged(state: Boolean, uri: String, index: Int) {
                // Only start events (state true) are logged, and only when the page-visibility
                // dependency exists and reports the page as visible.
                if (!state) {
                    return
                }
                if (feedCell == null) {
                    return
                }
                val pageVisibilityProvider = dockerContext.getDockerDependency(IPageVisibilityProvider::class.java)
                        ?: return
                val logController = dockerContext.getDockerDependency(IFeedLogController::class.java).takeIf { pageVisibilityProvider.isPageVisible }
                logController?.logGifPlay(feedCell.requestId, feedCell.cellId, feedCell.cellType, uri)
            }
        })

        multiImageView.visibility = View.VISIBLE
        containerView.setOnClickListener(object : FeedCellClickListener(feedCell) {
            override fun doClick(v: View) {
                val feedCell = feedCell
                // Cells without a positive id are ignored, so a cell with id 0 opens nothing.
                if (feedCell == null || feedCell.cellId <= 0) {
                    return
                }
                // Pauses all video players before opening the detail page, but only when the
                // docker context has an activity.
                dockerContext.activity?.let { VideoPlayerManager.pauseAll() }
                val detailSchemaCreator = DetailSchemaBuilder.create()
                // For a reposted original inside a comment card, the comment id is passed to the
                // detail schema; a missing or 0 id is not set.
                if (feedCell is RePostOriginItemFeedCell) {
                    val commentCell = dependencyCenter.resolve(FeedCellProvider::class.java)?.cell as? CommentFeedCell
                    val beRepliedId = commentCell?.comment?.commentId ?: 0L
                    if (beRepliedId > 0) {
                        detailSchemaCreator.setCommentId(beRepliedId.toString())
                    }
                }
                //9 为回复卡片类型，非回复卡片用content标识内容点击
                if (feedCell.cellType == 9) {
                    // The cast assumes type 9 cells are ReplyFeedCell; on this path the schema
                    // built above is not used.
                    ClickEventReporter.openReplyDetail(dockerContext, feedCell as ReplyFeedCell)
                } else {
                    detailSchemaCreator.setSource("content")
                    ClickEventReporter.openCellDetail(dockerContext, feedCell, detailSchemaCreator)
                }
            }
        })
    }

    /**
     * Only comment and item cells can allow download; any other cell, or a missing flag, gives
     * false.
     */
    private fun canDownload(feedCell: AbsFeedCell?): Boolean {
        return when (feedCell) {
            is CommentFeedCell -> FeedCellUtils.helper.getComment(feedCell)?.canDownload ?: false
            is ItemFeedCell -> feedCell.feedItem?.isCanDownload ?: false
            else -> false
        }
    }

    override fun interceptPlay(): Boolean {
        return false
    }

    override fun play() {
        // Registers this part as the controller's current item before starting the GIFs; stop
        // clears it in the same way.
        videoPlayController?.setPlayingItem(this)
        multiImageView.gifPlayController.play()
    }

    override fun isPlaying(): Boolean {
        return multiImageView.gifPlayController.isPlaying()
    }

    override fun stop() {
        videoPlayController?.setPlayingItem(null)
        multiImageView.gifPlayController.stop()
    }

    override fun isStarted(): Boolean {
        return multiImageView.gifPlayController.isStarted()
    }

    /**
     * Always false, so this content is never reported as finished.
     */
    override fun isComplete(): Boolean {
        return false
    }

    override fun onFocus() {

    }

    override fun onLoseFocus() {

    }

    override fun onRealLoseFocus() {

    }

    override fun canAutoPlay(): Boolean {
        // The grid is visible only after a bind that set images, so a hidden grid never autoplays.
        return multiImageView.getVisibility() == View.VISIBLE && multiImageView.gifPlayController.canAutoPlay()
    }

    /**
     * Returns false when no part of the grid is on screen, as View.getGlobalVisibleRect does.
     */
    override fun getAutoPlayContentGlobalRect(rect: Rect): Boolean {
        return multiImageView.getGlobalVisibleRect(rect)
    }

    override fun getContentTotalHeight(): Int {
        // Measured height, which is 0 before the first measure pass.
        return multiImageView.measuredHeight
    }

    fun getMultiImageView(): MultiImageView {
        return multiImageView
    }

    /**
     * Only becoming visible is passed on, so the alert helper reacts when the cell scrolls into
     * view; hiding does nothing.
     */
    override fun onItemVisibilityChanged(visible: Boolean) {
        if (visible) {
            FeedWidgetUtils.onAlertViewVisible(duplicateAlertView, dockerContext, feedCell)
        }
    }

    /**
     * Subclasses can change the grid here; it runs after the item click listener is set and before
     * the images are loaded.
     */
    open fun prepareMultiImageView(multiImageView: MultiImageView) {}

    companion object {
        private val TAG = ImageCellPart::class.java.simpleName
        /**
         * Read once when the class loads and shared by every instance, so each bind applies the
         * same mode.
         */
        private var imageLimitMode = FeedSettings.getImageLimitMode()
    }
}

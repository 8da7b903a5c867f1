/*
 * Builds a full-screen dialog that the user cannot touch or focus, fills it with a feed item's
 * header and some of its comments, and captures that layout as a Bitmap for a share image. The
 * constructor runs setupWindow and then populateContent. populateContent picks the source item
 * cell and the comments, registers comment dependencies on the DockerContext, and feeds docker
 * data into a RecyclerView. Its layout manager places every row at once and grows the window to
 * the full height. showAndSaveDelayed or showAndSave then checks canShare, posts a snapshot task
 * on share_view_container, and dismisses the dialog.
 */
package com.evsaria.android.m_sharecontroller.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.DeviceUtils
import com.bytedance.common.utility.UIUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.i_comment.callback.CommentDependency
import com.evsaria.android.i_sharecontroller.CommentShareDependency
import com.evsaria.android.mi.feed.repo.FeedCellTypes
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.module.m_sharecontroller.R
import com.evsaria.android.uikit.TiledBitmapDrawable
import com.evsaria.android.uikit.base.dialog.BaseDialog
import com.evsaria.android.utils.LiteModeUtils
import com.evsaria.android.utils.TimeFormatUtils
import com.evsaria.android.utils.ViewSnapshot
import com.evsaria.superb.dockerbase.DockerDataFactory
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.dockerbase.misc.ICellData
import kotlin.TypeCastException

/**
 * commentList is an optional list of already-built comment rows; when it yields nothing usable,
 * rows built from the selected comments are shown instead. isLongPicShare relaxes the long-picture
 * check and makes the comment dependency return the shared comment.
 */
class ShareImageDialog(
    private val dockerContext: DockerContext,
    val feedCell: AbsFeedCell,
    private var commentList: List<IDockerData<*>>? = null,
    val isLongPicShare: Boolean = false
) : BaseDialog(dockerContext, R.style.share_view_style) {
    /**
     * Becomes false whenever populateContent finds no shareable source; both show methods read it
     * to decide between capturing and dismissing.
     */
    private var canShare = true

    init {
        // The window must be set up first, because populateContent looks up views inside the
        // content view that setupWindow installs.
        setupWindow()
        populateContent()
    }

    /**
     * Sizes the window to the screen, removes dim, animation, padding and background, and blocks
     * touch and focus, so the dialog only serves as a render surface for the snapshot.
     */
    private fun setupWindow() {
        setContentView(R.layout.share_outside_pic_generator)
        val params = window?.attributes
        params?.width = DeviceUtils.getScreenWidth(context)
        params?.height = DeviceUtils.getScreenHeight(context)
        params?.type = 1998
        window?.setDimAmount(0f)
        window?.setWindowAnimations(0)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The edited attributes are written back in one assignment; changing the copy alone would
        // not affect the window.
        window?.attributes = params
        window?.addFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
    }

    private fun populateContent() {
        // Registered before any early return, so this dependency is present even when sharing is
        // refused.
        dockerContext.addDockerDependency(EmptyCommentCallback())
        
        // 空视图高度设置
        findViewById<View>(R.id.empty_view).apply {
            // The placeholder view is made one screen tall, which pushes the content down inside
            // the layout.
            layoutParams = layoutParams.apply {
                height = DeviceUtils.getScreenHeight(context)
            }
        }

        // Logo图片设置
        findViewById<ImageView>(R.id.bottom_logo).apply {
            // Lite mode switches the bottom logo, the slogan text and the top logo to their lite
            // resources. Only the lite slogan formats in the app name.
            setImageDrawable(
                if (LiteModeUtils.isLiteMode()) {
                    resources.getDrawable(R.drawable.share_bottom_logo_lite)
                } else {
                    resources.getDrawable(R.drawable.share_bottom_logo)
                }
            )
        }

        // 分享文本设置
        findViewById<TextView>(R.id.bottom_slogan).apply {
            text = if (LiteModeUtils.isLiteMode()) {
                String.format(
                    resources.getString(R.string.share_tips_market_lite),
                    AppConfig.getAppName()
                )
            } else {
                resources.getString(R.string.share_tips_market)
            }
        }

        // 顶部logo设置
        findViewById<ImageView>(R.id.top_log_view).apply {
            setImageDrawable(
                if (LiteModeUtils.isLiteMode()) {
                    resources.getDrawable(R.drawable.share_top_logo_lite)
                } else {
                    resources.getDrawable(R.drawable.share_top_logo)
                }
            )
        }

        // 水印设置
        findViewById<ImageView>(R.id.share_water_mark).apply {
            // The watermark bitmap is wrapped in a TiledBitmapDrawable, so it repeats across the
            // image view instead of stretching.
            setImageDrawable(
                TiledBitmapDrawable(
                    BitmapFactory.decodeResource(resources, R.drawable.share_log_water_mark)
                )
            )
        }

        // Comment cells resolve to their root item cell from the memory cache. Any other cell must
        // itself be an ItemFeedCell.
        val commentFeedCell = feedCell as? CommentFeedCell
        val sourceFeedCell: AbsFeedCell
        val selectedComments: List<Comment>

        if (commentFeedCell != null) {
            val feedCellService = ServiceManager.getService(IFeedCellService::class.java)
            // The lookup uses the comment item's cellType, or 1 when the item or its type is null,
            // together with the root cell id of feedCell.
            val rootCell = feedCellService?.getFeedCellFromMemoryCache(
                commentFeedCell.comment.item?.cellType ?: 1, 
                FeedCellUtils.helper.getRootCellId(feedCell)
            )?.data
            if (rootCell != null) {
                sourceFeedCell = rootCell
            } else {
                // The second lookup runs only when the first misses and the cellType is 23. It
                // retries with type 1, and if that also misses, sharing is refused.
                val itemCell = if (commentFeedCell.comment.item?.cellType == 23) {
                    feedCellService?.getFeedCellFromMemoryCache(
                        1, 
                        FeedCellUtils.helper.getRootCellId(feedCell)
                    )?.data
                } else {
                    null
                }
                if (itemCell != null) {
                    sourceFeedCell = itemCell
                } else {
                    canShare = false
                    return
                }
            }
            // Sharing is refused when the resolved source is not an ItemFeedCell, when it needs a
            // long picture and this dialog is not one, or when a block reason exists.
            if (sourceFeedCell !is ItemFeedCell || 
                FeedCellUtils.helper.needsLongPicShare(sourceFeedCell) && !isLongPicShare || 
                FeedCellUtils.helper.getBlockReason(sourceFeedCell) != null) {
                canShare = false
                return
            }
            selectedComments = listOf(commentFeedCell.comment)
            // In long-picture mode, getComment exposes the shared comment to rows that read
            // CommentShareDependency; otherwise it returns null.
            dockerContext.addDockerDependency(object : CommentShareDependency {
                override fun getComment(): Comment? {
                    return if (isLongPicShare) {
                        feedCell.comment
                    } else {
                        null
                    }
                }
            })
        } else {
            val itemCell = feedCell as? ItemFeedCell
            if (itemCell == null || FeedCellUtils.helper.getBlockReason(feedCell) != null) {
                canShare = false
                return
            }
            sourceFeedCell = itemCell
            // Only comments whose commentStatus equals 5 are kept. A null feedItem or a null list
            // gives an empty selection.
            selectedComments = itemCell.feedItem?.comments
                ?.filter { it.commentStatus == 5 }
                ?: emptyList()
            dockerContext.addDockerDependency(object : CommentShareDependency {
                override fun getComment(): Comment? = null
            })
        }

        // 时间设置
        findViewById<TextView>(R.id.share_post_generate_time).apply {
            text = context.getString(
                R.string.share_post_generate, 
                TimeFormatUtils.formatFullTime(System.currentTimeMillis())
            )
        }

        // The two managers are looked up by key: the first builds the header row and the second
        // builds the comment rows.
        val detailCellManager = DockerDataFactory.Provider.get("detail_header_area")
        val commentDockerDataManager = DockerDataFactory.Provider.get("comment_cell_manager")

        // Each selected comment is turned into a comment cell and then into docker data; a null
        // result throws instead of being skipped.
        val commentDockerDataList = selectedComments.map { comment ->
            commentDockerDataManager.createDockerData(
                FeedCellUtils.helper.createCommentCell(comment) as ICellData
            ) ?: throw TypeCastException("null cannot be cast to non-null type com.evsaria.superb.dockerbase.dockerData.IDockerData<*>")
        }

        // Comment-ad cells are removed first. An empty result gives null, so commentDockerDataList
        // is used instead.
        val filteredComments = commentList?.filter { 
            (it.cellData as? AbsFeedCell)?.cellType != FeedCellTypes.commentAd 
        }?.let { filtered ->
            if (filtered.isNotEmpty()) {
                // At most six rows are taken. For a comment share, the row with the shared
                // commentId is then dropped.
                val limitedList = filtered.subList(0, minOf(filtered.size, 6))
                if (feedCell is CommentFeedCell) {
                    limitedList.filter { 
                        (it.cellData as? CommentFeedCell)?.comment?.commentId != 
                        feedCell.comment.commentId 
                    }
                } else {
                    limitedList
                }?.let { finalList ->
                    if (finalList.size >= 6) {
                        finalList.subList(0, 5)
                    } else {
                        // An empty list after dropping is still used, so the fallback is not
                        // reached. A FixedCommentProvider holding the current shared comment is
                        // registered instead.
                        if (finalList.isEmpty()) {
                            dockerContext.addDockerDependency(
                                FixedCommentProvider(
                                    dockerContext.getDockerDependency(CommentShareDependency::class.java)?.getComment()
                                )
                            )
                        }
                        finalList
                    }
                }
            } else {
                null
            }
        } ?: commentDockerDataList

        // The header row always comes first in the adapter, followed by the chosen comment rows.
        val headerDockerData = detailCellManager.createDockerData(sourceFeedCell as ICellData) ?: return
        val combinedList = ArrayList<IDockerData<*>>().apply {
            add(headerDockerData)
            addAll(filteredComments)
        }

        findViewById<RecyclerView>(R.id.share_content_container).apply {
            adapter = ShareAdapter(this@ShareImageDialog.dockerContext).apply {
                addData(combinedList)
            }
            setHasFixedSize(false)
            // Item animations are turned off so that rows appear in their final state for the
            // capture.
            itemAnimator = null
            layoutManager = object : LinearLayoutManager(dockerContext) {
                private var currentY = 0
                
                // Any value passed in is ignored and auto-measure stays on.
                override fun setAutoMeasureEnabled(autoMeasureEnabled: Boolean) {
                    super.setAutoMeasureEnabled(true)
                }

                // Pre-layout passes are skipped. After the normal pass, all views are scrapped and
                // re-placed by layoutItems.
                override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                    if (state?.isPreLayout != true) {
                        super.onLayoutChildren(recycler, state)
                        if (recycler != null) {
                            detachAndScrapAttachedViews(recycler)
                            layoutItems(recycler)
                        }
                    }
                }

                // Every adapter position is laid out in one vertical stack from y = 0, whether or
                // not it would fit on screen, and the summed height is then applied to the window.
                private fun layoutItems(recycler: RecyclerView.Recycler) {
                    var top = 0
                    currentY = 0

                    for (i in 0 until itemCount) {
                        val view = recycler.getViewForPosition(i)
                        addView(view)
                        measureChildWithMargins(view, 0, 0)
                        
                        val width = getDecoratedMeasuredWidth(view)
                        val height = getDecoratedMeasuredHeight(view)
                        
                        calculateItemDecorationsForChild(view, Rect())
                        // Each row spans from the left edge to its own measured width, and its top
                        // is the sum of the heights of the rows above it.
                        layoutDecorated(view, 0, currentY, width, currentY + height)
                        
                        currentY += height
                        top += height
                    }
                    
                    // Total height is the sum of row heights, plus the logo and slogan heights,
                    // minus the detail title bar height, plus one screen height and 48 dp.
                    // Example: rows 1200 + logo 100 + slogan 60 − title 90 + screen 2000 + 48 dp
                    // at density 3 (144) gives 3414 px.
                    top += this@ShareImageDialog.context.resources.getDimension(R.dimen.share_post_logo_height).toInt() +
                           this@ShareImageDialog.context.resources.getDimension(R.dimen.share_post_slogan_height).toInt() -
                           this@ShareImageDialog.context.resources.getDimension(R.dimen.title_bar_height_detail).toInt() +
                           DeviceUtils.getScreenHeight(this@ShareImageDialog.context) +
                           UIUtils.dip2Px(this@ShareImageDialog.context, 48f).toInt()
                    
                    // Both the content view and the window receive the same height, so the
                    // container can hold every laid-out row.
                    this@ShareImageDialog.findViewById<ViewGroup>(android.R.id.content)?.apply {
                        layoutParams = layoutParams.apply {
                            height = top
                        }
                    }
                    
                    window?.attributes = window?.attributes?.apply {
                        height = top
                    }
                }
            }
        }
    }

    /**
     * 显示对话框并延迟截图
     *
     * @param callback 可选的图片处理回调
     * @return 是否可以分享
     */
    fun showAndSaveDelayed(callback: ((Bitmap) -> Unit)?): Boolean {
        // The dialog is shown before canShare is checked, so it is always shown and then dismissed
        // right away when sharing is refused.
        show()
        if (canShare) {
            findViewById<RelativeLayout>(R.id.share_view_container).apply {
                // The capture runs 500 ms after posting on the container's message queue. The task
                // dismisses the dialog after capturing.
                postDelayed(DelayedSaveTask(this, this@ShareImageDialog, callback), 500)
            }
        } else {
            dismiss()
        }
        return canShare
    }

    /**
     * 截取分享视图图片
     *
     * @param callback 可选的图片处理回调
     * @return 是否可以分享
     */
    fun showAndSave(callback: ((Bitmap) -> Unit)?): Boolean {
        // Unlike showAndSaveDelayed, this method does not call show and posts the capture with no
        // delay.
        if (canShare) {
            findViewById<RelativeLayout>(R.id.share_view_container).apply {
                post(SaveTask(this, this@ShareImageDialog, callback))
            }
        } else {
            dismiss()
        }
        return canShare
    }

    /**
     * Captures the container through ViewSnapshot, passing the optional callback along, and then
     * dismisses the dialog.
     */
    class DelayedSaveTask(
        private val container: RelativeLayout,
        private val dialog: ShareImageDialog,
        private val callback: ((Bitmap) -> Unit)?
    ) : Runnable {
        override fun run() {
            ViewSnapshot.captureView(container, callback)
            dialog.dismiss()
        }
    }

    /**
     * Does the same work as DelayedSaveTask and differs only in being posted without a delay.
     */
    class SaveTask(
        private val container: RelativeLayout,
        private val dialog: ShareImageDialog,
        private val callback: ((Bitmap) -> Unit)?
    ) : Runnable {
        override fun run() {
            ViewSnapshot.captureView(container, callback)
            dialog.dismiss()
        }
    }

    /**
     * Implements CommentDependency without overriding anything; it is registered on the
     * DockerContext at the start of populateContent.
     */
    class EmptyCommentCallback : CommentDependency

    /**
     * Returns the same comment given at construction, which may be null; it is registered only
     * when the limited comment list ends up empty.
     */
    class FixedCommentProvider(
        private val fixedComment: Comment?
    ) : CommentShareDependency {
        override fun getComment(): Comment? = fixedComment
    }
}

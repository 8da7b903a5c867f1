/*
 * Shows up to a list of highlighted comments under a feed cell, using one of two row layouts
 * chosen by a style value that is read once per part: style 1 uses the older GodCommentViewHolder
 * rows, and any other value uses U2GodCommentViewHolder rows. bindDockerCell does the full bind:
 * it resizes the row container to the comment count and binds each row through the holder stored
 * in the view's tag. bindCell later updates the same cell in place by diffing the rows. Rows are
 * pulled from and returned to a small queue shared through the RecyclerView's tag. Visibility
 * callbacks start and stop the banner animator and let each row holder log how long it was on
 * screen. bindDockerCell must run first, because bindCell compares against the stored feedCell and
 * needs the stored dockerContext.
 */
package com.evsaria.superb.feedui.docker.part

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.facebook.imagepipeline.common.ResizeOptions
import com.ss.android.article.base.ui.multidigg.IMultiDiggClickView
import com.ss.android.article.base.ui.multidigg.MultiDiggView
import com.ss.android.article.base.ui.multidigg.OnMultiDiggClickListener
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.base.model.Medal
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.richtext.ClickableTextListener
import com.evsaria.android.i_comment.callback.CommentIdListener
import com.evsaria.android.i_detail.builder.DetailSchemaBuilder
import com.evsaria.android.manager.DiggSoundPlayer
import com.evsaria.android.manager.ViewPreloader
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AlbumFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.EpisodeFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.callback.FeedTabProvider
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.uikit.avatar.FrameAvatarView
import com.evsaria.android.uikit.base.ImageViewUtils
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.image.ImageRequestBuilderParamWithoutUri
import com.evsaria.android.uikit.lottie.LottieCache
import com.evsaria.android.uikit.widget.ClickMovementMethod
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.uikit.widget.MedalEntranceView
import com.evsaria.android.uikit.widget.MultiImageView
import com.evsaria.android.utils.CommentBadgeUtils
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.NumberFormatter
import com.evsaria.android.utils.RichTextBuilder
import com.evsaria.android.utils.SchemaIdParser
import com.evsaria.android.utils.ViewHelper
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.util.ClickEventReporter
import com.evsaria.superb.feedui.util.DetailParamsHelper
import com.evsaria.superb.feedui.util.FeedUiConfig
import com.evsaria.superb.feedui.FeedUIService
import com.evsaria.superb.feedui.view.U2GodCommentLayout
import com.evsaria.superb.feedui.widget.multimargin.MultiMarginBuilder
import com.evsaria.superb.feedui.widget.multimargin.MultiMarginHelper
import com.evsaria.superb.i_feedui.listener.FeedCellView
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui.docker.depend.MultiDiggProvider
import com.evsaria.superb.i_feedui_common.DefaultActionArea
import com.evsaria.superb.i_feedui_common.interfaces.FeedDockerDependency
import com.evsaria.superb.m_feedui_common.util.CommentAnimator
import com.evsaria.superb.m_feedui_common.util.FeedActionManager
import com.evsaria.superb.m_feedui_common.util.RewardCoinManager
import com.evsaria.superb.m_feedui_common.view.GodBannerView
import com.evsaria.superb.m_feedui_common.widget.FeedCellClickListener
import com.evsaria.superb.video.VideoDataUtils
import java.util.ArrayDeque
import java.util.Queue

/**
 * Registers itself in the dependency container as the DockerPart, so other parts of the same cell
 * can resolve it; the container is also used to look up click interceptors and comment-id
 * listeners.
 */
class BottomCommentPart(itemView: View, val dependencyCenter: DependencyContainer) : DockerPartContract.DockerPart, FeedCellView {

    /**
     * Queue of detached comment row views. It is shared by every part bound in the same
     * RecyclerView, because bindDockerCell stores it as a tag on the list; it stays null until the
     * first bind.
     */
    private var commentViewCache: Queue<View>? = null
    private val divider: View
    private val bottomCommentContainer: View
    private val godCommentIcon: View
    private val godBanner: GodBannerView
    private val commentContainer: LinearLayout
    private val avatarSize: Int
    /**
     * Drives the god banner; it is rebound on each bindDockerCell and started or stopped from
     * setPlaybackActive.
     */
    private val commentAnimator: CommentAnimator = CommentAnimator.create()

    private var dockerContext: DockerContext? = null
    /**
     * The cell from the latest bindDockerCell; bindCell only takes its incremental path when the
     * incoming cell has the same cellId as this one.
     */
    private var feedCell: AbsFeedCell? = null

    /**
     * Margin rule for the comment container: the base margin normally, and half of it when the
     * preceding sibling is the reference, topic or drainage part.
     */
    private val multiMargin: MultiMarginBuilder
    /**
     * Set by collapseComments and cleared on every full bind; while it is true, bindCell does not
     * make the container visible again.
     */
    private var commentsCollapsed = false
    private var animatorSet: AnimatorSet? = null
    /**
     * False once this cell has no comments to show; collapseComments checks it and does nothing
     * when there is nothing visible to collapse.
     */
    private var commentVisible = true

    /**
     * Evaluated lazily on first access and then fixed for the lifetime of this part. A value of 1
     * selects the old row layout; 2 and 3 also change what a tap on a comment's image or video
     * does in bindU2Comment.
     */
    private val SETTING_GOD_COMMENT_STYLE: Int by lazy { CommentUtils.commentStyleFromAB() }

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(itemView.context) }

    init {
        divider = itemView.findViewById(R.id.god_comment_divider_u2)
        bottomCommentContainer = itemView.findViewById(R.id.feedui_fl_part_bottom_comment)
        godCommentIcon = itemView.findViewById(R.id.feedui_iv_bottom_comment_god_comment_icon)
        godBanner = itemView.findViewById(R.id.feedui_gbv_bottom_comment_god_banner)
        commentContainer = itemView.findViewById(R.id.feedui_ll_part_bottom_comment_item_container)
        avatarSize = itemView.resources.getDimensionPixelSize(R.dimen.feedui_cell_comment_user_avatar_size)

        // The builder is keyed on the comment container id, and each addMargin names a
        // neighbouring part id that gets the half margin instead of the base margin.
        multiMargin = MultiMarginBuilder.Builder(R.id.feedui_fl_part_bottom_comment)
                .setBaseMargin(itemView.resources.getDimensionPixelSize(R.dimen.feedui_cell_part_margin))
                .addMargin(R.id.feedui_fl_cell_reference_container, itemView.resources.getDimensionPixelSize(R.dimen.feedui_cell_part_margin_half))
                .addMargin(R.id.feedui_fl_cell_part_topic, itemView.resources.getDimensionPixelSize(R.dimen.feedui_cell_part_margin_half))
                .addMargin(R.id.feedui_fl_cell_part_drainage, itemView.resources.getDimensionPixelSize(R.dimen.feedui_cell_part_margin_half))
                .build()

        // Registration happens in the constructor, so the part can be resolved before any cell is
        // bound.
        dependencyCenter.register(DockerPartContract.DockerPart::class.java, this)

        // The non-1 branch strips the badge icon, background and paddings so the U2 rows sit
        // flush, and shows the divider line that the old style hides.
        if (SETTING_GOD_COMMENT_STYLE != 1) {
            // U2样式
            godCommentIcon.visibility = View.GONE
            bottomCommentContainer.background = itemView.context.getDrawable(android.R.color.transparent)
            bottomCommentContainer.setPadding(0, 0, 0, 0)
            commentContainer.setPadding(0, 0, 0, 0)
            divider.visibility = View.VISIBLE
        } else {
            divider.visibility = View.GONE
        }
    }

    /**
     * Full bind for a newly attached cell. It resets visibility state, finds or creates the shared
     * view cache, sizes the row container to the comment list, binds each row, then decides
     * between collapsed and visible and applies margins and the banner. If there is nothing to
     * show, it hides the container and returns every row to the cache.
     */
    override fun bindDockerCell(context: DockerContext, cell: AbsFeedCell?) {
        this.dockerContext = context
        this.feedCell = cell
        commentVisible = true

        commentAnimator.bind(godBanner, this.dockerContext, cell)

        // The cache is looked up only once per part. The first part in a list creates an
        // ArrayDeque and stores it on the RecyclerView, so later parts reuse the same queue. If
        // there is no RecyclerView, the queue stays private to this part.
        if (commentViewCache == null) {
            val feedDockerDependency = context.getDockerDependency(FeedDockerDependency::class.java)
            val recyclerView = feedDockerDependency?.recyclerView
            // The tag is cast without type checks, so this id must only ever hold a Queue of
            // comment row views.
            var cache = recyclerView?.getTag(R.id.feedui_tag_god_comment_view_cache) as? Queue<View>
            if (cache == null) {
                val newCache = ArrayDeque<View>()
                recyclerView?.setTag(R.id.feedui_tag_god_comment_view_cache, newCache)
                cache = newCache
            }
            this.commentViewCache = cache
        }

        // A cell shown in the user's own comment tab, or a comment cell shown in the user's feed
        // tab, falls into the else branch and shows no comment rows even when it has comments.
        val comments = FeedCellUtils.helper.getComments(cell)
        if (cell != null && comments != null && comments.isNotEmpty() && !shouldHideComment(cell)) {
            setCommentCount(comments.size)
            // Indexing comments[i] is safe here only because setCommentCount has just made
            // childCount equal to comments.size. For example, 3 comments with 1 existing child
            // adds 2 rows, so i runs 0..2.
            for (i in 0 until commentContainer.childCount) {
                val childView = commentContainer.getChildAt(i)
                // A row whose tag holds neither holder type is skipped and keeps whatever it
                // showed before.
                val comment = comments[i]
                val holder = childView.getTag(R.id.tag_view_holder)
                if (holder is GodCommentViewHolder) {
                    bindGodComment(childView, comment, cell)
                } else if (holder is U2GodCommentViewHolder) {
                    bindU2Comment(childView, comment, cell)
                }
            }
            // Reset before the collapse check, so a recycled part does not keep the collapsed
            // state of its previous cell.
            commentsCollapsed = false
            if (FeedUiConfig.CommentDisplayChecker.shouldCollapse(cell, this.dockerContext)) {
                collapseComments()
            } else {
                bottomCommentContainer.visibility = View.VISIBLE
            }

            // Ad cells keep their own layout margins; every other cell type gets the
            // neighbour-dependent margin.
            if (cell !is AdFeedCell) {
                val margin = MultiMarginHelper.instance.find(bottomCommentContainer)
                margin?.applyMargin(multiMargin)
            }

            (godCommentIcon as? ImageView)?.setImageDrawable(CommentBadgeUtils.getGodCommentIcon(context))

            // The banner is bound after the rows. It hides itself unless the cell's board info has
            // a positive rank.
            bindBanner(cell)
        } else {
            // Clearing the children returns them to the shared cache, so other cells in the list
            // can take them.
            bottomCommentContainer.visibility = View.GONE
            commentVisible = false
            setCommentCount(0)
        }
    }

    /**
     * Hides the banner first so a recycled view never shows the previous cell's rank. The listener
     * reports the comment's item id, or 0 for a cell that is not a CommentFeedCell, and a tap
     * toggles the comment animator.
     */
    private fun bindBanner(cell: AbsFeedCell?) {
        godBanner.visibility = View.GONE
        godBanner.setListener(object : GodBannerView.Listener {
            override fun getItemId(): Long {
                return (cell as? CommentFeedCell)?.comment?.itemId ?: 0L
            }

            override fun onBannerClicked(bannerView: View) {
                commentAnimator.toggle()
            }
        })

        // A missing boardInfo or a rank of 0 or less leaves the banner hidden; only a positive
        // rank is copied into the view and shown.
        if (cell != null && (cell.boardInfo?.godRank ?: 0) > 0) {
            godBanner.rank = cell.boardInfo?.godRank ?: 0
            godBanner.visibility = View.VISIBLE
        }
    }

    /**
     * Detaching a cell releases all comment rows back to the shared cache.
     */
    override fun clearCells() {
        setCommentCount(0)
    }

    /**
     * Matches on the hosting fragment's tab key; a fragment that does not implement
     * FeedTabProvider yields null and never hides.
     */
    private fun shouldHideComment(cell: AbsFeedCell?): Boolean {
        val tabKey = (dockerContext?.fragment as? FeedTabProvider)?.tabKey
        return if ("user_comment_fragment" == tabKey) {
            true
        } else if ("user_feed_fragment" == tabKey && cell is CommentFeedCell) {
            true
        } else false
    }

    /**
     * u2id bind方式
     */
    private fun bindU2Comment(itemView: View, comment: Comment, cell: AbsFeedCell) {
        // U2 rows carry no badge icon, so the shared icon is hidden whenever one is bound.
        godCommentIcon.visibility = View.GONE

        // The cast assumes the row was created by setCommentCount with the U2 style; the holder
        // keeps cell and comment so bindCell and onInvisible can read them later.
        val holder = itemView.getTag(R.id.tag_view_holder) as U2GodCommentViewHolder
        holder.feedCell = cell
        holder.comment = comment

        // 2: 图片，3: 视频
        when (comment.commentContentType) {
            2 ->
                holder.commentLayout.setImageOrVideoDrawable(itemView.context.getDrawable(R.drawable.view_img))
            3 ->
                holder.commentLayout.setImageOrVideoDrawable(itemView.context.getDrawable(R.drawable.view_video))
            else ->
                holder.commentLayout.setImageOrVideoDrawable(null)
        }

        // A shared listener for taps on the text and the user name, and also on media when the
        // style is 2. It opens the comment detail page positioned on this comment.
        val clickListener = object : FeedCellClickListener(cell) {
            override fun doClick(v: View) {
                val context = dockerContext
                // A cell id or comment id of 0 or less makes the tap do nothing. The interceptor
                // resolved from the dependency container can consume the tap before any navigation
                // happens.
                if (context != null && cell.cellId > 0 && comment.identityId > 0) {
                    val interceptor = dependencyCenter.resolve(FeedCellView.CommentClickInterceptor::class.java)
                    if (interceptor != null && interceptor.interceptCommentClick(comment.identityId)) {
                        return
                    }
                    val detailBuilder = DetailSchemaBuilder.create()
                    detailBuilder.setSource("god_comment")
                    detailBuilder.putExtra("comment_id", comment.identityId)
                    detailBuilder.setCommentId(comment.identityId.toString())
                    detailBuilder.setPosition(0)
                    detailBuilder.setLogParams(DetailParamsHelper.buildLogParams(cell, dependencyCenter, dockerContext?.activity))
                    // Album and episode cells also pass an album id; an episode whose feedItem or
                    // albumIntro is missing passes -1.
                    if (cell is AlbumFeedCell) {
                        detailBuilder.setAlbumId(cell.albumInfo.id)
                    }
                    if (cell is EpisodeFeedCell) {
                        detailBuilder.setAlbumId(cell.feedItem?.albumIntro?.albumId ?: -1L)
                    }
                    ClickEventReporter.openDetail(context, cell, detailBuilder)
                }
            }
        }
        // Both listeners are the same instance, so content and name taps behave identically.
        holder.commentLayout.setOnContentClickListener(clickListener)
        holder.commentLayout.setOnUserNameClickListener(clickListener)
        // Style 2 routes media taps to the detail page. Style 3 opens the media viewer directly.
        // With any other style, this method sets no media tap listener.
        if (SETTING_GOD_COMMENT_STYLE == 2) {
            holder.commentLayout.setOnImageOrVideoClickListener(clickListener)
        } else if (SETTING_GOD_COMMENT_STYLE == 3) {
            val logController = dockerContext?.getDockerDependency(IFeedLogController::class.java)
            holder.commentLayout.setOnImageOrVideoClickListener(object : FeedCellClickListener() {
                override fun doClick(v: View) {
                    when {
                        // The video branch turns the comment into a VideoModel and reports it with
                        // the view's window bounds; if dockerContext was cleared, it returns after
                        // building the model without reporting.
                        comment.commentContentType == 3 -> { // 点击评论视频
                            val videoModel: VideoModel = VideoDataUtils.getVideoModelFromComment(comment)
                            val downloadInfo = comment.videoDownloadInfo
                            val context = dockerContext ?: return
                            logController?.logGodCommentImageOrVideoClick("video")
                            ClickEventReporter.reportVideoClick(context, videoModel, downloadInfo,
                                    cell.cellId, comment.identityId, cell.requestId, comment.text ?: "",
                                    ViewHelper.getBoundsInWindow(v), cell, comment.canDownload, true)
                        }
                        comment.commentContentType == 2 -> { // 点击评论图片
                            // Missing image lists become empty lists, so the viewer call always
                            // receives non-null lists; the full images are copied into an
                            // ArrayList for the call.
                            val thumbsImages = comment.thumbsImages ?: emptyList()
                            val images = comment.images ?: emptyList()
                            val imagesList = ArrayList(images)

                            //屏蔽点击评论图片跳转
                            val config = FeedUIService.inst().feedUIDepend
                            // The host can veto media taps; an intercepted tap logs nothing and
                            // opens nothing.
                            if (config.interceptCellClick(dockerContext, cell, DefaultActionArea.MEDIA)) {
                                return
                            }

                            logController?.logGodCommentImageOrVideoClick("image")
                            val context = dockerContext ?: return
                            // Opens the viewer at index 0 with the comment id. Whether the status
                            // equals 7 is passed as a flag, and download and share settings come
                            // from the comment.
                            ClickEventReporter.reportImageClick(context, ArrayList(thumbsImages), imagesList,
                                    0, emptyList(), cell.cellId, comment.commentId, 0, cell.requestId,
                                    null, comment.commentStatus == 7,
                                    true, "", comment.canDownload, comment.shareMode, false, true)
                        }
                        else -> return
                    }
                }
            })
        }

        holder.commentLayout.setUserName(comment.userInfo.name)
        val highlightTimeStamp = comment.highlightTimeStamp
        //点击高亮文本的回调
        val clickableListener: ClickableTextListener? = if (comment.hasHightTimeStamp()) {
            object : ClickableTextListener {
                override fun onTextClick(originText: String) {
                    dockerContext?.let {
                        it.getDockerDependency(IFeedLogController::class.java)?.logCommentHighlightClick(cell.cellId, cell.cellType, FeedCellUtils.helper.getRootCellId(cell).toString(), highlightTimeStamp)
                    }
                    dependencyCenter.resolve(CommentIdListener::class.java)?.onCommentIdReceived(Math.max(highlightTimeStamp - 1000, 0L))
                }
            }
        } else null

        //设置评论文本
        dockerContext?.let {
            // Builds the rich text from the trimmed comment text, with a link listener for
            // embedded schemas and the optional highlight listener; without a dockerContext the
            // text is left unchanged.
            val spbText = RichTextBuilder.instance.build(
                    it,
                    comment.text?.trim() ?: "",
                    object : ClickableTextListener {
                        override fun onTextClick(originText: String) {
                            // A tapped link is resolved by the id parsed from its text. An id of 0
                            // or less, or no matching entry in textSchema, opens nothing.
                            val schemaId = SchemaIdParser.parseId(originText)
                            if (schemaId > 0) {
                                val schema = comment.textSchema?.firstOrNull { schema -> schema.id == schemaId } ?: return
                                val context = dockerContext ?: return
                                ClickEventReporter.openSchema(context, schema.schema)
                            }
                        }
                    },
                    highlightTimeStamp,
                    clickableListener
            )

            // Wrapped in a new SpannableStringBuilder so the layout gets its own editable copy of
            // the built text.
            holder.commentLayout.setContentText(dockerContext, SpannableStringBuilder(spbText))
        }

    }

    /**
     * Old-style row bind. It does nothing when dockerContext is null. Otherwise it wires the row
     * and text click listeners, fills user info, text, like count and media, and hides the like
     * area for comments with a negative identity id.
     */
    private fun bindGodComment(itemView: View, comment: Comment, cell: AbsFeedCell) {
        val dockerContext = dockerContext
        if (dockerContext != null) {
            val holder = itemView.getTag(R.id.tag_view_holder) as GodCommentViewHolder
            holder.feedCell = cell
            holder.comment = comment

            // The same cell is passed twice, matching the listener's constructor; the content
            // listener wraps this row listener so taps on text that are not links fall back to it.
            val clickListener = CommentItemClickListener(this, cell, comment, dockerContext, cell)
            holder.itemView.setOnClickListener(clickListener)
            holder.contentTextView.setOnClickListener(
                    CommentContentClickListener(holder, clickListener, cell, cell)
            )
            this.bindUserInfo(holder, comment)
            this.bindCommentText(holder.contentTextView, comment)
            holder.bindLikeCount()
            // Media is hidden first and then bindMediaContent decides whether to show it, so a
            // recycled row never keeps the previous comment's media.
            holder.mediaContainer.visibility = View.GONE
            holder.bindMediaContent()

            // INVISIBLE rather than GONE keeps the row width stable when the like area is hidden.
            holder.likeContainer.visibility = if (comment.identityId < 0) View.INVISIBLE else View.VISIBLE

            holder.onRecycle()
        }
    }

    /**
     * Sets avatar, name and medal for old-style rows. The container tap reads the part's current
     * dockerContext and feedCell at tap time, not at bind time, and opens the profile only for a
     * positive user id after the host declines to intercept.
     */
    private fun bindUserInfo(holder: GodCommentViewHolder, comment: Comment) {
        val userInfo = comment.userInfo

        holder.userInfoContainer.setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                val dockerContext = dockerContext
                if (dockerContext != null) {
                    val feedCell = feedCell
                    if (feedCell != null) {
                        val config = FeedUIService.inst().feedUIDepend
                        // The host can consume taps on the user name area; an intercepted tap
                        // neither opens the profile nor logs.
                        if (config.interceptCellClick(dockerContext as Context, feedCell, DefaultActionArea.USER_NAME)) {
                            return
                        }
                        val userId = userInfo.id
                        if (userId > 0) {
                            ClickEventReporter.openUserProfile(dockerContext, userInfo)
                            dockerContext.getDockerDependency(IFeedLogController::class.java)?.logUserProfileClick(
                                    feedCell.requestId,
                                    feedCell.cellId,
                                    feedCell.cellType,
                                    userInfo.id,
                                    "comment",
                                    comment.identityId,
                                    FeedCellUtils.helper.getFeedItem(feedCell)?.source?.toString() ?: "")
                        }
                    }
                }
            }
        })
        // The placeholder is set before loading, so the row shows a loading circle instead of the
        // previous user's avatar while the new image arrives.
        holder.avatarView.bindUser(userInfo)
        ImageViewUtils.ImageLoadHelper.setPlaceholder(holder.avatarView.avatarView, R.drawable.ic_image_loading_round)
        // The decode is resized to the avatar dimension on both sides, which keeps the memory use
        // for each avatar bounded by that size.
        FrescoHelper.load(
                holder.avatarView.avatarView, userInfo.avatar?.imageUrlList,
                ImageRequestBuilderParamWithoutUri.emptyParam().setResizeOptions(
                        ResizeOptions(avatarSize, avatarSize)
                ), null)
        holder.userNameView.text = userInfo.name
        //老样式绑定勋章
        holder.bindMedal(userInfo)
    }

    /**
     * Hides the text view for blank text but still builds the rich text, so the view never keeps a
     * previous comment's text; nothing is built when dockerContext is null.
     */
    private fun bindCommentText(textView: TextView, comment: Comment) {
        val text = comment.text?.trim() ?: ""
        if (TextUtils.isEmpty(text)) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
        }

        dockerContext?.let {
            val timeStamp = comment.highlightTimeStamp
            // Same highlight rule as the U2 rows: the timestamp minus 1000, clamped at 0, is sent
            // to the CommentIdListener. Unlike the U2 rows, no click is logged here.
            val clickableListener: ClickableTextListener? = if (comment.hasHightTimeStamp()) {
                object : ClickableTextListener {
                    override fun onTextClick(originText: String) {
                        dependencyCenter.resolve(CommentIdListener::class.java)?.onCommentIdReceived(Math.max(timeStamp - 1000, 0L))
                    }
                }
            } else null

            textView.text = RichTextBuilder.instance.build(
                    it,
                    text,
                    CommentTextSchemaListener(it, this@BottomCommentPart, comment, textView, text),
                    timeStamp,
                    clickableListener
            )
        }
    }

    /**
     * Incremental update for the cell already bound. A different cell id, or an update flag that
     * carries a comment-post or reply-post action, makes this method do nothing, which leaves the
     * full rebind to bindDockerCell.
     */
    override fun bindCell(feedCell: AbsFeedCell, updateFlag: Int) {
        val cellId = feedCell.cellId
        val currentCell = this.feedCell
        // Both conditions must hold. The cell must have the same id as the stored cell, and
        // neither post action may appear in the flag.
        if (currentCell != null && cellId == currentCell.cellId && !ICellListener.hasAnyAction(updateFlag, ICellListener.ACTION_COMMENT_CELL_POST, ICellListener.ACTION_REPLY_CELL_POST)) {
            // The banner rank may have changed, so it is rebound before the rows.
            bindBanner(feedCell)

            val cellComments = FeedCellUtils.helper.getComments(feedCell)
            // Without comments or a dockerContext, the container is hidden and commentVisible is
            // cleared instead.
            if (cellComments != null && cellComments.isNotEmpty() && dockerContext != null) {
                // A collapsed container stays hidden until the next full bind resets
                // commentsCollapsed.
                if (!commentsCollapsed) {
                    bottomCommentContainer.visibility = View.VISIBLE
                }
                // In the old style, the badge icon is shown only while some comment has status 5;
                // otherwise it stays INVISIBLE to keep its space.
                if (SETTING_GOD_COMMENT_STYLE != 1) {
                    godCommentIcon.visibility = View.GONE
                } else {
                    godCommentIcon.visibility = if (hasPendingComments(cellComments)) View.VISIBLE else View.INVISIBLE
                }
                // Diffs rows against the new list using Comment equality. Rows whose comment is
                // gone are collected for recycling, and kept comments are remembered. For example,
                // if rows show [A, B] and the cell now has [B, C], A's row is recycled, B is kept,
                // and C is bound into a new row added after B.
                val recycleViews = ArrayList<View>()
                val reusedComments = ArrayList<Comment>()
                for (i in 0 until commentContainer.childCount) {
                    val childView = commentContainer.getChildAt(i)
                    val holder = childView.getTag(R.id.tag_view_holder)
                    if (holder is GodCommentViewHolder) {
                        val comment = holder.comment
                        // Removal is collected first and done after the loop, because removing
                        // children inside the loop would shift the indexes being walked.
                        if (!containsComment(cellComments, comment)) {
                            recycleViews.add(childView)
                        } else if (comment != null) {
                            reusedComments.add(comment)
                            // A negative identity id hides the like area; otherwise the count and
                            // icon are refreshed from the holder's comment.
                            val isDislike = comment.identityId < 0
                            if (isDislike) {
                                holder.likeContainer.visibility = View.INVISIBLE
                            } else {
                                holder.likeContainer.visibility = View.VISIBLE
                                holder.bindLikeCount()
                            }
                        }
                    } else if (holder is U2GodCommentViewHolder) {
                        val comment = holder.comment
                        if (!containsComment(cellComments, comment)) {
                            recycleViews.add(childView)
                        } else if (comment != null) {
                            reusedComments.add(comment)
                        }
                    }
                }
                // Each recycled view leaves the container and goes back to the shared cache if
                // there is room.
                for (view in recycleViews) {
                    recycleCommentView(view)
                }

                val newComments = ArrayList(cellComments)
                // removeAll also uses equality, so every comment equal to a kept one is dropped;
                // only comments with no row left are bound.
                newComments.removeAll(reusedComments)
                // New rows are appended after the kept ones, so kept comments keep their on-screen
                // position and order.
                if (newComments.isNotEmpty()) {
                    var childCount = commentContainer.childCount
                    setCommentCount(childCount + newComments.size)
                    for (comment in newComments) {
                        // childCount starts at the count before growth and advances once per new
                        // comment, so each new comment lands in one of the freshly added rows.
                        val view = commentContainer.getChildAt(childCount++)
                        if (SETTING_GOD_COMMENT_STYLE != 1) {
                            bindU2Comment(view, comment, feedCell)
                        } else {
                            bindGodComment(view, comment, feedCell)
                        }
                    }
                }
            } else {
                // The rows are left in place; only the container is hidden.
                commentVisible = false
                bottomCommentContainer.visibility = View.GONE
            }

        }
    }

    /**
     * 判断comments是否包含comment
     */
    private fun containsComment(comments: List<Comment>?, comment: Comment?): Boolean {
        // Returns false for a null comment or an empty list; otherwise scans with ==, which in
        // Kotlin calls equals.
        if (comment == null || comments == null || comments.isEmpty()) {
            return false
        }
        for (c in comments) {
            if (c == comment) {
                return true
            }
        }
        return false
    }

    /**
     * True as soon as any comment has status 5; a null or empty list gives false.
     */
    private fun hasPendingComments(comments: List<Comment>?): Boolean {
        if (comments.isNullOrEmpty()) {
            return false
        }
        for (c in comments) {
            if (c.commentStatus == 5) {
                return true
            }
        }
        return false
    }

    /**
     * Visibility callbacks both go through setPlaybackActive, so the animator and the row holders
     * always switch together.
     */
    override fun onVisible() {
        setPlaybackActive(true)
    }

    override fun onInvisible() {
        setPlaybackActive(false)
    }

    /**
     * The banner animator follows visibility regardless of the container. The rows are notified
     * only while the container is VISIBLE, so a collapsed or hidden list does not log row
     * exposure.
     */
    private fun setPlaybackActive(active: Boolean) {
        if (active) {
            commentAnimator.start()
        } else {
            commentAnimator.stop()
        }

        // Rows inside a GONE or INVISIBLE container are skipped in both directions.
        if (bottomCommentContainer.visibility != View.VISIBLE) {
            return
        }
        // 底部评论列表展示时
        for (i in 0 until commentContainer.childCount) {
            val holder = commentContainer.getChildAt(i).getTag(R.id.tag_view_holder)

            if (holder is GodCommentViewHolder) {
                if (active) {
                    holder.onVisible()
                } else {
                    holder.onInvisible()
                }
            } else if (holder is U2GodCommentViewHolder) {
                if (active) {
                    holder.onVisible()
                } else {
                    holder.onInvisible()
                }
            }
        }
    }

    /**
     * The whole comment block, including banner and icon, is what the host treats as this part's
     * view.
     */
    override fun getCellView(): View {
        return bottomCommentContainer
    }

    /**
     * Collapses immediately rather than animating: any running animator set is finished first, the
     * height is reset to wrap content, and the container is hidden. It does nothing when the cell
     * has no visible comments.
     */
    private fun collapseComments() {
        if (!commentVisible) {
            return
        }
        // end() moves a running animation to its final values, so it cannot later overwrite the
        // height or visibility set below.
        animatorSet?.takeIf { it.isRunning }?.end()
        bottomCommentContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        bottomCommentContainer.visibility = View.GONE
        bottomCommentContainer.requestLayout()
        // Stops bindCell from showing the container again until the next full bind.
        commentsCollapsed = true
    }

    /**
     * Makes the container hold exactly count rows. Extra rows are removed from the front and
     * offered to the cache. Missing rows are taken from the cache, then from the preloader, then
     * inflated. For example, 3 rows with a count of 1 removes 2 rows, and 0 rows with a count of 2
     * adds 2.
     */
    private fun setCommentCount(count: Int) {
        val childCount = commentContainer.childCount
        if (childCount > count) {
            val diff = childCount - count
            for (i in 0 until diff) { // 移除多余的view
                val childView = commentContainer.getChildAt(0) // 因为childView会从ViewGroup中移除，所以下一个还是0
                recycleCommentView(childView)
            }
        } else if (childCount < count) { // 添加缺少的view
            val diff = count - childCount
            for (i in 0 until diff) {
                // Cached views keep the holder tag they got when first created, so only newly
                // obtained views get a holder here.
                var view = commentViewCache?.poll()
                // The preloader is tried before inflating; inflation uses attachToRoot false
                // because addView below attaches the view.
                if (view == null) {
                    if (SETTING_GOD_COMMENT_STYLE != 1) {
                        view = ViewPreloader.obtainCommentView(inflater, R.layout.feedui_god_comment_u2, commentContainer)
                                ?: inflater.inflate(R.layout.feedui_god_comment_u2, commentContainer, false)
                    } else {
                        view = ViewPreloader.obtainCommentView(inflater, R.layout.feedui_cell_part_god_comment, commentContainer)
                                ?: inflater.inflate(R.layout.feedui_cell_part_god_comment, commentContainer, false)
                    }
                    // The holder type matches the layout just chosen, which is what the tag checks
                    // in the bind methods rely on.
                    if (SETTING_GOD_COMMENT_STYLE != 1) {
                        view.setTag(R.id.tag_view_holder, U2GodCommentViewHolder(view, dockerContext))
                    } else {
                        view.setTag(R.id.tag_view_holder, GodCommentViewHolder(view, dockerContext, dependencyCenter))
                    }
                }
                // New rows are always appended at the end of the container.
                commentContainer.addView(view)
            }
        }
    }

    /**
     * The view is always detached, but it is kept only while the shared queue holds fewer than 5
     * views; beyond that it is dropped.
     */
    private fun recycleCommentView(view: View) {
        commentContainer.removeView(view)
        val cache = commentViewCache
        if (cache != null && cache.size < 5) {
            cache.offer(view)
        }
    }

    /**
     * 神评，老样式
     */
    @SuppressLint("ClickableViewAccessibility")
    class GodCommentViewHolder(
            val itemView: View,
            private val dockerContext: DockerContext?,
            private val dependencyCenter: DependencyContainer
    ) : DockerPartContract.DockerPart {

        /**
         * Row state for the old-style layout. The part sets feedCell and comment on each bind, and
         * the like, medal, media and exposure-logging logic inside this holder reads them at event
         * time.
         */
        var feedCell: AbsFeedCell? = null
        var comment: Comment? = null

        /**
         * Tapping this container opens the user profile through the listener set in bindUserInfo.
         */
        val userInfoContainer: View = itemView.findViewById(R.id.feedui_ll_cell_part_god_comment_user_info)
        val avatarView: FrameAvatarView
        val userNameView: TextView
        val medalView: MedalEntranceView
        val contentTextView: TextView

        val mediaContainer: View
        val likeContainer: com.evsaria.android.uikit.base.LinearLayout

        //媒体内容
        private val imageContent: MultiImageView
        private val likeCountView: TextView
        val likeIconView: LottieAnimationView

        /**
         * Created on first access only, so rows that never use the coin view do not pay for its
         * lookup.
         */
        val rewardCoinManager: RewardCoinManager by lazy {
            RewardCoinManager(itemView, R.id.feedui_cell_part_god_comment_vs, R.id.feedui_cell_part_god_comment_container, R.id.feedui_cell_part_comment_reward_coin_count, 0)
        }

        /**
         * True between onVisible and the matching onInvisible; it keeps a repeated onInvisible
         * from logging twice.
         */
        private var attached: Boolean = false
        /**
         * Fraction of the row visible inside the RecyclerView, measured after a post. It is -1
         * until that measurement runs, and logging requires exactly 1.
         */
        private var visibleRatio: Float = 0.toFloat()
        private val visibilityChecker = object : Runnable {
            override fun run() {
                visibleRatio = ViewHelper.getVisibleRatioInRecyclerView(itemView)
            }
        }

        /**
         * Holds the media view logic for the row; bindMediaContent delegates to it.
         */
        private val mediaBinder: CommentMediaBinder

        init {
            avatarView = itemView.findViewById(R.id.feedui_iv_cell_part_god_comment_avatar)
            userNameView = itemView.findViewById(R.id.feedui_tv_cell_part_god_comment_user_name)
            medalView = itemView.findViewById(R.id.feedui_mev_cell_part_god_comment_medal)
            contentTextView = itemView.findViewById(R.id.feedui_tv_cell_part_god_comment_text_content)
            // Needed so clickable spans in the comment text receive taps.
            contentTextView.movementMethod = ClickMovementMethod.getInstance()

            mediaContainer = itemView.findViewById(R.id.feedui_cell_fl_part_god_comment_media_container)
            imageContent = mediaContainer.findViewById(R.id.feedui_cell_part_god_comment_image_content)

            likeContainer = itemView.findViewById(R.id.feedui_ll_cell_part_god_comment_like)
            likeCountView = likeContainer.findViewById(R.id.feedui_tv_cell_part_god_comment_like_count)
            likeIconView = likeContainer.findViewById(R.id.feedui_tv_cell_part_god_comment_like_image)

            mediaBinder = CommentMediaBinder(mediaContainer, dependencyCenter)

            medalView.visibility = View.GONE

            // GIF图片或多图自动播放
            imageContent.setAutoPlay(false)

            // Multi-tap digg: each burst plays the like animation and a sound, and the second tap
            // in a burst is logged as continuous digging. performDiggClick runs the digg action
            // without the count and icon update that onLikeClicked does.
            likeContainer.setMultiClickListener(object : IMultiDiggClickView {
                override fun showDiggAnimation(count: Int) {
                    playLikeAnimation()
                    DiggSoundPlayer.playSound("long_click", 0)

                    if (count == 2) {
                        feedCell?.let { cell -> comment?.let { comment ->
                            dockerContext?.getDockerDependency(IFeedLogController::class.java)?.
                                    logCommentDiggContinuously(cell, comment)
                        }}
                    }
                }

                // Holder fields are read at tap time, so the action targets whichever cell and
                // comment were bound last.
                override fun performDiggClick() {
                    if (dockerContext == null) {
                        return
                    }
                    feedCell?.let { cell -> comment?.let { comment -> doDigg(dockerContext, cell, comment) } }
                }
            })
            // Touch handling decides between the multi-digg overlay and a plain tap, which goes to
            // doClick.
            likeContainer.setOnTouchListener(object : OnMultiDiggClickListener() {

                // Multi-digg counts as enabled only after onMultiClick has found the overlay view
                // once.
                override fun isMultiDiggEnable(): Boolean {
                    return diggView != null
                }

                // Returns false, leaving the tap to the single-click path, when the comment has no
                // digg style or there is no dockerContext. The overlay is fetched lazily from the
                // MultiDiggProvider and given the comment's style and current like state.
                override fun onMultiClick(v: View, event: MotionEvent): Boolean {
                    if (TextUtils.isEmpty(FeedCellUtils.helper.getDiggStyle(comment))) {
                        return false
                    }
                    return dockerContext?.let {
                        if (diggView == null) {
                            diggView = it.getDockerDependency(MultiDiggProvider::class.java)?.multiDiggView
                        }
                        diggView?.setResourceGroup(FeedCellUtils.helper.getDiggStyle(comment))
                        diggView?.onTouch(v, comment?.hasLiked ?: false, event) ?: false
                    } ?: false
                }

                // A plain tap likes or unlikes through onLikeClicked, which updates the count and
                // icon before sending the action.
                override fun doClick(v: View) {
                    if (dockerContext != null) {
                        onLikeClicked()
                    }
                }
            })
        }

        /**
         * Overlay fetched once from the context and reused for every later multi-tap on this row.
         */
        private var diggView: MultiDiggView? = null

        /**
         * Shows the medal only when the user has one. The tap handler informs the user-center
         * callback and then routes to the medal's schema. The medal listener is set even when the
         * medal is hidden.
         */
        fun bindMedal(userInfo: UserInfo?) {
            medalView.setLoading(false)
            medalView.setShowName(true)
            val medal: Medal? = userInfo?.medalInfo?.medal
            // With no medal, the click listener is cleared so a recycled row cannot open the
            // previous user's medal.
            if (medal != null) {
                medalView.visibility = View.VISIBLE
                FrescoHelper.load(medalView.iconView, medal.icons)
                medalView.nameView?.text = medal.name ?: ""
                MedalEntranceView.bindExtra(medalView, medal.extra)
                medalView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val dialogListener = ServiceManager.getService(IUserCenterService::class.java)?.ucDepend?.shareCallback
                        dialogListener?.onMedalDismissedWithInfo("feed", userInfo?.medalInfo?.medal)
                        SmartRouter.buildRoute(dockerContext, medal?.schema).open()
                    }
                })
            } else {
                medalView.visibility = View.GONE
                medalView.setOnClickListener(null)
            }

            medalView.setListener(GodCommentMedalListener(userInfo))
        }

        /**
         * Writes the formatted like count, or empty text for 0 and below, and reloads the Lottie
         * icon for the comment's digg style; when loading finishes, userInfoListener sets the icon
         * to the liked or unliked frame.
         */
        fun bindLikeCount() {
            if (comment == null) {
                return
            }
            comment?.let {
                // A count of 0 or less shows no number and writes a debug monitor log with the
                // request and comment ids.
                if (it.likeCount > 0) {
                    likeCountView.text = NumberFormatter.format3(it.likeCount)
                } else {
                    likeCountView.text = ""
                    MonitorHelper.monitorDebugLog("debug_god_comment_like_count",
                            "bindListener count 0," + " requestId=" + feedCell?.requestId + ", comment=" + comment?.identityId)
                }
                LottieCache.loadAnimation(likeIconView, FeedCellUtils.helper.getDiggStyle(it), "", userInfoListener)
            }
        }

        /**
         * 绑定媒体内容
         */
        fun bindMediaContent() {
            // Media binding needs a context; without one the media container stays as the part
            // left it, hidden.
            dockerContext?.let {
                mediaBinder.bind(it, feedCell, comment)
            }
        }

        fun onRecycle() {
        }

        // 点赞动画更新
        private val userInfoListener = object : LottieCache.Callback2 {
            // After the Lottie resource loads, the icon jumps to its final liked or unliked frame
            // without animating.
            override fun onFinished(clearCache: Boolean) {
                updateLikeView(comment?.hasLiked ?: false, false)
            }
        }

        /**
         * When the icon is already playing a like animation and the target state is liked, the
         * animation is left running; only the text color changes.
         */
        private fun updateLikeView(hasLike: Boolean, hasAnim: Boolean) {
            if (!likeIconView.isAnimating || !hasLike) {
                // Unliking, or any update without animation, cancels playback and jumps to
                // progress 1 for liked or 0 for unliked; a liked update with animation plays
                // instead.
                if (!hasAnim || !hasLike) {
                    likeIconView.cancelAnimation()
                    likeIconView.progress = if (hasLike) 1f else 0f
                } else {
                    likeIconView.playAnimation()
                }
            }
            // Liked counts use color c1 and unliked counts the primary text color.
            likeCountView.setTextColor(likeContainer.resources.getColor(
                    if (hasLike) R.color.c1 else R.color.feedui_primary_text_color
            ))
        }

        // 用户点赞评论回调
        private fun onLikeClicked() {
            // Any missing context, cell or comment makes the tap do nothing.
            val context = dockerContext ?: return
            val cell = feedCell ?: return
            val comment = comment ?: return
            // The count and icon update reads hasLiked before doDigg sends the action, so both
            // steps see the same pre-tap state.
            updateLikeCount(comment)
            doDigg(context, cell, comment)
        }

        private fun doDigg(dockerContext: DockerContext, cell: AbsFeedCell, comment: Comment) {
            // Without a network, a toast is shown and no action or log is sent.
            if (!BaseNetworkUtils.isNetworkAvailable(dockerContext as Context)) {
                ToastManager.showSystemToast(dockerContext, R.string.error_network_unavailable)
                return
            }
            // The action is the opposite of the current like state: an unliked comment is dug, a
            // liked one is undug.
            val isDiggAction = !comment.hasLiked
            FeedActionManager.instance.diggComment(comment, isDiggAction)
            // 打点
            dockerContext.getDockerDependency(IFeedLogController::class.java)?.apply {
                logCommentDigg(cell.requestId, cell.cellId, cell.cellType, isDiggAction,
                        comment.identityId, "", comment.hasMeme ?: false)
            }
        }

        /**
         * 更新点赞数
         */
        private fun updateLikeCount(comment: Comment) {
            // Shows the count the tap is expected to produce. For example, 10 unliked becomes 11,
            // and 1 liked becomes empty text because 0 is not shown.
            val oldLikeCount = comment.likeCount
            val isLike = !comment.hasLiked // 是否要将hasLiked状态设为true
            if (isLike) {
                DiggSoundPlayer.playSound("short_click", 0) // 播放音效
                likeCountView.text = NumberFormatter.format3(oldLikeCount + 1)
            } else {
                // Counts that would drop to 0 or below show no number and write a debug monitor
                // log instead.
                if (oldLikeCount - 1 <= 0) {
                    likeCountView.text = ""
                    MonitorHelper.monitorDebugLog("debug_god_comment_like_count",
                            "cancel like count 0," + " requestId=" + feedCell?.requestId + ", comment=" + comment.identityId)
                } else {
                    likeCountView.text = NumberFormatter.format3(oldLikeCount - 1)
                }
            }
            // Animated like or instant unlike, following the rules in updateLikeView.
            updateLikeView(isLike, true) // 更新点赞View
        }

        /**
         * 播放点赞动画
         */
        private fun playLikeAnimation() {
            // Repeated multi-taps while the icon is still playing do not restart it.
            if (!likeIconView.isAnimating) {
                // Starts slightly past the first frame at double speed, so repeated taps feel
                // quick.
                likeIconView.setMinAndMaxProgress(0.05f, 1f)
                likeIconView.speed = 2f
                likeIconView.playAnimation()
                // The one-shot listener restores normal speed after this run and removes itself,
                // so listeners do not pile up across taps.
                likeIconView.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        likeIconView.speed = 1f
                        likeIconView.removeAnimatorListener(this)
                    }
                })
            }
        }

        /**
         * UI -> View可见
         */
        override fun onVisible() {
            // Marks the row as shown and invalidates the old ratio; the post measures visibility
            // after the pending layout pass.
            attached = true
            visibleRatio = -1f
            itemView.post(visibilityChecker)
        }

        /**
         * UI -> View不可见
         */
        override fun onInvisible() {
            // Runs only once per onVisible, so a duplicate onInvisible cannot log twice.
            if (!attached) {
                return
            }
            attached = false
            feedCell?.let { cell ->
                dockerContext?.getDockerDependency(IFeedLogController::class.java)?.let { controller ->
                    comment?.let { comment ->
                        if (comment.identityId > 0 && visibleRatio == 1f) {
                            // Logs the idle duration only for a real comment with a positive
                            // identity id that was measured as fully visible; a ratio still at -1
                            // because the post never ran means no log.
                            controller.logGodCommentIdleDuration(
                                    cell.requestId,
                                    cell.cellId,
                                    cell.cellType,
                                    comment.identityId,
                                    comment.highlightTimeStamp,
                                    comment.hasMeme ?: false)
                        }
                    }
                }
            }
        }
    }

    /**
     * 神评，u2样式
     */
    class U2GodCommentViewHolder(val itemView: View, private val dockerContext: DockerContext?) : DockerPartContract.DockerPart {

        /**
         * Row state for the U2 layout. Unlike the old style, all content and clicks are set up by
         * the part in bindU2Comment; this holder only keeps the bound cell and comment and logs
         * exposure.
         */
        var feedCell: AbsFeedCell? = null
        var comment: Comment? = null
        /**
         * The single custom layout that renders name, text and media entry for a U2 row.
         */
        val commentLayout: U2GodCommentLayout = itemView.findViewById(R.id.god_comment_u2)

        /**
         * Same visibility bookkeeping as the old-style holder: attached prevents duplicate
         * logging, and visibleRatio is -1 until measured.
         */
        private var attached: Boolean = false
        private var visibleRatio: Float = 0.toFloat()
        private val visibilityChecker = object : Runnable {
            override fun run() {
                visibleRatio = ViewHelper.getVisibleRatioInRecyclerView(itemView)
            }
        }

        /**
         * Measures the visible fraction after the current layout pass by posting to the row.
         */
        override fun onVisible() {
            attached = true
            visibleRatio = -1f
            itemView.post(visibilityChecker)
        }

        /**
         * Logs once per onVisible, and only for a positive comment id that was fully visible when
         * measured.
         */
        override fun onInvisible() {
            if (!attached) {
                return
            }
            attached = false

            feedCell?.let { feedCell ->
                dockerContext?.getDockerDependency(IFeedLogController::class.java)?.let { logController ->
                    comment?.let { comment ->
                        if (comment.identityId > 0 && visibleRatio == 1f) {
                            logController.logGodCommentIdleDuration(
                                    feedCell.requestId,
                                    feedCell.cellId,
                                    feedCell.cellType,
                                    comment.identityId,
                                    comment.highlightTimeStamp,
                                    comment.hasMeme ?: false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds only the class name constant.
     */
    companion object {

        private val TAG: String = BottomCommentPart::class.java.simpleName
    }
}

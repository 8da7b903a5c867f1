/*
 * Shows one top comment of a feed cell as a card that grows open while that cell's video plays.
 * bind resets the flags. Playback reports then drive two steps: past the preload threshold,
 * requestComments registers repoListener with CommentRepository and starts a load; past the show
 * threshold, fetchComments binds whatever is cached. Repository pushes rebind only after
 * fetchComments has run. bindComments turns the comments into cells, inflates one card in the
 * configured style, measures it, and animates the container height from 0 to that height while
 * reporting progress to the callback. onRecycle unregisters, ends the animation, empties the
 * container and stops any GIF cover.
 */
package com.evsaria.superb.feedui.docker.part

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.news.common.service.manager.ServiceManager
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.ss.android.article.base.ui.multidigg.IMultiDiggClickView
import com.ss.android.article.base.ui.multidigg.MultiDiggView
import com.ss.android.article.base.ui.multidigg.OnMultiDiggClickListener
import com.evsaria.android.i_comment.ICommentService
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellActions
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.superb.i_emoji.IEmojiService
import com.evsaria.android.uikit.avatar.FrameAvatarView
import com.evsaria.android.uikit.base.LinearLayout
import com.evsaria.android.uikit.base.TouchEventListener
import com.evsaria.android.uikit.image.DraweeControllerBuilderWithoutImageRequest
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.image.ImageRequestBuilderParamWithoutUri
import com.evsaria.android.uikit.lottie.LottieCache
import com.evsaria.android.uikit.widget.ClickMovementMethod
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.uikit.widget.TouchDelegateHelper
import com.evsaria.android.uikit.widget.VerticalImageSpan
import com.evsaria.android.utils.ColorConfig
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.NumberFormatter
import com.evsaria.android.utils.RichTextBuilder
import com.evsaria.android.utils.TitleSpanConfig
import com.evsaria.android.utils.setViewHeight
import com.evsaria.android.utils.setViewWidth
import com.evsaria.android.manager.DiggSoundPlayer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.repo.CommentRepository
import com.evsaria.superb.feedui.util.AnimationBackendWrapper
import com.evsaria.superb.feedui.util.ClickEventReporter
import com.evsaria.superb.feedui.widget.ImmersiveRevealCommentEllipsizeTextView
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui.docker.depend.ImpressionListener
import com.evsaria.superb.i_feedui.docker.depend.MultiDiggProvider

/**
 * 沉浸式评论区：在视频播放过程中预加载并展开展示一条评论，
 * callback 作为展开过程的回调
 */
class ImmersiveCommentDocker(private val commentContainer: ViewGroup) : TouchEventListener, ImpressionListener {

    /**
     * Receives the card's reveal progress. onReset fires every time clearComments empties the
     * container. onProgress gets the animated fraction from 0 to 1 on each animator frame.
     * onAnimationEnd2 fires after the container is set to its full measured height.
     * reportDangerLog has a default empty body, so implementers may leave it out.
     */
    interface ImmersiveCommentCallback {
        fun onReset()
        fun onProgress(progress: Float)
        fun onAnimationEnd2()

        /** Logs the danger-remind text of the cell once it is shown. */
        fun reportDangerLog() {}
    }

    /**
     * Each value is read from migrationConfig once per process, on first access, through lazy.
     * Config changes made after that first read are not seen. Each value falls back to 0 when
     * migrationConfig is null.
     */
    companion object {

        /**
         * 评论卡片样式：1 使用新样式，其余使用展开样式
         */
        val COMMENT_CARD_STYLE: Int by lazy {
            // createCommentView maps 1 to the new layout and every other value, including the
            // default 0, to the reveal layout.
            FeedUIConfig.instance.migrationConfig?.getInt("immersive_comment_card_style_number")
                ?: 0
        }

        val COMMENT_REVEAL_STYLE: Int by lazy {
            FeedUIConfig.instance.migrationConfig?.getInt("immersive_comment_card_reveal_show_day_number")
                ?: 0
        }

        /**
         * 播放超过该秒数后展示评论
         */
        val COMMENT_SHOW_THRESHOLD: Int by lazy {
            // Compared against the playback position times 1000, so the position is in
            // milliseconds. For example, a threshold of 3 shows the card once the position passes
            // 3000. With the default 0, any position above 0 triggers it.
            FeedUIConfig.instance.migrationConfig?.getInt("immersive_comment_show_threshold") ?: 0
        }

        /**
         * 播放超过该秒数后预加载评论
         */
        val COMMENT_PRELOAD_THRESHOLD: Int by lazy {
            // Works the same way as the show threshold, but gates requestComments. With preload 2
            // and show 5, a position of 2500 starts the load and a position of 5100 binds the
            // card.
            FeedUIConfig.instance.migrationConfig?.getInt("immersive_comment_preload_threshold")
                ?: 0
        }
    }

    /**
     * Invoked from clearComments and from the listeners bindComments attaches to commentAnimator.
     */
    var callback: ImmersiveCommentCallback? = null

    /**
     * Assigned only in bind. Anything that reads it first, including the two margin lazies below,
     * throws UninitializedPropertyAccessException before bind has run.
     */
    private lateinit var dockerContext: DockerContext
    private var cell: AbsFeedCell? = null

    /**
     * Width of the blank span that the reveal layout puts ahead of the text for status-5 comments.
     * It is resolved from the first dockerContext and kept for the life of this docker.
     */
    private val godIconRightMarginLazy: Lazy<Int> =
            lazy { dockerContext.resources.getDimensionPixelSize(R.dimen.feedui_cell_comment_god_comment_marginRight) }

    private val godIconRightMargin: Int
        get() = godIconRightMarginLazy.value

    /**
     * Width of the blank span placed between the comment text and the reply-count image. It is
     * also reused inside the ellipsis string.
     */
    private val replyLeftMarginLazy: Lazy<Int> =
            lazy { dockerContext.resources.getDimensionPixelSize(R.dimen.feedui_cell_immersive_comment_reply_marginLeft) }

    private val replyLeftMargin: Int
        get() = replyLeftMarginLazy.value

    /**
     * Passed to ClickEventReporter when the comment card is tapped.
     */
    var displayHelper: DependencyContainer? = null

    /**
     * Set by fetchComments. Until then, onCommentsUpdated ignores repository pushes, so data that
     * arrives before the show threshold waits in the cache.
     */
    private var commentsLoaded = false
    /**
     * True once requestComments or bindComments has run. It keeps playback reports from
     * registering and loading again.
     */
    private var subscribed = false
    /**
     * True once bindComments has run. It stops further fetchComments calls from playback reports.
     */
    private var showing = false

    /**
     * One listener instance serves every register call for this docker.
     */
    private val repoListener = CommentListLoadCallback()

    /**
     * A single 150 ms animator from 0 to 1, created on first use and reused for every bind.
     * bindComments replaces its listeners each time.
     */
    private val animatorLazy = lazy {
        ValueAnimator.ofFloat(0f, 1f)
                .apply {
                    duration = 150L
                }
    }

    private val commentAnimator: ValueAnimator
        get() {
            return animatorLazy.value
        }

    /**
     * The animatable of the GIF cover currently shown, captured in onFinalImageSet. It is stopped
     * before a new card is built and again on recycle.
     */
    private var coverAnimatable: Animatable? = null
    /**
     * Fetched from MultiDiggProvider on the first multi-touch and cached after that.
     * isMultiDiggEnable reports whether it exists.
     */
    private var diggView: MultiDiggView? = null
    /**
     * First cell produced by toCommentCells. bindLikeButton reads its comment.
     */
    private var topComment: CommentFeedCell? = null
    /**
     * Only createNewCommentView assigns these like views. With the reveal layout, bindLikeButton
     * finds them unset and returns early.
     */
    private var likeCountView: TextView? = null
    private var likeAnimationView: LottieAnimationView? = null
    private var likeLayout: LinearLayout? = null

    /** Binds the card to the cell whose top comment it reveals while the cell's video plays. */
    fun bind(context: DockerContext, cell: AbsFeedCell?) {
        // Resets all three flags, so playback of the newly bound cell triggers preload and show
        // again from scratch.
        dockerContext = context
        this.cell = cell
        commentsLoaded = false
        subscribed = false
        showing = false
    }

    /**
     * Re-wires the like button whenever the cell is shown. The call does nothing until both a top
     * comment and the new-style views exist.
     */
    override fun onShow() {
        bindLikeButton()
    }

    /**
     * Unregisters first so late repository pushes cannot rebind a recycled card.
     */
    override fun onRecycle() {
        cell?.let {
            CommentRepository.unregister(it.cellType, it.cellId)
        }

        // end() runs the end listener, which sets the full height and calls onAnimationEnd2.
        // clearComments then drops the height back to 0 and calls onReset.
        if (commentAnimator.isRunning) {
            commentAnimator.end()
        }

        clearComments()
        if (coverAnimatable != null && coverAnimatable!!.isRunning) {
            coverAnimatable?.stop()
        }
        coverAnimatable = null
    }

    override fun onPositionChanged(position: Int) {
        // At this position, both loading and showing happen at once, without checking either
        // threshold.
        if (position == 5) {
            if (!subscribed) {
                requestComments()
            }
            if (!showing) {
                fetchComments()
            }
        }
    }

    override fun onDurationReported(position: Long, duration: Double) {
        // The preload check runs before the show check. When one report passes both thresholds,
        // the listener is therefore registered before the cache is read.
        if (!subscribed) {
            if (position > COMMENT_PRELOAD_THRESHOLD * 1000) {
                requestComments()
            }
        }
        if (!showing) {
            if (position > COMMENT_SHOW_THRESHOLD * 1000) {
                fetchComments()
            }
        }
    }

    private fun requestComments() {
        // 订阅评论数据并触发加载
        cell?.let {
            subscribed = true
            // The listener is registered before load starts, so repoListener is already in place
            // for any result the load reports.
            CommentRepository.register(it.cellType, it.cellId, repoListener)
            CommentRepository.load(it.cellType, it.cellId)
        }
    }

    internal fun onCommentsUpdated(cellType: Int, cellId: Long, commentList: List<Comment>) {
        cell?.let {
            // Pushes for another cell, or pushes arriving before fetchComments, are dropped.
            // fetchComments reads the cache later instead.
            if (it.cellType == cellType && it.cellId == cellId && commentsLoaded) {
                bindComments(commentList)
            }
        }
    }

    private fun fetchComments() {
        // The flag is set even when nothing is cached, so a later repository push can still bind
        // the card. With no cache, showing stays false and the next playback report calls this
        // method again.
        commentsLoaded = true
        cell?.let {
            CommentRepository.getCachedComments(it.cellType, it.cellId)?.let { commentList ->
                bindComments(commentList)
            }
        }
    }

    /**
     * Wraps each Comment in a CommentFeedCell with cellType 8 and its commentId as cellId. The
     * cells are passed through IFeedListService.cacheCell under the parent cell's comment list id,
     * and only results that are still CommentFeedCell are kept. Returns an empty list when no cell
     * is bound.
     */
    private fun toCommentCells(commentList: List<Comment>): List<CommentFeedCell> {
        return cell?.let { itemCell ->
            val cellList = commentList.map { comment ->
                CommentFeedCell().also {
                    it.cellType = 8
                    it.cellId = comment.commentId
                    it.comment = comment
                }
            }.toMutableList()

            ServiceManager.getService(IFeedListService::class.java)
                    .cacheCell(cellList, ListIdUtil.getCommentListId(itemCell.cellType, itemCell.cellId))
                    .map { it as? CommentFeedCell }
                    .filterNotNull()
                    .toMutableList()
        } ?: mutableListOf()
    }


    /**
     * An empty or unconvertible list leaves topComment null. The container is still cleared and
     * the flags still set, so nothing shows until a repository push brings comments.
     */
    private fun bindComments(commentList: List<Comment>) {
        // 将commentList转化为cellList，并缓存
        topComment = toCommentCells(commentList).firstOrNull()

        // Setting both flags here stops the playback thresholds from reloading or re-fetching once
        // a card has been bound.
        showing = true
        subscribed = true

        // The old run is ended while its listeners are still attached, so its end callback fires
        // as before. The listeners are then removed so the new run does not trigger them.
        if (commentAnimator.isRunning) {
            commentAnimator.end()
        }
        commentAnimator.removeAllUpdateListeners()
        commentAnimator.removeAllListeners()

        clearComments()

        topComment?.let { topComment ->
            var totalHeight = 0

            topComment.comment?.let { comment ->
                val childView = createCommentView(comment, commentContainer)
                // Measured against the container's width, with unbounded height. The measured
                // height is the target of the reveal.
                measureView(childView, commentContainer.width)
                totalHeight += childView.measuredHeight
                commentContainer.addView(childView)

                // The show log reports "god" for commentStatus 5 and "normal" for any other
                // status.
                dockerContext.getDockerDependency(IFeedLogController::class.java)?.let { logController ->
                    cell?.let { feedCell ->
                        FeedCellUtils.getFeedItem(feedCell)?.let { item ->
                            logController.logImmersiveCommentShow(feedCell.requestId, item.itemId, feedCell.cellId,
                                    feedCell.cellType, comment.commentId, if (comment.commentStatus == 5) "god" else "normal", 0)
                        }
                    }
                }
            }

            // A null comment or a card that measures zero height skips the animation, leaving the
            // container at the 0 height clearComments set.
            if (totalHeight <= 0)
                return

            commentAnimator.addUpdateListener { animator ->
                val percent = (animator.getAnimatedValue() as? Float) ?: return@addUpdateListener
                // Height grows with the fraction. For a totalHeight of 240, a frame at 0.5 sets
                // 120 and reports onProgress(0.5).
                setViewHeight(commentContainer, (totalHeight * percent).toInt())
                callback?.onProgress(percent)
            }

            commentAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Setting the exact total at the end covers the truncation that toInt applies
                    // to intermediate frames.
                    setViewHeight(commentContainer, totalHeight)
                    callback?.onAnimationEnd2()
                }
            })

            commentAnimator.start()
        }
    }

    /**
     * Sets the container height to 0, not just empties it, so the next reveal starts from zero. It
     * also notifies the callback.
     */
    private fun clearComments() {
        commentContainer.removeAllViews()
        setViewHeight(commentContainer, 0)
        callback?.onReset()
    }

    private fun createCommentView(comment: Comment, parent: ViewGroup): View {
        // Only style 1 selects the new layout. Style 0 and every other value use the reveal
        // layout.
        return when (COMMENT_CARD_STYLE) {
            0 -> {
                createRevealCommentView(comment, parent)
            }
            1 -> {
                createNewCommentView(comment, parent)
            }
            else -> {
                createRevealCommentView(comment, parent)
            }
        }
    }

    /**
     * Builds the new-style card, with avatar, name, two-line text, cover and like button. It
     * inflates without attaching, because bindComments measures and adds the view itself.
     */
    private fun createNewCommentView(comment: Comment, parent: ViewGroup): View {
        val view = LayoutInflater.from(dockerContext).inflate(R.layout.feedui_cell_immersive_comment_item_new, parent, false)
        view.findViewById<ImageView>(R.id.feedui_god_comment_new_backgroud).run {
            val isGodComment = comment.commentStatus == 5
            // The god background is only ever made visible here and never hidden, so other
            // comments rely on the layout's default visibility.
            if (isGodComment) {
                visibility = View.VISIBLE
            }
        }

        view.findViewById<FrameAvatarView>(R.id.feedui_comment_user_avatar_view).run {
            val userInfo = comment.userInfo
            bindUserInfo(userInfo)
            FrescoHelper.load(this.avatarView as SimpleDraweeView, userInfo.avatar.imageUrlList, ImageRequestBuilderParamWithoutUri.emptyParam(), null)
        }

        view.findViewById<TextView>(R.id.feedui_comment_user_name_tv).run {
            // Names longer than 12 characters are cut to their first 8 plus "...". A 15-character
            // name shows 8 characters plus "...", while a 10-character name shows in full. A null
            // name becomes "".
            text = (if (comment.userInfo?.name != null && comment.userInfo!!.name.length > 12) "${comment.userInfo.name.substring(0, 8)}..." else comment.userInfo.name) ?: ""
        }

        // Stored in fields so that bindLikeButton, called here and again from onShow, can wire the
        // same views.
        likeAnimationView = view.findViewById<LottieAnimationView>(R.id.feedui_comment_item_like_img)
        likeLayout = view.findViewById<LinearLayout>(R.id.feedui_comment_like_layout)
        likeCountView = view.findViewById<TextView>(R.id.feedui_comment_like_tv)

        bindLikeButton()

        // 1、文字内容
        val textBuilder = SpannableStringBuilder()
        // Empty text is treated as no text, so the text view is set to GONE below.
        comment.text?.ifEmpty { null }?.let {
            textBuilder.append(RichTextBuilder.build(TitleSpanConfig(dockerContext).apply {
                setTitle(it)
                setMentionUser(false)
                setClickLink(false)
            }))
        }

        // 2、评论展示区
        view.findViewById<ImmersiveRevealCommentEllipsizeTextView>(R.id.feedui_immersive_comment).run {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
            setEnableShowEmoji(true)
            setEnableShowMeMe(false)  // 评论展示区不展示梗
            text = textBuilder
            movementMethod = ClickMovementMethod.getInstance()
            visibility = if (textBuilder.isNotEmpty()) View.VISIBLE else View.GONE
        }

        // 评论配图：2 为图片（可能是 GIF），3 为视频
        if (coverAnimatable != null && coverAnimatable!!.isRunning) {
            coverAnimatable?.stop()
        }
        coverAnimatable = null
        when (comment.commentContentType) {
            2 -> {
                view.findViewById<FrameLayout>(R.id.feedui_immersive_comment_cover_container).visibility = View.VISIBLE
                view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.feedui_immersive_comment_cover_video).visibility = View.GONE
                comment.thumbsImages?.first()?.let {
                    // GIFs use FIT_CENTER and are decoded at the square cover size.
                    if (it.isGif) {
                        view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img)?.hierarchy?.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
                        val size = dockerContext.resources.getDimension(R.dimen.feedui_cell_immersive_comment_cover_size).toInt()
                        val builder = ImageRequestBuilderParamWithoutUri.emptyParam()
                                .setResizeOptions(
                                        ResizeOptions(
                                                size,
                                                size
                                        )
                                )
                        val controllerListener = DraweeControllerBuilderWithoutImageRequest.newBuilder().apply {
                            setControllerListener(object : BaseControllerListener<ImageInfo>() {
                                // Wraps the animated backend of an AnimatedDrawable2, then keeps
                                // the animatable so onRecycle and the next card build can stop it.
                                // It starts the animatable when it is not already running.
                                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                                    super.onFinalImageSet(id, imageInfo, animatable)
                                    if (animatable is AnimatedDrawable2) {
                                        val animationBackend = animatable.animationBackend
                                        if (animationBackend != null) {
                                            animatable.setAnimationBackend(AnimationBackendWrapper(animationBackend))
                                        }
                                    }
                                    coverAnimatable = animatable
                                    if (animatable != null && !animatable.isRunning) {
                                        animatable.start()
                                    }
                                }

                                // Stops the running cover before the controller releases its
                                // image.
                                override fun onRelease(id: String?) {
                                    if (coverAnimatable != null && coverAnimatable!!.isRunning) {
                                        coverAnimatable?.stop()
                                    }
                                    super.onRelease(id)
                                }
                            })
                        }
                        FrescoHelper.load(view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img), it.imageUrlList, builder, controllerListener)
                    } else {
                        // Non-GIF images use CENTER_CROP with a default request.
                        view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img)?.hierarchy?.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
                        FrescoHelper.load(view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img), it.imageUrlList)
                    }
                }
            }
            3 -> {
                view.findViewById<FrameLayout>(R.id.feedui_immersive_comment_cover_container).visibility = View.VISIBLE
                view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.feedui_immersive_comment_cover_video).visibility = View.VISIBLE
                // Video comments show only their cover image, with the video icon overlaid.
                FrescoHelper.load(view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img), comment.videoCover?.imageUrlList)
            }
            else -> {
                view.findViewById<FrameLayout>(R.id.feedui_immersive_comment_cover_container).visibility = View.GONE
                view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img).visibility = View.GONE
                view.findViewById<ImageView>(R.id.feedui_immersive_comment_cover_video).visibility = View.GONE
                measureView(view, parent.width)
            }
        }

        // Taps on the text view are forwarded to the card container, so both report the same click
        // event.
        view.findViewById<TextView>(R.id.feedui_immersive_comment).setOnClickListener {
            view.findViewById<RelativeLayout>(R.id.comment_cell_container).performClick()
        }

        // 点击整条评论
        view.findViewById<RelativeLayout>(R.id.comment_cell_container).setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                // Clicks on status-5 comments are reported as "god_comment", and all other clicks
                // as "comment".
                val eventLabel = if (comment.commentStatus == 5) "god_comment" else "comment"
                ClickEventReporter.reportCommentClick(dockerContext, cell, eventLabel, displayHelper, comment.commentId)
            }
        })

        return view
    }

    private fun createRevealCommentView(comment: Comment, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(dockerContext)
        val view = inflater.inflate(R.layout.feedui_cell_immersive_comment_item_reveal, parent, false)

        val textBuilder = SpannableStringBuilder()

        view.findViewById<ImageView>(R.id.feedui_god_comment_new_backgroud).run {
            val isGodComment = comment.commentStatus == 5
            if (isGodComment) {
                SpannableString(" ")
                visibility = View.VISIBLE
                // Status-5 cards get a fixed container height.
                view.findViewById<RelativeLayout>(R.id.comment_cell_container).run {
                    setViewHeight(this, dockerContext.resources.getDimensionPixelSize(R.dimen.feedui_cell_immersive_comment_item_container_two_height))
                }

                // 神评图标位置空出来
                textBuilder.append(SpannableString(""))
                textBuilder.append(
                        SpannableString(" ").apply {
                            setSpan(
                                    ImageSpan(
                                            ColorDrawable().also {
                                                // A ColorDrawable with width godIconRightMargin and
                                                // height 0 draws nothing but pushes the following
                                                // text right.
                                                it.bounds = Rect(0, 0, godIconRightMargin, 0)
                                            }
                                    ),
                                    0, this.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                )
            }
        }

        // @评论者
        val userName = try {
            val userInfo = comment.userInfo
            // Here the cutoff is 8 characters. A 9-character name becomes its first 8 plus "...",
            // an 8-character name shows in full, and any exception yields "".
            if (userInfo?.name != null && userInfo.name.length > 8) {
                "${userInfo.name.substring(0, 8)}..."
            } else userInfo?.name

        } catch (e: Exception) {
            null
        } ?: ""
        val atTaText = "@$userName"

        textBuilder.append(SpannableString(atTaText).apply {
            val startIndex = 0
            var endIndex: Int = length
            // The bold span covers the "@" as well as the name.
            val sSpan = StyleSpan(android.graphics.Typeface.BOLD)
            this.setSpan(sSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        })

        // 评论内容
        comment.text?.ifEmpty { null }?.let {
            textBuilder.append(RichTextBuilder.build(TitleSpanConfig(dockerContext).apply {
                // A full-width colon is prefixed to the text, so the colon disappears when the
                // text is empty.
                setTitle("：" + it)
                setMentionUser(false)
                setClickLink(false)
            }))
        }

        // 评论内容与回复数之间的间隔
        val ref = SpannableString(" ").apply {
            setSpan(
                    ImageSpan(
                            ColorDrawable().also {
                                it.bounds = Rect(0, 0, replyLeftMargin, 0)
                            }
                    ),
                    0, this.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        textBuilder.append(
               ref
        )


        var replyCountSpan: Spannable? = null
        // A null reply count, or one of 0 or less, leaves both reply spans null and appends no
        // count.
        val replySplitPlaceSpan: Spannable? = comment.replyCount?.let { replyCount ->
            if (replyCount <= 0) {
                return@let null
            }
            inflater.inflate(R.layout.feedui_cell_immersive_comment_reply, parent, false).let { replyPlaceView ->
                replyPlaceView.findViewById<TextView>(R.id.reply_count_tv).run {
                    // The count goes through NumberFormatter.format3 before being placed in the
                    // reply string.
                    text = dockerContext.getString(R.string.feedui_immersive_comment_reply_count, NumberFormatter.format3(replyCount))
                }
                // The first bitmap is taken with the separator still visible. This bitmap is the
                // one appended to the text.
                viewToBitmap(replyPlaceView, false)?.let {
                    replyCountSpan = SpannableString(" ").apply {
                        setSpan(
                                VerticalImageSpan(
                                        BitmapDrawable(ContextSupplier.application.resources, it).apply {
                                            setBounds(0, 0, this.minimumWidth, this.minimumHeight)
                                        }
                                ),
                                0, this.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    textBuilder.append(replyCountSpan)
                }
                // 隐藏分隔视图，只保留它的占位大小
                replyPlaceView.findViewById<View>(R.id.reply_split_view).run {
                    visibility = View.GONE
                }
                // delete is true, so the view is measured and laid out again with the separator
                // GONE before the second bitmap is drawn. That bitmap becomes replySplitPlaceSpan.
                viewToBitmap(replyPlaceView, true)?.let {
                    SpannableString(" ").apply {
                        setSpan(
                                VerticalImageSpan(
                                        BitmapDrawable(ContextSupplier.application.resources, it).apply {
                                            setBounds(0, 0, this.minimumWidth, this.minimumHeight)
                                        }
                                ),
                                0, this.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                    }
                }
            }
        }


        view.findViewById<ImmersiveRevealCommentEllipsizeTextView>(R.id.feedui_immersive_comment).run {
            // When a reply count exists, the ellipsis is "..." plus the gap plus the count image,
            // so truncated text still ends with the count. Otherwise it is plain "...".
            val ellipsizeString: CharSequence = replyCountSpan?.let {
                SpannableStringBuilder().append("...").append(ref).append(it)
            } ?: "..."
            setEllipsizeString(ellipsizeString)
            setReplySpans(replyCountSpan, replySplitPlaceSpan)
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
            setEnableShowEmoji(true)
            setEnableShowMeMe(false)  // 评论展示区不展示梗
            text = textBuilder
            movementMethod = ClickMovementMethod.getInstance()
        }


        // 评论配图：2 为图片（可能是 GIF），3 为视频
        if (coverAnimatable != null && coverAnimatable!!.isRunning) {
            coverAnimatable?.stop()
        }
        coverAnimatable = null
        // The cover handling matches the new style. The difference is the container sizing: cards
        // with a cover fill the width, while text-only cards wrap their content. All three cases
        // end at the same fixed height.
        when (comment.commentContentType) {
            2 -> {
                view.findViewById<FrameLayout>(R.id.feedui_immersive_comment_cover_container).visibility = View.VISIBLE
                view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.feedui_immersive_comment_cover_video).visibility = View.GONE
                comment.thumbsImages?.first()?.let {
                    if (it.isGif) {
                        view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img)?.hierarchy?.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
                        val size = dockerContext.resources.getDimension(R.dimen.feedui_cell_immersive_comment_cover_size).toInt()
                        val builder = ImageRequestBuilderParamWithoutUri.emptyParam()
                                .setResizeOptions(
                                        ResizeOptions(
                                                size,
                                                size
                                        )
                                )
                        val controllerListener = DraweeControllerBuilderWithoutImageRequest.newBuilder().apply {
                            setControllerListener(object : BaseControllerListener<ImageInfo>() {
                                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                                    super.onFinalImageSet(id, imageInfo, animatable)
                                    if (animatable is AnimatedDrawable2) {
                                        val animationBackend = animatable.animationBackend
                                        if (animationBackend != null) {
                                            animatable.setAnimationBackend(AnimationBackendWrapper(animationBackend))
                                        }
                                    }
                                    coverAnimatable = animatable
                                    if (animatable != null && !animatable.isRunning) {
                                        animatable.start()
                                    }
                                }

                                override fun onRelease(id: String?) {
                                    if (coverAnimatable != null && coverAnimatable!!.isRunning) {
                                        coverAnimatable?.stop()
                                    }
                                    super.onRelease(id)
                                }
                            })
                        }
                        FrescoHelper.load(view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img), it.imageUrlList, builder, controllerListener)
                    } else {
                        view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img)?.hierarchy?.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
                        FrescoHelper.load(view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img), it.imageUrlList)
                    }
                }
                // Cards with an image cover span the full width.
                setViewWidth(view.findViewById<RelativeLayout>(R.id.comment_cell_container), ViewGroup.LayoutParams.MATCH_PARENT)
                setViewHeight(view.findViewById<RelativeLayout>(R.id.comment_cell_container), dockerContext.resources.getDimension(R.dimen.feedui_cell_immersive_comment_item_container_two_height).toInt())
            }
            3 -> {
                view.findViewById<FrameLayout>(R.id.feedui_immersive_comment_cover_container).visibility = View.VISIBLE
                view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.feedui_immersive_comment_cover_video).visibility = View.VISIBLE
                FrescoHelper.load(view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img), comment.videoCover?.imageUrlList)
                setViewWidth(view.findViewById<RelativeLayout>(R.id.comment_cell_container), ViewGroup.LayoutParams.MATCH_PARENT)
                setViewHeight(view.findViewById<RelativeLayout>(R.id.comment_cell_container), dockerContext.resources.getDimension(R.dimen.feedui_cell_immersive_comment_item_container_two_height).toInt())
            }
            else -> {
                view.findViewById<FrameLayout>(R.id.feedui_immersive_comment_cover_container).visibility = View.GONE
                view.findViewById<SimpleDraweeView>(R.id.feedui_immersive_comment_cover_img).visibility = View.GONE
                view.findViewById<ImageView>(R.id.feedui_immersive_comment_cover_video).visibility = View.GONE
                // Width is set to WRAP_CONTENT before measuring, so the text-only card hugs its
                // text.
                setViewWidth(view.findViewById<RelativeLayout>(R.id.comment_cell_container), ViewGroup.LayoutParams.WRAP_CONTENT)
                measureView(view, parent.width)
                setViewHeight(view.findViewById<RelativeLayout>(R.id.comment_cell_container), dockerContext.resources.getDimension(R.dimen.feedui_cell_immersive_comment_item_container_two_height).toInt())
            }
        }

        view.findViewById<TextView>(R.id.feedui_immersive_comment)
                .setOnClickListener {
                    view.findViewById<RelativeLayout>(R.id.comment_cell_container).performClick()
                }


        // 点击整条评论
        view.findViewById<RelativeLayout>(R.id.comment_cell_container).setOnClickListener(object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                val eventLabel = if (comment.commentStatus == 5) "god_comment" else "comment"
                ClickEventReporter.reportCommentClick(dockerContext, cell, eventLabel, displayHelper, comment.commentId)
            }
        })
        return view

    }


    /**
     * Renders the view into a new ARGB_8888 bitmap. It uses the current size unless delete is set
     * or the view has no size, and in that case measures without bounds and lays the view out at
     * the origin. It returns null when the measured size is zero or any Exception is thrown.
     */
    private fun viewToBitmap(view: View, delete: Boolean): Bitmap? {
        return try {
            var width = view.width
            var height = view.height
            if (delete || width == 0 || height == 0) {
                measureView(view)
                width = view.measuredWidth
                height = view.measuredHeight
                if (width == 0 || height == 0) {
                    return null
                }
                view.layout(0, 0, width, height)
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            bitmap
        } catch (ex: Exception) {
            null
        }
    }

    // 未指定的宽高按 MeasureSpec 可表示的最大尺寸测量
    private fun measureView(view: View, width: Int = (1 shl 30) - 1, height: Int = (1 shl 30) - 1) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
    }


    /**
     * Needs a top comment and all three like views, otherwise it returns. It wraps the comment in
     * a fresh CommentFeedCell with cellType 8, separate from the cell returned by cacheCell, and
     * expands the touch areas of the layout and the animation view.
     */
    private fun bindLikeButton() {
        val comment = this.topComment?.comment ?: return
        val likeAnimationView = likeAnimationView ?: return
        val likeLayout = likeLayout ?: return
        val likeCountView = likeCountView ?: return
        val commentFeedCell = CommentFeedCell().also {
            it.cellType = 8
            it.cellId = comment.commentId
            it.comment = comment
        }
        TouchDelegateHelper.expandViewTouchDelegate(likeLayout, 20, 20, 20, 30)
        TouchDelegateHelper.expandViewTouchDelegate(likeAnimationView, 20, 20, 20, 30)
        likeLayout.setMultiClickListener(object : IMultiDiggClickView {
            // Plays from 0.05 at double speed only when no animation is running. A one-shot
            // listener restores speed 1 and removes itself. The long-click sound plays each time,
            // even when the animation is skipped.
            override fun showDiggAnimation(count: Int) {
                if (!likeAnimationView.isAnimating) {
                    likeAnimationView.setMinAndMaxProgress(0.05f, 1.0f)
                    likeAnimationView.speed = 2.0f
                    likeAnimationView.playAnimation()
                    likeAnimationView.addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            likeAnimationView.speed = 1.0f
                            likeAnimationView.removeAnimatorListener(this)
                        }
                    })
                }
                DiggSoundPlayer.playSound("long_click", 0)
            }

            override fun performDiggClick() {
                // Multi-digg clicks go through toggleDigg as long clicks, so the short-click sound
                // and the repeated play are skipped.
                toggleDigg(commentFeedCell, true, likeCountView, likeAnimationView)
            }
        })
        likeLayout.setOnTouchListener(object : OnMultiDiggClickListener() {
            override fun doClick(v: View) {
                // A plain tap toggles the like as a short click.
                toggleDigg(commentFeedCell, false, likeCountView, likeAnimationView)
            }

            override fun onMultiClick(view: View?, event: MotionEvent): Boolean {
                // With no digg style for the cell, the touch is left unhandled. Otherwise the
                // cached MultiDiggView receives the style, the liked state and the event.
                if (TextUtils.isEmpty(FeedCellUtils.getDiggStyle(commentFeedCell as Any))) {
                    return false
                } else {
                    if (diggView == null) {
                        val dockerDependency = dockerContext.getDockerDependency(MultiDiggProvider::class.java)
                        diggView = dockerDependency?.multiDiggView
                    }
                    diggView?.setResourceGroup(FeedCellUtils.getDiggStyle(commentFeedCell as Any))
                    return diggView?.onTouch(view, FeedCellUtils.isLiked(commentFeedCell), event)
                            ?: false
                }
            }

            override fun isMultiDiggEnable(): Boolean {
                return diggView != null
            }
        })
        val digCallBack = object : LottieCache.Callback2 {
            // After the animation loads, it snaps to the end frame when liked or the first frame
            // when not, unless a like animation is already running. It then invalidates 100 ms
            // later and recolors the count.
            override fun onFinished(input: Boolean) {
                val isDigg = FeedCellUtils.isLiked(commentFeedCell)
                if (!likeAnimationView.isAnimating || !isDigg) {
                    likeAnimationView.cancelAnimation()
                    val progress = if (isDigg) 1.0f else 0.0f
                    likeAnimationView.progress = progress
                    likeAnimationView.postDelayed(object : Runnable {
                        override fun run() {
                            likeAnimationView.invalidate()
                        }
                    }, 100)
                }
                val digTextColor = getLikeTextColor(isDigg)
                likeCountView.setTextColor(digTextColor)
            }
        }
        val diggCount = FeedCellUtils.getLikeCount(commentFeedCell)
        // Counts of 0 or less show no text.
        if (diggCount <= 0) {
            likeCountView.setText("")
        } else {
            val diggText = NumberFormatter.format3(diggCount)
            likeCountView.setText(diggText)
        }
        LottieCache.loadAnimation(likeAnimationView, FeedCellUtils.getDiggStyle(commentFeedCell as Any), "ppx_interact_egg", digCallBack, true, false, "comment")
    }

    private fun toggleDigg(cell: AbsFeedCell, isLongClick: Boolean, diggCountView: TextView, diggView: LottieAnimationView) {
        // Liked cells are un-liked. Otherwise the short-click sound plays only for taps, because
        // long clicks already played theirs in showDiggAnimation.
        if (FeedCellUtils.isLiked(cell)) {
            cancelDigg(cell, diggCountView, diggView)
        } else {
            if (!isLongClick) {
                DiggSoundPlayer.playSound("short_click", 0)
            }
            addDigg(cell, isLongClick, diggCountView, diggView)
        }
    }


    private fun getLikeTextColor(isDigg: Boolean): Int {
            // Accent color when liked, white otherwise.
            return if (isDigg) {
                ColorConfig.getAccentColor()
            } else {
                Color.parseColor("#FFFFFF")
            }
    }

    /**
     * Updates the UI before the service call. A count of 99 shows format3(100), and a negative
     * count shows empty text. A dislike is cleared first.
     */
    private fun addDigg(cell: AbsFeedCell, isLongClick: Boolean, likeCount: TextView, likeAnimation: LottieAnimationView) {
        // 已点踩时先取消点踩
        if (FeedCellUtils.isDiss(cell)) {
            FeedCellActions.updateDiss(cell, false, 10)
        }

        val diggCount = FeedCellUtils.getLikeCount(cell)
        val digCountText = if (diggCount < 0) "" else NumberFormatter.format3((diggCount + 1))
        likeCount.setText(digCountText)
        likeCount.setTextColor(ColorConfig.getAccentColor())

        val commentId = FeedCellUtils.getCommentId(cell)
        // Long clicks skip this because showDiggAnimation already played the animation.
        if (!isLongClick && !likeAnimation.isAnimating) {
            likeAnimation.playAnimation()
        }
        // When the service is null, no request is sent, but the count and color have already
        // changed.
        ServiceManager.getService(ICommentService::class.java)?.diggCommentCell(this.dockerContext, cell.cellType, commentId, true, 1)
        val dockerDependency = dockerContext.getDockerDependency(IFeedLogController::class.java)
        if (dockerDependency != null) {
            val text = FeedCellUtils.getTextContent(cell)
            val emojiService = ServiceManager.getService(IEmojiService::class.java)
            // The log includes whether the comment text contains a meme, as reported by
            // IEmojiService.
            dockerDependency.logCommentDigg(cell.requestId, cell.cellId, cell.cellType, true, FeedCellUtils.getCommentId(cell), FeedCellUtils.getRootCellId(cell).toString(), emojiService.hasMeme(text))
        }
    }

    /**
     * Mirrors addDigg. A count of 1 or less shows empty text, while 5 shows format3(4). The count
     * takes the hint color and the animation resets to its first frame.
     */
    private fun cancelDigg(cell: AbsFeedCell, likeCount: TextView, likeAnimation: LottieAnimationView) {
        val diggCount = FeedCellUtils.getLikeCount(cell)
        val diffCountText = if (diggCount <= 1) "" else NumberFormatter.format3((diggCount - 1))
        likeCount.setText(diffCountText)
        likeCount.setTextColor(ColorConfig.getHintColor())
        likeAnimation.setProgress(0.0f)
        val commentId = FeedCellUtils.getCommentId(cell)
        ServiceManager.getService(ICommentService::class.java)?.diggCommentCell(this.dockerContext, cell.cellType, commentId, false, 1)
        val dockerDependency = dockerContext.getDockerDependency(IFeedLogController::class.java)
        if (dockerDependency != null) {
            val text = FeedCellUtils.getTextContent(cell)
            val emojiService = ServiceManager.getService(IEmojiService::class.java)
            dockerDependency.logCommentDigg(cell.requestId, cell.cellId, cell.cellType, false, FeedCellUtils.getCommentId(cell), FeedCellUtils.getRootCellId(cell).toString(), emojiService.hasMeme(text))
        }
    }

    /**
     * Nothing is done on hide. The loaded card and the repository registration remain until
     * onRecycle.
     */
    override fun onHide() {

    }

    // 评论数据更新时回调到当前docker
    private inner class CommentListLoadCallback : CommentRepository.Listener {
        /**
         * As an inner class, it forwards to onCommentsUpdated, which applies the cell and
         * commentsLoaded checks.
         */
        override fun onCommentsChanged(cellType: Int, cellId: Long, comments: List<Comment>) {
            onCommentsUpdated(cellType, cellId, comments)
        }
    }
}

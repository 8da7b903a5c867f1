/*
 * Binds a feed cell's optional title and body text into two text views, styles them by cell type,
 * and sends taps to a detail page or to inline link handling. bind must run first: it stores the
 * docker context, the cell and the built rich text, and the click listeners and updateEssenceTag
 * read that state later. Taps on the title, the body, or the expand control of a cell with type 23
 * go through onCellClick and then gotoDetail. Each method first calls PatchProxy.proxy and returns
 * early when the result reports isSupported.
 */
package com.evsaria.superb.feedui.docker.part

import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.richtext.ClickableTextListener
import com.evsaria.android.logging.ViewEventListener
import com.evsaria.android.logging.ViewLogger
import com.evsaria.android.i_detail.builder.DetailSchemaBuilder
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AlbumFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.EpisodeFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.RePostOriginItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.superb.i_emoji.view.EmojiTextView
import com.evsaria.android.uikit.base.CellListenerRegistry
import com.evsaria.android.uikit.base.TouchEventListener
import com.evsaria.android.uikit.widget.ClickExpandTextView
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.RichTextBuilder
import com.evsaria.android.utils.SchemaIdParser
import com.evsaria.android.utils.setViewBottomMargin
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.FeedUIService
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.util.ClickEventReporter
import com.evsaria.superb.feedui.util.FeedSettings
import com.evsaria.superb.feedui.util.FeedVideoRectHelper
import com.evsaria.superb.i_feedui.listener.FeedAvailabilityChecker
import com.evsaria.superb.i_feedui.listener.FeedCellProvider
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui_common.DefaultActionArea

open class FeedTextContentPart(itemView: View, private val dependencyCenter: DependencyContainer) : TouchEventListener, ViewEventListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Read once when the class loads and shared by every instance. Used only for cells whose
         * type is not 23, which get a fixed 3/3 limit instead.
         */
        private val minLineLimit = FeedSettings.getLimitLines()
        private val maxLineLimit = FeedSettings.getFoldLines()
    }

    private val titleTextView = itemView.findViewById<EmojiTextView>(R.id.tv_cell_part_title)

    private val contentTextView: ClickExpandTextView = itemView.findViewById(R.id.feedui_tv_cell_part_text_content)
    /**
     * Lazy and nullable, so a layout without this view leaves the tag calls in updateEssenceTag
     * doing nothing.
     */
    private val feedCellDataContainerBestTag: View? by lazy { itemView.findViewById<View>(R.id.feedui_iv_cell_part_video_tag) }

    /**
     * Fixed at construction from the screen height minus 98dp. Example: a 2000px screen at density
     * 3 gives 2000 - 294 = 1706px as the limit in isContentFullyShown.
     */
    private val maxContentHeight = UIUtils.getScreenHeight(itemView.context) - UIUtils.dip2Px(itemView.context, 98f)

    /**
     * Shared by the title and the body rich text, so a tapped span in either one reaches
     * handleSchemaLink.
     */
    private val originTextListener = object : ClickableTextListener {
        override fun onTextClick(originText: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(originText), this, changeQuickRedirect, false, 33194).isSupported) {
                return
            }
            handleSchemaLink(originText)
        }
    }

    private var dockerContext: DockerContext? = null
    private var feedCell: AbsFeedCell? = null
    private var clickInterceptor: FeedAvailabilityChecker? = null

    /**
     * Built rich text for the body, kept so updateEssenceTag can add or remove the tag prefix
     * without building it again.
     */
    private var richContent: CharSequence? = null

    /**
     * Resolved once per instance and may be null, in which case bind registers no touch listener.
     */
    private val cellListenerRegistry = dependencyCenter.resolve(CellListenerRegistry::class.java)

    open fun getMinLineLimit(): Int {
        return minLineLimit
    }

    open fun getMaxLineLimit(): Int {
        return maxLineLimit
    }

    open fun getContentText(feedCell: AbsFeedCell?): String {
        if (PatchProxy.proxy(arrayOf<Any?>(feedCell), this, changeQuickRedirect, false, 33211).let { it.isSupported }) {
            return PatchProxy.proxy(arrayOf<Any?>(feedCell), this, changeQuickRedirect, false, 33211).result as String
        }
        return FeedCellUtils.getTextContent(feedCell)
    }

    open fun getTitleText(feedCell: AbsFeedCell?): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(feedCell), this, changeQuickRedirect, false, 33212)
        if (result.isSupported) {
            return result.result as String
        }
        return FeedCellUtils.getTitle(feedCell)
    }

    /**
     * Compares the laid-out body height with maxContentHeight. Example: a 1800px layout against a
     * 1706px limit returns false.
     */
    open fun isContentFullyShown(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33199)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val layout: Layout = contentTextView.layout
        return layout.height < maxContentHeight
    }

    /**
     * A set interceptor that reports available swallows the click. Only bind and onEventReset
     * assign this field, and both clear it.
     */
    open fun onCellClick(context: DockerContext, feedCell: AbsFeedCell) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, feedCell), this, changeQuickRedirect, false, 33207).isSupported) {
            return
        }
        val clickInterceptor = clickInterceptor
        if (clickInterceptor != null && clickInterceptor.isAvailable()) {
            return
        }
        gotoDetail(context, feedCell)
    }

    /**
     * Fields are assigned before anything else because bindTitleClick, bindContentClick and
     * updateEssenceTag read them instead of taking parameters.
     */
    open fun bind(context: DockerContext, feedCell: AbsFeedCell?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, feedCell), this, changeQuickRedirect, false, 33202).isSupported) {
            return
        }
        this.dockerContext = context
        this.feedCell = feedCell
        this.clickInterceptor = null
        cellListenerRegistry?.addTouchEventListener(this)
        // With no title view, titleNeeded stays true. This picks the discussion text style for
        // type 23 bodies and leaves the margin step a no-op.
        val titleNeeded = if (titleTextView != null) {
            // The title shows only for type 23 cells with non-empty title text. A null cell fails
            // the type check and hides the title.
            val title = getTitleText(feedCell)
                    .takeIf { feedCell?.cellType == 23 && it.isNotEmpty() }
            when {
                title == null -> {
                    titleTextView.visibility = View.GONE
                    false
                }
                else -> {
                    titleTextView.visibility = View.VISIBLE
                    titleTextView.setText(RichTextBuilder.build(context, title, originTextListener, false, false), TextView.BufferType.SPANNABLE)
                    bindTitleClick()
                    true
                }
            }
        } else true
        val text = getContentText(feedCell).takeIf { it.isNotEmpty() }
        val contentNeeded = when {
            text == null -> {
                contentTextView.visibility = View.GONE
                false
            }
            else -> {
                contentTextView.visibility = View.VISIBLE
                when {
                    // Type 23 bodies get a fixed 3/3 line limit and their own expand label. Their
                    // size and colour depend on whether a title was shown.
                    feedCell?.cellType == 23 -> {
                        contentTextView.setExpandText(context.resources.getString(R.string.feedui_common_text_content_all_text))
                        contentTextView.setLineLimit(3, 3)
                        if (titleNeeded) {
                            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.feedui_discussion_content_text_size))
                            contentTextView.setTextColor(ContextCompat.getColor(context, R.color.c15))
                        } else {
                            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.feedui_common_cell_part_text_content_size))
                            contentTextView.setTextColor(ContextCompat.getColor(context, R.color.feedui_common_primary_text_color))
                        }
                    }
                    else -> {
                        contentTextView.setExpandText(context.resources.getString(R.string.feedui_common_text_content_expand_text))
                        contentTextView.setLineLimit(getMinLineLimit(), getMaxLineLimit())
                        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.feedui_common_cell_part_text_content_size))
                        contentTextView.setTextColor(ContextCompat.getColor(context, R.color.feedui_common_primary_text_color))
                    }
                }
                val richTextBuilder = RichTextBuilder.build(context, text, originTextListener)
                // Must be stored before updateEssenceTag, which appends richContent after the tag.
                this.richContent = richTextBuilder
                // Cells marked best get their text set through updateEssenceTag(1) with the tag
                // prefix. All other cells get the plain rich text.
                if (FeedCellUtils.getFeedItem(feedCell)?.isBest == true) {
                    updateEssenceTag(1)
                } else {
                    contentTextView.setText(richTextBuilder)
                }
                bindContentClick()
                true
            }
        }

        // The title keeps a bottom margin only when no body follows it.
        if (contentNeeded) {
            titleTextView?.setViewBottomMargin(0)
        } else {
            titleTextView?.setViewBottomMargin(context.resources.getDimensionPixelSize(R.dimen.feedui_cell_no_content_title_margin_bottom))
        }
    }

    /**
     * Flag 1 adds the tag and flag 0 removes it. Any other value changes nothing. hasContent is
     * computed again from the stored cell, so this depends on an earlier bind.
     */
    fun updateEssenceTag(flag: Int){
        if (PatchProxy.proxy(arrayOf<Any?>(flag), this, changeQuickRedirect, false, 33210).isSupported) {
            return
        }
        val hasContent = getContentText(feedCell).isNotEmpty()
        if(flag == 1){
            if (hasContent) {
                val tagName = "[精华]"
                // The tag text, a space, then the cached rich content. The image span below covers
                // only the tag characters, so the space stays as a gap.
                val content = SpannableStringBuilder().append(tagName).append(" ").append(richContent)
                // If there is no activity, the prefix stays as plain text with no image over it.
                dockerContext?.activity?.let { activity ->
                    val drawable = activity.getDrawable(R.drawable.feedui_cell_tag_essence)?.apply {
                        // The drawable's bounds are 32dp by 18dp, converted to pixels for this
                        // activity.
                        setBounds(0, 0, UIUtils.dip2Px(activity, 32f).toInt(), UIUtils.dip2Px(activity, 18f).toInt())
                    }
                    content.setSpan(ImageSpan(drawable!!, ImageSpan.ALIGN_CENTER), 0, tagName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                contentTextView.setText(content)
            } else {
                // With no body text, the tag goes on the separate view instead of into the text.
                feedCellDataContainerBestTag?.visibility = View.VISIBLE
            }
        } else if(flag == 0){
            if (hasContent) {
                contentTextView.setText(richContent)
            } else {
                feedCellDataContainerBestTag?.visibility = View.GONE
            }
        }
    }

    override fun onEventLog() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33213).isSupported) {
            return
        }
        // The controller's basic fields are copied first, so item_id and cell_type from the bound
        // cell replace any same-named keys.
        val map = HashMap<String, Any?>()
        dockerContext?.getDockerDependency(IFeedLogController::class.java)?.basicLogInfoMap?.let {
            map.putAll(it)
        }
        feedCell?.let {
            map["item_id"] = it.cellId
            map["cell_type"] = it.cellType
        }
        ViewLogger.logView(contentTextView, map)
    }

    override fun onEventReset() {
        clickInterceptor = null
    }

    override fun onEventStart() {}

    private fun bindTitleClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33200).isSupported) {
            return
        }
        // The listener keeps the context and cell present at bind time. A null cell leaves the
        // title without a click listener.
        val dockerContext = this.dockerContext ?: return
        val feedCell = this.feedCell ?: return
        // FreqLimitClickListener.create is given 600ms, so repeat taps that close together go
        // through onCellClick only once.
        titleTextView?.setOnClickListener(FreqLimitClickListener.create(600L) { _ ->
            onCellClick(dockerContext, feedCell)
        })
    }

    private fun bindContentClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33208).isSupported) {
            return
        }
        val dockerContext = this.dockerContext ?: return
        val feedCell = this.feedCell ?: return
        // For type 23, the expand control acts like a cell click and returns false. For other
        // types, it returns isContentFullyShown and opens the detail page only when the text is
        // too tall. The expand is logged either way.
        contentTextView.setExpandListener(object : ClickExpandTextView.ExpandListener {
            override fun onExpandClick(): Boolean {
                val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 33195)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                if (feedCell.cellType == 23) {
                    onCellClick(dockerContext, feedCell)
                } else {
                    return isContentFullyShown().apply {
                        if (!this) {
                            // Position 0 is passed only when the cell type is 1 and the item type
                            // is 2. Otherwise -1 is passed, which gotoDetail treats as no
                            // position.
                            gotoDetail(dockerContext, feedCell, if (feedCell.cellType == 1
                                            && FeedCellUtils.getItemType(feedCell) == 2) 0 else -1)
                        }
                        dockerContext.getDockerDependency(IFeedLogController::class.java)?.logTextExpand(feedCell.requestId, feedCell.cellId, feedCell.cellType)
                    }
                }
                return false
            }

        })
        contentTextView.setOnClickListener(FreqLimitClickListener.create(600L) { _ ->
            // only open the detail when no text is selected
            if (contentTextView.selectionStart < 0 && contentTextView.selectionEnd < 0) {
                onCellClick(dockerContext, feedCell)
            }
        })
    }

    /**
     * Stops if the FeedUIService dependency intercepts the click, or if the cell id is not
     * positive. Cells of type 9 only report a reply. All others fill the builder and report it
     * with the cell.
     */
    private fun gotoDetail(dockerContext: DockerContext, feedCell: AbsFeedCell, position: Int = -1) {
        if (PatchProxy.proxy(arrayOf<Any?>(dockerContext, feedCell, position), this, changeQuickRedirect, false, 33209).isSupported) {
            return
        }
        val feedUIDepend = FeedUIService.inst().feedUIDepend
        if (feedUIDepend.interceptCellClick(dockerContext, feedCell, DefaultActionArea.DEFAULT)) return
        if (feedCell.cellId > 0) {
            DetailSchemaBuilder.create().apply {
                setVideoRect(FeedVideoRectHelper.getVideoRect(feedCell, dependencyCenter, dockerContext.activity))
                if (feedCell.cellType == 9) {
                    // The cast assumes every type 9 cell is a ReplyFeedCell, and fails otherwise.
                    ClickEventReporter.reportReply(dockerContext, feedCell as ReplyFeedCell)
                } else {
                    setContentType("content")
                    if (feedCell is AlbumFeedCell) {
                        setAlbumId(feedCell.albumInfo.id)
                    }
                    if (feedCell is EpisodeFeedCell) {
                        // The episode's album id falls back to -1 when the item or album intro is
                        // missing.
                        setAlbumId(feedCell.feedItem?.albumIntro?.albumId ?: -1L)
                    }
                    if (feedCell is RePostOriginItemFeedCell) {
                        // This shadows the outer feedCell inside this block only. The comment id
                        // comes from the provider's cell, and the report below still uses the
                        // bound cell.
                        val feedCell = dependencyCenter.resolve(FeedCellProvider::class.java)?.cell
                        if (feedCell is CommentFeedCell) {
                            // A missing comment, or a comment id of zero or below, sets no comment
                            // id.
                            val commentId = feedCell.comment?.commentId ?: 0L
                            if (commentId > 0L) {
                                setCommentId(commentId.toString())
                            }
                        }
                    }
                    if (position != -1) {
                        setPosition(position)
                    }
                    ClickEventReporter.report(dockerContext, feedCell, this)
                }
            }
        }
    }

    private fun handleSchemaLink(url: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(url), this, changeQuickRedirect, false, 33205).isSupported) {
            return
        }
        val dockerContext = this.dockerContext ?: return
        // Ids of zero or below are ignored.
        val atUserId = SchemaIdParser.parseSchemaId(url)
        if (atUserId > 0) {
            val metaSchemas = FeedCellUtils.getTextSchema(feedCell)
            // forEach is inline, so this return leaves handleSchemaLink itself. The first schema
            // with a matching id is reported, and the fallback below runs only when none matches.
            metaSchemas?.forEach {
                if (it.id == atUserId) {
                    ClickEventReporter.report(dockerContext, it.schema)
                    return
                }
            }
            handleSchemaId(dockerContext, atUserId)
        }
    }

    /**
     * Open so a subclass can act on an id that has no matching text schema. This version does
     * nothing after the PatchProxy check.
     */
    open fun handleSchemaId(context: DockerContext, atUserId: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, atUserId), this, changeQuickRedirect, false, 33203).isSupported) {
            return
        }
    }

    /**
     * Returns the body view itself, so callers share the same state that bind sets.
     */
    fun getContentTextView(): ClickExpandTextView {
        return contentTextView
    }

}

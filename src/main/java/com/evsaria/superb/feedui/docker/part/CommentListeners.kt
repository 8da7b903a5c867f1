package com.evsaria.superb.feedui.docker.part

import android.view.View
import android.widget.TextView
import com.evsaria.android.i_detail.builder.DetailSchemaBuilder
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.richtext.ClickableTextListener
import com.evsaria.android.utils.SchemaIdParser
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.feedui.util.ClickEventReporter
import com.evsaria.superb.feedui.util.DetailParamsHelper
import com.evsaria.superb.i_feedui.listener.FeedCellView
import com.evsaria.superb.m_feedui_common.widget.FeedCellClickListener

/**
 * A tap on a god comment under a cell: the cell's detail page, opened at that comment (unless the
 * page's comment interceptor takes the tap).
 */
class CommentItemClickListener(
        private val part: BottomCommentPart,
        private val cell: AbsFeedCell,
        private val comment: Comment,
        private val dockerContext: DockerContext,
        feedCell: AbsFeedCell
) : FeedCellClickListener(feedCell) {
    override fun doClick(v: View) {
        if (cell.cellId <= 0 || comment.identityId <= 0) return
        val interceptor = part.dependencyCenter.resolve(FeedCellView.CommentClickInterceptor::class.java)
        if (interceptor != null && interceptor.interceptCommentClick(comment.identityId)) return
        val builder = DetailSchemaBuilder.create()
        builder.setSource("god_comment")
        builder.putExtra("comment_id", comment.identityId)
        builder.setCommentId(comment.identityId.toString())
        builder.setPosition(0)
        builder.setLogParams(DetailParamsHelper.buildLogParams(cell, part.dependencyCenter, dockerContext.activity))
        ClickEventReporter.openDetail(dockerContext, cell, builder)
    }
}

/**
 * A tap on a god comment's text: handed to the comment's own listener, unless it fell on a link of
 * the text (the link handles it) or text is being selected.
 */
class CommentContentClickListener(
        private val holder: BottomCommentPart.GodCommentViewHolder,
        private val itemClickListener: View.OnClickListener,
        private val cell: AbsFeedCell,
        feedCell: AbsFeedCell
) : View.OnClickListener {
    override fun onClick(v: View) {
        val textView = holder.contentTextView
        if (textView.selectionStart != textView.selectionEnd) return
        itemClickListener.onClick(holder.itemView)
    }
}

/** A tap on a link of a comment's text (a mention): the schema the comment's text schemas give that id. */
class CommentTextSchemaListener(
        private val dockerContext: DockerContext,
        private val part: BottomCommentPart,
        private val comment: Comment,
        private val textView: TextView,
        private val text: String
) : ClickableTextListener {
    override fun onTextClick(originText: String) {
        val schemaId = SchemaIdParser.parseId(originText)
        if (schemaId <= 0) return
        val schema = comment.textSchema?.firstOrNull { it.id == schemaId } ?: return
        ClickEventReporter.openSchema(dockerContext, schema.schema)
    }
}

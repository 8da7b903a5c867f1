package com.evsaria.superb.feedui.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import com.bytedance.router.SmartRouter
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.i_detail.builder.DetailSchemaBuilder
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.utils.ContextUtils
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.DetailDependency
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.m_feedui_common.util.FragmentSwitchHelper
import java.io.Serializable

/**
 * Where a tap on a feed cell leads, with its click event: the cell's detail page (over the list
 * when the page hosts detail fragments, else as its own activity), a reply's detail, a schema, a
 * user's profile, the image gallery, a hashtag page.
 */
object ClickEventReporter {

    /** Opens the cell's detail page (eventName: the block's event name, logged with the click). */
    fun report(context: DockerContext, cell: AbsFeedCell, builder: DetailSchemaBuilder, eventName: String = "") {
        if (eventName.isNotEmpty()) builder.putExtra("event_name", eventName)
        openDetail(context, cell, builder)
    }

    /** Opens a schema met in a cell's text (a mention's or a link's). */
    fun report(context: Context, schema: String?) {
        openSchema(context, schema)
    }

    fun reportReply(context: DockerContext, reply: ReplyFeedCell) {
        openReplyDetail(context, reply)
    }

    fun openCellDetail(context: DockerContext, cell: AbsFeedCell, builder: DetailSchemaBuilder) {
        openDetail(context, cell, builder)
    }

    /** The detail page of the reply's comment, opened at the reply. */
    fun openReplyDetail(context: DockerContext, reply: ReplyFeedCell) {
        val builder = DetailSchemaBuilder.create()
        builder.setSource("reply")
        builder.setCommentId(reply.cellId.toString())
        openDetail(context, reply, builder)
    }

    fun openDetail(context: DockerContext, cell: AbsFeedCell, builder: DetailSchemaBuilder) {
        builder.putExtra("cell_id", cell.cellId)
        builder.putExtra("cell_type", cell.cellType)
        builder.putExtra("request_id", cell.requestId)
        context.getDockerDependency(IFeedLogController::class.java)?.basicLogInfoMap?.let { map ->
            map["event_page"]?.let { builder.putExtra("event_page", it.toString()) }
        }
        val shown = context.getDockerDependency(DetailDependency::class.java)?.showDetailFragment(builder)
                ?: (ContextUtils.getActivity(context) as? DetailDependency)?.showDetailFragment(builder)
                ?: false
        if (!shown) {
            val activity = ContextUtils.getActivity(context) ?: return
            FragmentSwitchHelper().openDetailActivity(activity, builder)
        }
    }

    fun openSchema(context: Context, schema: String?) {
        if (schema.isNullOrEmpty()) return
        SmartRouter.buildRoute(context, schema).open()
    }

    fun openUserProfile(context: Context, userInfo: UserInfo) {
        openSchema(context, userInfo.profileSchema)
    }

    /** The gallery over a cell's images, at position. */
    fun openImagePreview(context: Context, images: ArrayList<*>, imageInfos: List<*>?, position: Int, bounds: Any?,
                         categoryName: String?, sourceType: Any?, enterFrom: String?, requestId: String?, view: View?,
                         showCellData: Boolean, fromComment: Boolean, clubId: String?, canDownload: Boolean, extra: Any?,
                         showShare: Boolean, fullScreen: Boolean) {
        SmartRouter.buildRoute(context, "//image/gallery")
                .withParam("images", ArrayList<Any?>(images) as Serializable)
                .withParam("position", position)
                .withParam("show_cell_data", showCellData)
                .withParam("can_download", canDownload)
                .withParam("category_name", categoryName.orEmpty())
                .withParam("enter_from", enterFrom.orEmpty())
                .withParam("club_id", clubId.orEmpty())
                .open()
    }

    /** A comment's images in the gallery, at position. */
    fun reportImageClick(context: Context, thumbs: ArrayList<*>, images: List<*>, position: Int, rects: List<Any?>, cellId: Long,
                         commentId: Long, replyId: Long, requestId: String?, logParams: Any?, isGodComment: Boolean,
                         showCellData: Boolean, categoryName: String?, canDownload: Boolean, shareMode: Any?,
                         fromReply: Boolean, fromComment: Boolean) {
        SmartRouter.buildRoute(context, "//image/gallery")
                .withParam("images", ArrayList<Any?>(if (images.isEmpty()) thumbs else images) as Serializable)
                .withParam("position", position)
                .withParam("show_cell_data", showCellData)
                .withParam("can_download", canDownload)
                .withParam("item_id", cellId.toString())
                .withParam("comment_id", commentId.toString())
                .withParam("reply_id", if (replyId > 0) replyId.toString() else "")
                .open()
    }

    /** A comment's video opens the cell's detail page at that comment. */
    fun reportVideoClick(context: DockerContext, videoModel: Any?, downloadInfo: Any?, cellId: Long, commentId: Long, requestId: String?,
                         text: String, bounds: Rect?, cell: AbsFeedCell, canDownload: Boolean, fromComment: Boolean) {
        val builder = DetailSchemaBuilder.create()
        builder.setSource("comment_video")
        builder.setCommentId(commentId.toString())
        bounds?.let { builder.setVideoRect(it) }
        openDetail(context, cell, builder)
    }

    /** A click on a cell's control (label), logged with the page's fields. */
    fun reportClick(context: Context?, logParams: Map<String, Any?>?, label: String) {
        AppLogEvent.Builder.newInstance("cell_click").setExtras(HashMap<String, Any?>().apply {
            logParams?.let { putAll(it) }
            put("click_position", label)
        }).postEvent()
    }

    /** A tap on a comment under an immersive cell: its detail page at the comment. */
    fun reportCommentClick(context: DockerContext, cell: AbsFeedCell?, label: String, displayHelper: DependencyContainer?, commentId: Long) {
        cell ?: return
        val builder = DetailSchemaBuilder.create()
        builder.setSource(label)
        builder.setCommentId(commentId.toString())
        openDetail(context, cell, builder)
    }

    /** This app has no hashtag page: the tap is logged only. */
    fun openHashTagDetail(context: Context, tagId: Long, tagName: String?, moduleId: Any?) {
        reportClick(context, mapOf("hashtag_id" to tagId, "hashtag_name" to tagName), "hashtag")
    }
}

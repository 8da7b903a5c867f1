package com.bytedance.awemeopen.apps.framework.comment

import com.bytedance.awemeopen.apps.framework.comment.model.CommentReplyItem
import com.bytedance.awemeopen.apps.framework.comment.model.CommentStore
import com.bytedance.awemeopen.apps.framework.comment.presenter.CommentListPresenter
import com.bytedance.awemeopen.bizmodels.comment.Comment2
import com.bytedance.awemeopen.bizmodels.comment.CommentListResponse
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules of the comment list: how a page of comments is flattened, and when paging stops. */
class CommentListRulesTest {

    private fun comment(cid: String, replies: List<Comment2> = emptyList(), total: Long = replies.size.toLong()) =
        Comment2().apply {
            this.cid = cid
            text = "text $cid"
            replyComments = replies.toMutableList()
            replyCommentTotal = total
        }

    @Test
    fun aPageIsFlattenedWithRepliesAndAHeaderForTheHiddenOnes() {
        val store = CommentStore().apply { initLists() }
        store.addComments(listOf(comment("a", listOf(comment("a1")), total = 3), comment("b")))
        // a repeated first-level comment is skipped together with its replies
        store.addComments(listOf(comment("a", listOf(comment("a2")))))

        val rows = store.comments!!
        assertEquals(listOf("a", "a1", "a-0", "b"), rows.map { it.cid })
        assertEquals(listOf(1, 2, 11, 1), rows.map { it.level })
        val header = rows[2] as CommentReplyItem
        assertEquals("a", header.parentId)
        assertEquals(listOf("a1"), store.getReplies(header.index)!!.map { it.cid })
    }

    @Test
    fun loadMoreKeepsPagingOnlyWhileEveryPageSaysSo() {
        val presenter = CommentListPresenter()
        // a page as the server sends it
        fun page(hasMore: Boolean, vararg cids: String): CommentListResponse = Gson().fromJson(
            """{"comments":[${cids.joinToString(",") { "{\"cid\":\"$it\",\"text\":\"t\"}" }}],"has_more":$hasMore,"cursor":20}""",
            CommentListResponse::class.java
        )
        presenter.applyResponse(page(true, "a"), loadMore = false)
        assertTrue(presenter.hasMore)
        presenter.applyResponse(page(false, "b"), loadMore = true)
        assertFalse(presenter.hasMore)
        // once ended, a later page claiming more does not restart paging; a refresh does
        presenter.applyResponse(page(true, "c"), loadMore = true)
        assertFalse(presenter.hasMore)
        presenter.applyResponse(page(true, "d"), loadMore = false)
        assertTrue(presenter.hasMore)
        // an empty page ends paging
        presenter.applyResponse(page(true), loadMore = false)
        assertFalse(presenter.hasMore)
    }
}

package com.evsaria.superb.feedui.repo

import android.os.Handler
import android.os.Looper
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import java.util.concurrent.Executors

/**
 * The first page of a feed cell's comments, loaded once per cell (type, id) from the feed list
 * service and kept in memory; the cell's registered listener is told on the main thread.
 */
object CommentRepository {

    interface Listener {
        fun onCommentsChanged(cellType: Int, cellId: Long, comments: List<Comment>)
    }

    /** The same callback under the name some listeners implement. */
    interface CommentRepositoryListener : Listener {
        fun onCommentsLoaded(type: Int, postCellId: Long, comments: List<Comment>)

        override fun onCommentsChanged(cellType: Int, cellId: Long, comments: List<Comment>) {
            onCommentsLoaded(cellType, cellId, comments)
        }
    }

    private val loader = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val cache = HashMap<String, List<Comment>>()
    private val loading = HashSet<String>()
    private val listeners = HashMap<String, Listener>()

    // A comment list id is new on every call, so the cell's own (type, id) is the key.
    private fun key(cellType: Int, cellId: Long) = "${cellType}_$cellId"

    fun register(cellType: Int, cellId: Long, listener: Listener) {
        listeners[key(cellType, cellId)] = listener
    }

    fun unregister(cellType: Int, cellId: Long) {
        listeners.remove(key(cellType, cellId))
    }

    fun getCachedComments(cellType: Int, cellId: Long): List<Comment>? = cache[key(cellType, cellId)]

    /** Loads the cell's comments unless they are cached or already loading. */
    fun load(cellType: Int, cellId: Long) {
        val listId = key(cellType, cellId)
        if (cache.containsKey(listId) || !loading.add(listId)) return
        loader.execute {
            val result = ServiceManager.getService(IFeedListService::class.java)?.loadCommentList("", ListIdUtil.getCommentListId(cellType, cellId), "")
            val comments = result?.data?.cellList?.filterIsInstance<CommentFeedCell>()?.mapNotNull { it.comment }
            mainHandler.post {
                loading.remove(listId)
                if (comments != null) {
                    cache[listId] = comments
                    listeners[listId]?.onCommentsChanged(cellType, cellId, comments)
                }
            }
        }
    }
}

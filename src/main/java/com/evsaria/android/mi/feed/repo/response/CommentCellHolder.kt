/*
 * Holds one page of comment cells with its cursor, a position and an optional source tag. Both
 * lateinit fields must be assigned before they are read, or Kotlin throws.
 */
package com.evsaria.android.mi.feed.repo.response

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.CommentCursor

class CommentCellHolder {
    lateinit var commentCursor: CommentCursor
    lateinit var cellList: ArrayList<out AbsFeedCell>

    var position: Int = 0

    var sourceTag: String? = null


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}

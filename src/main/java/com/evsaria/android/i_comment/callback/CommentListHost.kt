/*
 * Exposes a RecyclerView and a CellTypeProvider as read-only properties of the comment list host.
 */
package com.evsaria.android.i_comment.callback

import androidx.recyclerview.widget.RecyclerView

interface CommentListHost {
    val cellTypeProvider: CellTypeProvider

    val recyclerView: RecyclerView
}

/*
 * Show, hide and state contract for a panel that exposes its writer.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

interface CommentPanel {
    fun show(tag: String)

    fun isShown(): Boolean

    fun hide()

    fun getWriter(): CommentWriter?
}

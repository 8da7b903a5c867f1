/*
 * Host hooks for the comment input: opening, tag selection, text insertion and sending, each with
 * optional statistics parameters.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct

interface CommentInputCallback {
    /**
     * 输入框面板打开回调
     */
    fun onInputOpened(params: CommentMobParameters?)

    fun onTagSelected(params: CommentMobParameters?, hint: String?)

    /**
     * 文本插入回调
     */
    fun onTextInserted(text: String?, position: Int)

    /**
     * Every argument is nullable, so implementations must handle a missing text, extras list, cid
     * or parameters.
     */
    fun onCommentSend(text: CharSequence?, textExtras: List<TextExtraStruct>?, cid: String?, params: CommentMobParameters?)

}

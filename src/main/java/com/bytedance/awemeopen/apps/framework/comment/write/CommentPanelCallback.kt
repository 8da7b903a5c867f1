/*
 * Reports that the panel was dismissed or produced a result with an optional sticker, along with
 * statistics parameters.
 */
package com.bytedance.awemeopen.apps.framework.comment.write

import com.bytedance.awemeopen.apps.framework.comment.api.statistics.CommentMobParameters
import com.bytedance.awemeopen.bizmodels.sticker.Sticker

interface CommentPanelCallback {
    fun onDismiss(params: CommentMobParameters?)

    fun onResult(sticker: Sticker?, params: CommentMobParameters?)

}

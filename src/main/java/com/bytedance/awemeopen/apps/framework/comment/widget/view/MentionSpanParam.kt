/*
 * Immutable value holder for one mention span's color, text, ids, type, follow status and source
 * TextExtraStruct, with data class equality and copy.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget.view

import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct

data class MentionSpanParam(
    val color: Int,
    val text: String?,
    val id: String?,
    val type: Int,
    val atUserType: String?,
    val secid: String?,
    val followStatus: Int,
    val textExtra: TextExtraStruct?
)

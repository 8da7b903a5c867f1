/*
 * Null-tolerant checks that relate a feed item to the current user and to its content type.
 * isPostedByUser first requires the author's open id to match the given one, then defers to the
 * item's own flag.
 */
package com.bytedance.awemeopen.bizmodels.user

import android.text.TextUtils
import com.bytedance.awemeopen.bizmodels.feed.Aweme

object FeedUserChecker {
    /**
     * 判断用户是否为作者
     */
    fun isPostedByUser(aweme: Aweme?, openId: String): Boolean {
        return if (aweme != null && isProfileOwner(aweme, openId)) {
            aweme.isOwnPost
        } else false
    }

    /**
     * 判断用户
     * 是否为登录用户
     */
    @JvmStatic
    fun isProfileOwner(aweme: Aweme?, openId: String?): Boolean {
        // TextUtils.equals treats two nulls as equal, so a null item with a null openId returns
        // true.
        val aid = if (aweme != null) aweme.author?.openId else null
        return TextUtils.equals(aid, openId)
    }

    /**
     * 视频中是否带有电商锚点链接
     */
    fun hasEcomAnchorLink(aweme: Aweme?): Boolean {
        var hasAnchor = false
        if (aweme == null) return false
        val anchorInfo = aweme.anchor
        if (anchorInfo == null || anchorInfo.type == null) {
            return false
        }
        // Only anchor types 3 and 20002 with a non-empty extra count; any other type returns
        // false.
        if (anchorInfo.type == 3 || anchorInfo.type == 20002) {
            if (!TextUtils.isEmpty(anchorInfo.extra)) {
                hasAnchor = true
            }
        }
        return hasAnchor
    }

    fun isSingleImageNote(aweme: Aweme?): Boolean {
        // A type 68 item counts as single-image when its image list has zero or one entries.
        return aweme != null && aweme.awemeType == 68 && aweme.images != null && aweme.images!!.size <= 1
    }

    fun isImageNote(aweme: Aweme?): Boolean {
        return aweme != null && aweme.awemeType == 68 && aweme.images != null
    }
}

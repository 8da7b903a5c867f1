/*
 * Null-tolerant predicates on a feed item: status type 1 or 2, and author follow status 2. A null
 * item or a missing field yields false.
 */
package com.bytedance.awemeopen.bizmodels.user

import com.bytedance.awemeopen.bizmodels.feed.Aweme

object FeedTypeChecker {
    fun isTypeTwoFeed(aweme: Aweme?): Boolean {
        val status = aweme?.statusInfo
        return status?.type == 2
    }

    fun isTypeOneFeed(aweme: Aweme?): Boolean {
        val status = aweme?.statusInfo
        return status?.type == 1
    }

    fun isPrivateProfile(aweme: Aweme?): Boolean {
        return aweme?.author?.followStatus == 2
    }
}

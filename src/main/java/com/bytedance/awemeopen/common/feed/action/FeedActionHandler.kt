/*
 * Answers whether follow, comment, digg, collect, share and download are allowed for a feed item.
 * All six checks accept a null Aweme.
 */
package com.bytedance.awemeopen.common.feed.action

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.common.lifecycle.Releasable

interface FeedActionHandler : LifecycleListener, Releasable {
    fun canFollow(aweme: Aweme?): Boolean

    fun canComment(aweme: Aweme?): Boolean

    fun canDigg(aweme: Aweme?): Boolean

    fun canCollect(aweme: Aweme?): Boolean

    fun canShare(aweme: Aweme?): Boolean

    fun canDownload(aweme: Aweme?): Boolean
}

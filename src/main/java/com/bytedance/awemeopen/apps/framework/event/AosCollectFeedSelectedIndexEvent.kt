package com.bytedance.awemeopen.apps.framework.event

import com.bytedance.awemeopen.apps.framework.feed.collect.UserCollectFeedStore

/**
 * 用户收藏视频列表选中索引事件
 */
data class AosCollectFeedSelectedIndexEvent(
    val userOpenId: String,
    val profileType: UserCollectFeedStore.ProfileTab?,
    val selectedIndex: Int,
)

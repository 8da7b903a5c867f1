package com.bytedance.awemeopen.apps.framework.event

import com.bytedance.awemeopen.apps.framework.feed.profile.ProfileFeedHolder

/**
 * 个人主页视频列表选中索引事件
 */
data class AosProfileFeedSelectedIndexEvent(
    val userOpenId: String,
    val profileType: ProfileFeedHolder.ProfileTab?,
    val selectedIndex: Int,
)

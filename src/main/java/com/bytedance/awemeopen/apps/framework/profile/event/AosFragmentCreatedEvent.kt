package com.bytedance.awemeopen.apps.framework.profile.event

/**
 * Pager中Fragment的创建事件
 */
data class AosFragmentCreatedEvent(
    /**
     * Fragment全名（含包名）
     */
    val fragmentName: String,
    /**
     * pager index
     */
    val pagerIndex: Int
)

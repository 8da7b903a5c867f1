package com.bytedance.awemeopen.apps.framework.profile.event

/**
 * Posted on the EventBus by a profile or collect tab fragment once it is created: its class name
 * and the pager index it sits at.
 */
data class FragmentCreatedEvent(val fragmentName: String, val pagerIndex: Int)

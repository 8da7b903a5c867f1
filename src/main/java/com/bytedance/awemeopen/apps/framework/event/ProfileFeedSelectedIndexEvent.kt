package com.bytedance.awemeopen.apps.framework.event

/** Callers name the profile feed selection event ProfileFeedSelectedIndexEvent; it is AosProfileFeedSelectedIndexEvent. */
typealias ProfileFeedSelectedIndexEvent = AosProfileFeedSelectedIndexEvent

package com.bytedance.awemeopen.apps.framework.event

/** Callers name the collect feed selection event CollectFeedSelectedIndexEvent; it is AosCollectFeedSelectedIndexEvent. */
typealias CollectFeedSelectedIndexEvent = AosCollectFeedSelectedIndexEvent

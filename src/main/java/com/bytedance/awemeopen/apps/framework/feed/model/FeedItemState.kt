package com.bytedance.awemeopen.apps.framework.feed.model

import com.bytedance.awemeopen.bizmodels.feed.Aweme

/**
 * Per-item state for one Aweme; index stays -1 until assigned.
 */
open class FeedItemState(val aweme: Aweme) {
    // 状态标记
    // seen before (the first item counts as a first draw only on its first visit)
    var isRevisited = false
    // the end-of-list marker item
    var isFlagTwo = false
    // delivered by the list's initial load
    var isFromInitialLoad = false
    var isFlagFour = false

    // 其他数据
    var index = -1
    // set once the item has been left after being selected; the feed-leave report counts these
    var viewed = false
    // the item's page overlay (information, right bar) stays hidden when bound
    var isOverlayHidden = false
}

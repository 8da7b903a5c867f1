package com.bytedance.awemeopen.apps.framework.feed.model

import com.bytedance.awemeopen.bizmodels.feed.Aweme

/**
 * Per-item state for one Aweme; index stays -1 until assigned.
 */
open class FeedItemState(val aweme: Aweme) {
    // 状态标记
    var flagOne = false
    var flagTwo = false
    var flagThree = false
    var flagFour = false

    // 其他数据
    var index = -1
}

package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig

/** Page values the right bar reads: the feed page's top and bottom margins in pixels (null: none). */
interface RightBarState : SlideConfig {
    var marginTop: Int?
    var marginBottom: Int?
}

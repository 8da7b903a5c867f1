package com.bytedance.awemeopen.apps.framework.feed.ui

import com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.mix.MixBottomBarState
import com.bytedance.awemeopen.apps.framework.feed.ui.information.desc.DescStyleProvider
import com.bytedance.awemeopen.apps.framework.feed.ui.page.FeedPageContract
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarState
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg.DiggLayoutConfig

class FeedBarState : MixBottomBarState, DescStyleProvider, FeedPageContract, RightBarState, DiggLayoutConfig {

    /**
     * Margins start as null, which is distinct from 0.
     */
    override var marginBottom: Int? = null

    override var marginTop: Int? = null

    /**
     * Mix starts disabled while mix style starts enabled.
     */
    override var isMixEnabled = false

    override var isMixStyleEnabled = true
}

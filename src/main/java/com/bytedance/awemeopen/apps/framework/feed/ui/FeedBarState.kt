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

    // whether the feed's bottom bar starts expanded, and whether it is shown
    var expanded: Boolean = false

    var visible: Boolean = true

    /**
     * Mix starts disabled while mix style starts enabled.
     */
    override fun isMixEnabled(): Boolean = false

    override fun isMixStyleEnabled(): Boolean = true

    // no custom like icons: the digg element keeps its own
    override fun getDiggedIcon(): Int? = null

    override fun getUndiggedIcon(): Int? = null
}

package com.bytedance.awemeopen.apps.framework.feed.follow

import com.bytedance.awemeopen.export.api.util.ColorResolver

open class TabDimensionProvider : LayoutOffsetProvider {
    /**
     * Open so subclasses can replace the offset; the default passes FollowLayoutConfig's centre
     * gravity through ColorResolver.
     */
    override fun getLayoutOffset(): Int = ColorResolver.resolve(
        FollowLayoutConfig.getCenterGravity().toDouble()
    )
}

/*
 * Supplies FollowLayoutConfig's center gravity as layoutOffset, and reads it again on every
 * access.
 */
package com.bytedance.awemeopen.apps.framework.feed.follow

open class TabDimensionProvider : LayoutOffsetProvider {
    override val layoutOffset: Int
        get() = FollowLayoutConfig.getCenterGravity()
}

/*
 * Element group carrying a lambda for the avatar's top Y; it must be assigned before it is read.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.ElementGroup

class RightBarAvatarGroup : ElementGroup() {
    lateinit var avatarTopY: () -> Int
}

package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.ring

/** What the avatar element shows: the live ring when the author is live, else the plain avatar. */
class AvatarData(private val live: Boolean) {
    fun isLive(): Boolean = live
}

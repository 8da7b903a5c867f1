/*
 * Callback notified with an open id and its new follow status.
 */
package com.bytedance.awemeopen.domain.follow

fun interface FollowListener {
    fun onFollowChanged(openId: String, status: Int)
}

/*
 * A FollowListener that adds no members; AuthorController takes it through addFollowCallback.
 */
package com.bytedance.awemeopen.common.author

import com.bytedance.awemeopen.domain.follow.FollowListener

interface AuthorFollowCallback: FollowListener {
}

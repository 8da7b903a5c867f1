/*
 * Value holder for a user's nickname and avatar with hand-written equality over both fields.
 * Instances with an equal nickname and avatar compare equal and hash alike.
 */
package com.bytedance.awemeopen.bizmodels.user

import com.bytedance.awemeopen.bizmodels.feed.base.ImageModel2

class UserInfo2(
    //用户昵称
    val nickName: String?,
    //用户头像
    private val avatarThumb: ImageModel2? = null
) { override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInfo2) return false

        if (nickName != other.nickName) return false
        if (avatarThumb != other.avatarThumb) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, and each step multiplies by 31, over the same fields that equals
        // compares.
        var result = nickName?.hashCode() ?: 0
        result = 31 * result + (avatarThumb?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserInfo(nickName=$nickName, avatarThumb=$avatarThumb)"
    }
}

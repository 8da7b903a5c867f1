/*
 * Value holder for whether following an author is allowed, on by default; equals, hashCode and
 * toString use only that flag, so configs with the same flag compare equal.
 */
package com.bytedance.awemeopen.export.api.follow

class AosFollowConfig (

    /**
     * 是否允许关注作者
     */
    val isEnableFollow: Boolean = true
) {

    override fun toString(): String {
        return "AosFollowConfig(isEnableFollow=$isEnableFollow)"
    }

    override fun hashCode(): Int {
        return if (isEnableFollow) 1 else 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AosFollowConfig) return false
        return isEnableFollow == other.isEnableFollow
    }
}

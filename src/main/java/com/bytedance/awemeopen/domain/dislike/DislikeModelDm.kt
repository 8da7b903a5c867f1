/*
 * Value type naming a disliked item and its author; equality compares both fields.
 */
package com.bytedance.awemeopen.domain.dislike

data class DislikeModelDm(val authorOpenId: String, val aid: String) {
    override fun toString(): String {
        return "DislikeModelDm(authorOpenId=$authorOpenId, aid=$aid)"
    }
}

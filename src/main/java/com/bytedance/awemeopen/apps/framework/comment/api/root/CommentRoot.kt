/*
 * Root of a comment thread, identified by a group id and a service id and carrying optional typed
 * data and a CommentGroup; construction checks both ids.
 */
package com.bytedance.awemeopen.apps.framework.comment.api.root

import com.bytedance.awemeopen.infra.base.env.AoEnvironment

/**
 * 评论的根依赖, 一般是 Feed.
 * 原始依赖的类型作为泛型给出
 */
data class CommentRoot<T>(val groupId: String, val serviceId: String) {
    /**
     * Declared outside the constructor, so the data class equals, hashCode and copy ignore it.
     */
    var data: T? = null
    var group: CommentGroup<T>? = null

    init {
        validateArgs()
    }

    private fun validateArgs() {
        // Empty ids throw only in debuggable builds; other builds accept them.
        if (AoEnvironment.isDebuggable) {
            if (groupId.isEmpty() || serviceId.isEmpty()) {
                throw RuntimeException("groupId or serviceId can't be empty when constructing CommentRoot.")
            }
        }
    }
}

package com.bytedance.awemeopen.apps.framework.comment.api.root

/**
 * 该类只持有源数据.
 */
abstract class CommentGroup<T>(
    private val groupData: T,
) {


}

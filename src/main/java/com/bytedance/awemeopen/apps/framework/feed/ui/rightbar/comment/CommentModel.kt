/*
 * Stores one feed item's comment count in an ObservableData, and each setter call pushes the value
 * to observers such as CommentCountElement.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel

class CommentModel : ElementModel() {
    private val commentCount = ObservableData<Long>()

    fun setCommentCount(value: Long) {
        commentCount.setValue(value)
    }

    /**
     * Returns 0 while no count has been set, because the stored value is nullable.
     */
    fun getCommentCount(): Long {
        return commentCount.getValue() ?: 0
    }

    fun observeCommentCount(observer: Observer<Long>) {
        commentCount.observe(observer)
    }


}

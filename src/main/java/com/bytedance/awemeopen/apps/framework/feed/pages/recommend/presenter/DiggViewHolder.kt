/*
 * Shows digg animations at the tap position over a feed item and discards any unfinished ones when
 * the item is unselected. Binding does nothing; showDigg adds an animation and onUnselected clears
 * the layout.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.presenter

import android.view.MotionEvent
import android.view.View
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.DiggLayout
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.framework.presenter.feed.FeedBasePresenter

/**
 * Presenter for Favorite
 */
class DiggViewHolder(itemView: View) : FeedBasePresenter<FeedItemState>(itemView) {
    private val diggLayout = findViewById(R.id.item_digg_layout) as DiggLayout

    override fun onBind(data: FeedItemState) {
    }

    override fun onUnselected() {
        clearDiggs()
    }

    /**
     * 在点赞后显示 点赞动画
     */
    fun showDigg(event: MotionEvent?) {
        // A null event places the animation at the layout's origin (0, 0).
        diggLayout.addDigg(event?.x ?: 0f, event?.y ?: 0f)
    }

    /**
     * 清除未完成的动画
     */
    private fun clearDiggs() {
        // Children are removed only when hasDiggs reports some, so an empty layout is left
        // untouched.
        if (diggLayout.hasDiggs()) {
            diggLayout.removeAllViews()
        }
    }
}

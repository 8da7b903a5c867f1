/*
 * Builds the bottom-bar slot of a feed page: a FrameLayout pinned to the bottom of a
 * ConstraintLayout parent, holding a single MixBottomBarElement that shares the page's
 * FeedPagerListViewModel. The framework calls createLayout and createEvent to get the container
 * and the element group. The group's own hooks onInit, onBindData and onUnbind do nothing, so all
 * per-item work is left to the element it creates.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.bottombar

import android.app.Activity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.content.Context
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.BaseGroup
import com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.mix.MixBottomBarElement
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel

class FeedBottomBarGroup(val activity: Activity, private val viewModel: FeedPagerListViewModel) :
    BaseGroup<BottomBarElementGroup, FrameLayout, SlideConfig, FeedItemState>(activity) {
    override fun onInit() {}
    override fun createElements() =
            arrayListOf<ElementPresenter<*, *, *, FeedItemState>>(MixBottomBarElement(activity, viewModel))

    override fun createLayout(context: Context) = createContainer(context)
    override fun createEvent() = sortElements()
    override fun onBindData(data: FeedItemState) {}
    override fun onUnbind() {}

    internal fun createContainer(context: Context): FrameLayout {
        return FrameLayout(context).apply {
            // Full width with content-sized height, and bottom, left and right edges tied to the
            // parent, so the bar hugs the bottom of the parent.
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
            // A fixed resource id, so every container built here carries the same id.
            id = R.id.aos_feed_bottom_bar
        }
    }

    /**
     * A new BottomBarElementGroup is returned on each call.
     */
    internal fun sortElements() = BottomBarElementGroup()
}

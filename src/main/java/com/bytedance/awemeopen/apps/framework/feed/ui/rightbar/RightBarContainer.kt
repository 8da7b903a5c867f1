/*
 * Builds a feed item's right-hand action bar as a BaseGroup that owns six element presenters. The
 * elements are stacked in a vertical LinearLayout anchored above the bottom bar. The group uses a
 * RightBarAvatarGroup as its event object, and onInit links that group's avatarTopY to the avatar
 * element's own event. Public methods route digg, comment visibility and comment-panel dismissal
 * to the matching element.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar

import android.app.Activity
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.BaseGroup
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.ElementGroup
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.AvatarElement
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.AvatarElement2
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect.CollectPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment.CommentPanelElement
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg.DiggElement
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg.DiggType
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.musiccover.MusicCoverElement
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share.ShareElement
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.bizmodels.ad.AdVideoController
import com.bytedance.awemeopen.apps.framework.R
import kotlin.math.roundToInt

class RightBarContainer(
    val activity: Activity,
    private val pageOwner: AosPageOwner,
    private val viewModel: FeedPagerListViewModel,
    private val adModel: AdVideoController?,
) : BaseGroup<ElementGroup, ViewGroup, SlideConfig, FeedItemState>(activity) {

    /**
     * Built eagerly at construction, so createElements and the forwarding methods share the same
     * instances.
     */
    private val avatarElement = AvatarElement(activity, pageOwner, viewModel, adModel)
    private val diggElement = DiggElement(activity, viewModel)
    private val commentElement = CommentPanelElement(activity, viewModel, pageOwner)
    private val shareElement = ShareElement(activity, viewModel)
    private val collectElement = CollectPresenter(activity, viewModel)
    private val extraElement = MusicCoverElement(activity, viewModel)

    /**
     * The list runs avatar, digg, comment, music cover, share, collect; extraElement comes before
     * shareElement here although it is declared after it.
     */
    override fun createElements(): ArrayList<ElementPresenter<*, *, *, FeedItemState>> {
        return arrayListOf<ElementPresenter<*, *, *, FeedItemState>>(
            avatarElement,
            diggElement,
            commentElement,
            extraElement,
            shareElement,
            collectElement
        )
    }

    override fun createLayout(context: Context): ViewGroup {
        return createContainer(context)
    }

    override fun onBindData(data: FeedItemState) {}

    /**
     * The cast in onInit depends on this returning a RightBarAvatarGroup.
     */
    override fun createEvent(): ElementGroup {
        return sortElements()
    }

    fun setDiggType(diggType: DiggType) {
        diggElement.doDigg(diggType)
    }

    /**
     * The cast throws ClassCastException if event is any other type. The lambda reads
     * avatarElement.event on every invoke, so it always follows that element's current event.
     */
    override fun onInit() {
        (event as RightBarAvatarGroup).avatarTopY = {
            avatarElement.event.avatarTopY.invoke()
        }
    }

    override fun onUnbind() {}

    /**
     * Refreshes follow status, digg counts and collect state, passing false for the last.
     */
    override fun onDestroy() {
        avatarElement.updateFollowStatus()
        diggElement.updateCounts()
        collectElement.refreshCollectState(false)
    }

    /**
     * Returns a new group whose avatarTopY stays unset until onInit assigns it.
     */
    fun sortElements(): RightBarAvatarGroup {
        return RightBarAvatarGroup()
    }

    fun createContainer(context: Context): LinearLayout {
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
        )
        // The end margin is 4dp and the bottom margin 12dp, e.g. at density 2.75 they round to
        // 11px and 33px.
        val endMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        val bottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f,
            Resources.getSystem().displayMetrics
        ).roundToInt()
        // setMargins takes left, top, right and bottom, so the end gap is applied as a right
        // margin.
        params.setMargins(0, 0, endMargin, bottomMargin)
        // These constraints work only when the parent is a ConstraintLayout that holds a view with
        // this id.
        params.bottomToTop = R.id.aos_feed_bottom_bar
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        return LinearLayout(context).apply {
            layoutParams = params
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // Lets children draw beyond the container's bounds.
            clipChildren = false
        }

    }

    fun setCommentVisible(visible: Boolean) {
        commentElement.setCommentEnabled(visible)
    }

    /**
     * Passes through dismissCommentPanel's result; no other element is consulted.
     */
    fun collectActiveElements(): Boolean {
        return commentElement.dismissCommentPanel()
    }
}

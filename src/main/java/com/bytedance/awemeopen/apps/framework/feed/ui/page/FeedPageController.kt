/*
 * Builds one feed item's page from three groups (information panel, right bar and bottom bar) that
 * share the activity, view model, page owner and optional ad controller. initialize() wires the
 * information panel's callbacks so it can ask for the right bar's avatar top and the bottom bar's
 * height when it needs them. createGroups() hands the three groups to the base container. The
 * public methods and properties forward to the right bar or the information panel.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.page

import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationHeightGroup
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarAvatarGroup
import android.app.Activity
import android.view.ViewGroup
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.model.AosPageOwner
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.container.BaseContainer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.group.BaseGroup
import com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.FeedBottomBarGroup
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationPanel
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.RightBarContainer
import com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg.DiggType
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.bizmodels.ad.AdVideoController

class FeedPageController(
    val activity: Activity,
    private val pageOwner: AosPageOwner,
    private val viewModel: FeedPagerListViewModel,
    private val adModel: AdVideoController?,
    config: SlideConfig,
    rootView: ViewGroup
) : BaseContainer<FeedPageContract, FeedItemState>(activity, rootView, config) {
    /**
     * The groups are built when the controller is constructed, so they already exist when
     * initialize() and createGroups() use them.
     */
    private val bottomBar = FeedBottomBarGroup(activity, viewModel)
    private val informationBar = InformationPanel(activity, pageOwner, viewModel, adModel)
    private val rightBar = RightBarContainer(activity, pageOwner, viewModel, adModel)

    override fun initialize() {
        // The lambda runs later, not here, so the avatar position is read at the moment it is
        // needed; the cast throws ClassCastException if rightBar.event is not a
        // RightBarAvatarGroup.
        informationBar.event.descExpandTopY = {
                (rightBar.event as RightBarAvatarGroup).avatarTopY.invoke()
            }
        // Returns the bottom bar's current height on each call; Android reports 0 until that view
        // has been laid out.
        informationBar.event.getBottomBarHeight = {
                bottomBar.rootView.height
            }
    }

    override fun onBind(data: FeedItemState) {
    }

    override fun onAttach() {
        rightBar.onDestroy()
    }

    /**
     * A new list is built on each call, holding the same three group instances each time.
     */
    override fun createGroups(): ArrayList<BaseGroup<*, *, *, FeedItemState>> = arrayListOf(
        informationBar,
        rightBar,
        bottomBar
    )

    override fun onDestroy() {
    }

    /**
     * Tags the next digg on the right bar as coming from a double tap on the video.
     */
    fun diggOnDoubleClick() {
        rightBar.setDiggType(DiggType.from_double_click_video)
    }

    /**
     * Changes only the right bar's comment visibility.
     */
    fun setRightBarVisible(isVisible: Boolean) {
        rightBar.setCommentVisible(isVisible)
    }

    /**
     * Each read recomputes the value from the information panel.
     */
    val isInformationVisible: Boolean
        get() = informationBar.collectActiveElements()

    val isInformationLocked: Boolean
        get() = informationBar.layoutElements()

    val isRightBarShown: Boolean
        get() = rightBar.collectActiveElements()
}

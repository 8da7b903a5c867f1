/*
 * Presents the user-name element for one feed item. It creates the event, the model and the
 * UserNameElementView, turns each bound FeedItemState into a UserNameInfo for the model, and
 * handles name clicks. bindFeedData shows the element, remembers the item, and sets the warning
 * flag before the name info. A click stops auto-play, is ignored in teenager mode, and otherwise
 * opens the author page for the most recently bound aweme.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.username

import com.bytedance.awemeopen.apps.framework.feed.slide.framework.SlideConfig
import com.bytedance.awemeopen.bizmodels.user.FeedUserChecker
import android.app.Activity
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFollowFeedViewModel
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.AutoPlayEvents
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementConfig
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementPresenter
import com.bytedance.awemeopen.apps.framework.feed.ui.AuthorPageHelper
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationConfig
import com.bytedance.awemeopen.apps.framework.feed.ui.information.InformationElements
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.TimeFormatUtils
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

class UserNameFeedElement(
    val activity: Activity,
    val vm: FeedPagerListViewModel,
    private val isMultiTab: Boolean
) : ElementPresenter<UserNameEvent, UserNameInfoViewModel, SlideConfig, Any?>(activity) {

    /**
     * Set in createView and kept so the presenter holds on to its view.
     */
    private lateinit var userNameElementView: UserNameElementView
    /**
     * Null until the first bind; a click before then only stops auto-play.
     */
    private var currentData: FeedItemState? = null

    override fun createEvent(): UserNameEvent = UserNameEvent()

    override fun createModel(): UserNameInfoViewModel = UserNameInfoViewModel()

    override fun createView(): UserNameElementView {
        userNameElementView = UserNameElementView(context, event, model)

        return userNameElementView
    }

    override fun onCreate() {
    }

    override fun onStart() {
    }

    override fun createHolder(): ElementConfig = InformationElements.CardStyleFactory.createUserNameConfig()

    override fun onBind(data: Any?) {
        // The cast throws for null data or data of any other type.
        bindFeedData(data as FeedItemState)
    }

    override fun onInitialize() {
        event.observeUserNameClick(Observer {
            AutoPlayEvents.tryStopAutoPlay()
            // Teenager mode leaves the click with no effect beyond stopping auto-play.
            if (vm.getPageConfig2().isTeenagerModel) {
                return@Observer
            }
            currentData?.aweme?.let {
                AuthorPageHelper.forwardToAuthorPage(activity, vm, it, false)
            }
        })
    }

    protected open fun bindFeedData(data: FeedItemState) {
        show()
        currentData = data
        // The warning flag is true only when the pager view model is an AosFollowFeedViewModel.
        model.setWarningVisible(vm is AosFollowFeedViewModel)
        // The nickname falls back to an empty string. createTime is in seconds and is multiplied
        // by 1000 for TimeFormatUtils, so 1000 becomes 1,000,000 ms. The formatted time is
        // prefixed with " · ". The fourth argument is true when any one of the four listed
        // conditions holds.
        model.setUserNameInfo(
            UserNameInfo(
                context.getString(R.string.aos_feed_title, data.aweme.author?.nickname ?: ""),
                " · " +
                        TimeFormatUtils.getShortTime(ApplicationHolder.getApplication(), data.aweme.createTime * 1000L),
                FeedUserChecker.isImageNote(data.aweme),
                isMultiTab || InformationConfig.disableMusic || vm.getPageConfig2().isTeenagerModel || InformationConfig.hideMusicMarquee
            )
        )
    }
}

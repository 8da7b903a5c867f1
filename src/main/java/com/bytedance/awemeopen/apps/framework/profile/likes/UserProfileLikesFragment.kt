/*
 * Shows a user's liked videos in a three-column grid inside the profile pager, with an empty state
 * that is either a private-likes notice or a no-content notice. In setListeners it posts its
 * creation at pager index 1, turns refresh off, and observes the profile LiveData of the parent
 * profile fragment. Each profile update sets the user id, rebuilds the status views, and then
 * either shows the private notice or turns refresh on and starts the first load. Between
 * setListeners and releaseResources it also listens for the index selected in the full-screen feed
 * and scrolls the grid to match.
 */
package com.bytedance.awemeopen.apps.framework.profile.likes

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.ScrollHelper
import com.bytedance.awemeopen.apps.framework.event.ProfileFeedSelectedIndexEvent
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.profile.ProfileFeedHolder
import com.bytedance.awemeopen.apps.framework.framework.eventbus.EventBus
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerListFragment
import com.bytedance.awemeopen.apps.framework.profile.AosUserProfileFragment
import com.bytedance.awemeopen.apps.framework.profile.UserProfileViewModel
import com.bytedance.awemeopen.apps.framework.profile.feedscroll.ScrollPreloadHelper
import com.bytedance.awemeopen.apps.framework.profile.event.AosFragmentCreatedEvent
import kotlin.math.roundToInt

/**
 * 我的喜欢页Fragment
 */
class UserProfileLikesFragment :
    AosRecyclerListFragment<FeedItemState, UserProfileLikesFragmentViewModel>(), ScrollHelper.ScrollableChild {

    /**
     * These views are created once, on first need, and reused on every later profile update.
     */
    private var privateStatusView: View? = null
    private var emptyStatusView: View? = null
    private var retryView: View? = null

    companion object

    /**
     * Writes nothing until the view model exists; a null target is stored as an empty string.
     */
    fun updateProfileTarget(target: String?, state: Boolean) {
        if (this.hasViewModel()) {
            viewModel.userId = target ?: ""
            viewModel.isRefreshing = state
        }
    }

    override fun getViewModelClass(): Class<UserProfileLikesFragmentViewModel> {
        return UserProfileLikesFragmentViewModel::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A missing arguments bundle or a missing key both give false.
        viewModel.hideLongPressTab = arguments?.getBoolean("hideLongPressTab") ?: false
    }

    /**
     * Returns 0 when there is no status view or its inner view is null.
     */
    override fun getStatusViewHeight(): Int {
        return statusView?.statusView?.height ?: 0
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AosRecyclerItemViewHolder<FeedItemState> {
        val itemView = (LayoutInflater.from(context)
            .inflate(R.layout.aos_profile_item_aweme, parent, false))

        return UserProfileLikeVideoViewHolder(
            LikesItemHolder(
                itemView,
                parent,
                this,
                viewModel,
                activity
            )
        )
    }

    /**
     * Every item returns view type 1, so the grid uses a single cell layout.
     */
    override fun getItemType(position: Int, data: FeedItemState): Int {
        return 1
    }

    override fun getSpanCount(): Int {
        return 3
    }

    override fun setListeners() {
        super.setListeners()
        // javaClass.name is the fully qualified class name, which fits the event's fragmentName
        // field.
        EventBus.post(AosFragmentCreatedEvent(javaClass.name, 1))
        // Refresh stays off until showStatusView learns that this user's likes may be shown.
        setNeedRefresh(false)
        (parentFragment as? AosUserProfileFragment)?.run {
            // Only runs when the parent is an AosUserProfileFragment; the observer is tied to this
            // fragment's lifecycle, and a null profile is ignored.
            requireViewModel().profile.observe(
                this@UserProfileLikesFragment,
                Observer {
                    (it?.let { showStatusView(it.openId, it.isShowFavoriteList) })
                }
            )
        }
        // observeForever is not tied to a lifecycle, so releaseResources must remove the same
        // observer instance or it stays registered.
        EventBus.obtainLiveData(ProfileFeedSelectedIndexEvent::class.java)
            .observeForever(eventObserver)
    }

    override fun releaseResources() {
        super.releaseResources()
        EventBus.obtainLiveData(ProfileFeedSelectedIndexEvent::class.java)
            .removeObserver(eventObserver)
    }

    private val eventObserver = Observer<ProfileFeedSelectedIndexEvent> { event ->
        event.run {
            // Acts only on events for this user and the likes tab; recyclerView!! throws if the
            // list view is gone.
            if (userOpenId == viewModel.userId && profileType == ProfileFeedHolder.ProfileTab.LikesTab) {
                ScrollPreloadHelper.alignAndPreload(selectedIndex, recyclerView!!)
            }
        }
    }

    /**
     * value carries isShowFavoriteList: false installs the private notice as the empty view and
     * loads nothing, while true installs the no-content notice and starts the first load.
     */
    private fun showStatusView(target: String?, value: Boolean) {
        viewModel.userId = target ?: ""
        val statusViewBuilder = DmtStatusView.Builder.create(context)
        if (!value) {
            if (privateStatusView == null) {
                privateStatusView = createStatusView(
                    R.drawable.aos_profile_ic_account_info_private,
                    R.string.aos_profile_liked_locked_title,
                    R.string.aos_profile_liked_locked_subtitle
                )
            }
            statusViewBuilder.setEmptyView(privateStatusView)
        } else {
            if (emptyStatusView == null) {
                emptyStatusView = createStatusView(
                    R.drawable.aos_profile_ic_content_empty,
                    R.string.aos_profile_user_no_content,
                    R.string.aos_profile_user_like_prompt
                )
            }
            statusViewBuilder.setEmptyView(emptyStatusView)
        }
        // The error view is made once, and its retry button calls markNewRetry.
        statusView?.let { status ->
            if (retryView == null) {
                retryView = createPagerAdapter(status)
                retryView?.findViewById<View>(R.id.retry_btn)?.setOnClickListener {
                    viewModel.markNewRetry()
                }
            }
            statusViewBuilder.setErrorView(retryView)
        }
        // The new builder is assigned before reset so that reset uses the views chosen above.
        statusView?.builder = statusViewBuilder
        statusView?.getStatusViewAt(0)?.apply {
            // 65dp is turned into pixels with the system display metrics; at density 3.0 this
            // gives 195 px of top padding.
            setPadding(0, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 65f, Resources.getSystem().displayMetrics
            ).roundToInt(), 0, 0)
        }
        statusView?.reset()
        // The private branch returns early, so markInitialLoad never runs for a hidden likes list.
        if (!value) {
            setNeedRefresh(false)
            statusView?.showEmpty()
            return
        }
        setNeedRefresh(true)
        viewModel.markInitialLoad()
    }

    /**
     * statusView is passed only to supply layout params; attachToRoot is false, so the view is not
     * added to it.
     */
    private fun createStatusView(@DrawableRes res: Int, @StringRes title: Int, @StringRes content: Int): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.aos_profile_view_baned_or_empty_info, statusView as ViewGroup?, false).let { view ->
                view.findViewById<ImageView>(R.id.image_info).setImageResource(res)
                view.findViewById<TextView>(R.id.title_info).setText(title)
                view.findViewById<TextView>(R.id.content_info).setText(content)
                view
            }
    }
}

/*
 * Shows a user's published works as a three-column list inside a profile page and ties that list
 * to the parent profile fragment's shared recently-seen helper. setListeners finds the parent
 * AosUserProfileFragment and takes its helper. It lets the helper ask for extra pages through this
 * fragment's view model, and it observes the parent's profile and selected-tab data. Page results
 * from the base list fragment go first to the helper and then to any pending helper callback, and
 * after that the page size is restored. The empty and error views are rebuilt each time a non-null
 * profile arrives, and the view model's user id is set from that profile.
 */
package com.bytedance.awemeopen.apps.framework.profile.works

import android.os.Bundle
import android.content.res.Resources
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
import com.bytedance.awemeopen.apps.framework.feed.profile.ProfileFeedHolder.ProfileTab
import com.bytedance.awemeopen.apps.framework.framework.eventbus.EventBus
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerItemViewHolder
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerListFragment
import com.bytedance.awemeopen.apps.framework.profile.AosUserProfileFragment
import com.bytedance.awemeopen.apps.framework.profile.UserProfileViewModel
import com.bytedance.awemeopen.apps.framework.profile.event.FragmentCreatedEvent
import com.bytedance.awemeopen.apps.framework.profile.feedscroll.ScrollPreloadHelper
import com.bytedance.awemeopen.bizmodels.profile.User
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class UserProfileWorksFragment :
    AosRecyclerListFragment<FeedItemState, UserProfileWorksFragmentViewModel>(),
    ScrollHelper.ScrollableChild {

    /**
     * Pending answer to a helper page request. It is set in the load-more listener and cleared
     * after a success, a failure, a profile change or a refusal, so each request gets at most one
     * reply.
     */
    private var recentlySeeCallback: RecentlySeeHelper.LoadCallback? = null
    /**
     * Taken from the parent profile view model in setListeners. It stays null when the parent
     * isn't an AosUserProfileFragment, and every use goes through a null-safe call.
     */
    private var recentlySeeHelper: RecentlySeeHelper? = null

    /**
     * Reads the parent's enterAid each time it is called, so item holders see the current value
     * rather than one captured when they were created.
     */
    private var userIdProvider: (() -> String)? = null

    /**
     * Acts only on events for this list's user id and the posts tab; events for other profiles or
     * tabs are ignored. It is registered with observeForever, so releaseResources has to remove
     * it.
     */
    private val eventObserver = Observer<ProfileFeedSelectedIndexEvent> {
        if (it.userOpenId == viewModel.getUserId() && it.profileType == ProfileTab.PostsTab) {
            ScrollPreloadHelper.onScrolled(it.selectedIndex, recyclerView)
        }
    }

    private val logTag = "ProfileWorksFragment"

    /**
     * Missing arguments default to an empty aid, not live, and the long-press tab not hidden.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val enterAid = arguments?.getString("argument_enter_aid", "") ?: ""
        val enterIsLive =
            arguments?.getBoolean("argument_enter_is_live", false) ?: false

        viewModel.hideLongPressTab = arguments?.getBoolean("argument_hide_long_press_tab")?:false
        applyEnterState(enterAid, enterIsLive)
    }

    /**
     * Does nothing until the view model exists. A null aid is stored as an empty string, and the
     * helper is reset only after both values are stored.
     */
    fun applyEnterState(enterAid: String?, enterIsLive: Boolean) {
        if (!hasViewModel()) {
            return
        }
        viewModel.extraKey = enterAid.orEmpty()
        viewModel.enterIsLive = enterIsLive
        recentlySeeHelper?.reset()
    }


    // Enables the recently-seen helper when the selected count becomes 0 and disables it once it leaves 0
    private class CountObserver(val outer: UserProfileWorksFragment,private val ref: Ref.BooleanRef) :
    Observer<Int> {
    /**
     * A null count throws at the non-null assertion, and negative counts leave the flag unchanged.
     * Example: counts 0, 3, 0 set enabled to true, false, true. A second non-zero count in a row
     * does nothing because the flag is already false.
     */
    override fun onChanged(it: Int?) {
        it!!.apply {
            if (this < 0) {
                return
            }
            if (this != 0) {
                if (ref.element) {
                    ref.element = false
                    this@CountObserver.outer.recentlySeeHelper?.enabled = false
                }
                return
            }
            ref.element = true
            this@CountObserver.outer.recentlySeeHelper?.enabled = true
        }

    }
}

    private class ProfileDataObserver(val fragment:AosUserProfileFragment ,private val outer:UserProfileWorksFragment) :Observer<User?>{

        /**
         * A null profile skips empty-state rendering but is still passed to the helper. Any
         * pending helper callback is dropped without a reply, and the page size goes back to the
         * default.
         */
        override fun onChanged(it: User?) {
        it?.let { outer.renderEmptyState(fragment.requireViewModel(), it) }
        outer.recentlySeeHelper?.update(it, outer.viewModel.extraKey, outer.viewModel.enterIsLive)
        outer.viewModel.resetPageSize()
        outer.recentlySeeCallback = null
    }
}


    override fun setListeners() {
        super.setListeners()

        var fragmentName = javaClass.name
        EventBus.post(FragmentCreatedEvent(fragmentName, 0))
        // Refresh stays off here and is switched on only by renderEmptyState for a profile the
        // parent model finds not eligible.
        setNeedRefresh(false)
        (parentFragment as? AosUserProfileFragment)?.let { userProfileFragment ->
            userIdProvider = {
                userProfileFragment.requireViewModel().enterAid
            }
            recentlySeeHelper = userProfileFragment.requireViewModel().recentlySeeHelper
            // When the view model has no more pages, the helper is told not found at once.
            // Otherwise the requested size is set and the callback is stored before loadMore, so
            // onRangeInserted or onLoadMoreFailed can answer it.
            recentlySeeHelper?.loadMoreListener = { pageSize, callback ->
                if (viewModel.canLoadMore) {
                    viewModel.setPageSize(pageSize)
                    recentlySeeCallback = callback
                    loadMore()
                } else {
                    recentlySeeCallback = null
                    callback.onNotFound()
                }
            }

            // recyclerView is asserted non-null here, so setListeners must run after the list view
            // exists.
            recentlySeeHelper?.bindRecyclerView(recyclerView!!)

            userProfileFragment.requireViewModel().profile.observe(this, ProfileDataObserver(userProfileFragment , this))

            // Shared only with the CountObserver below. It starts false, so a first non-zero count
            // does not disable the helper.
            val isEligibleProfile = Ref.BooleanRef()
            isEligibleProfile.element = false
            userProfileFragment.requireViewModel().selectedTabData.observe(this, CountObserver(this, isEligibleProfile))
        }

        EventBus.getLiveData(ProfileFeedSelectedIndexEvent::class.java).observeForever(eventObserver)
    }

    override fun releaseResources() {
        super.releaseResources()
        EventBus.getLiveData(ProfileFeedSelectedIndexEvent::class.java).removeObserver(eventObserver)
    }

    override fun onDataLoaded(data: List<FeedItemState>, hasMore: Boolean) {
        recentlySeeHelper?.onDataLoaded(data)
    }

    override fun onInitialFailed() {
        recentlySeeHelper?.onLoadFailed()
    }

    override fun onRangeInserted(
        position: Int,
        itemCount: Int,
        items: List<FeedItemState>,
        hasMore: Boolean
    ) {
        // The helper sees the new page before the pending callback does. Clearing the callback
        // afterwards ensures each request is answered only once. resetPageSize restores the page size to
        // 20.
        recentlySeeHelper?.onPageLoaded(position, itemCount, items, hasMore)
        recentlySeeCallback?.onSuccess(items, hasMore)
        recentlySeeCallback = null
        viewModel.resetPageSize()
    }

    /**
     * On a failed extra page the helper is released rather than reset, and the pending callback
     * gets onError once before being cleared.
     */
    override fun onLoadMoreFailed() {
        recentlySeeHelper?.release()
        recentlySeeCallback?.onError()
        recentlySeeCallback = null
        viewModel.resetPageSize()
    }

    /**
     * Sets the user id that feed requests use, then rebuilds the empty view and the error view,
     * whose retry button calls markNewRetry. The 65 dp top padding is converted with the system
     * display metrics, for example 65 dp at density 2.0 becomes 130 px. Refresh is turned off,
     * then turned on with a retry marked only when the parent model finds the user not eligible.
     */
    private fun renderEmptyState(model: UserProfileViewModel, user: User) {
        viewModel.setUserId(user.openId)
        val statusBuilder = DmtStatusView.Builder.create(context)
        statusBuilder.setEmptyView(
            createEmptyView(
                R.drawable.aos_profile_ic_content_empty,
                R.string.aos_profile_user_no_content,
                R.string.aos_profile_user_publish_prompt
            )
        )
        statusView?.run {
            createPagerAdapter(this).run {
                val btn = findViewById<View>(R.id.retry_btn)
                btn?.setOnClickListener {
                    viewModel.markNewRetry()
                }
                statusBuilder.setErrorView(this)
            }
        }
        statusView?.builder = (statusBuilder)
        statusView?.getChildView(0)?.setPadding(
            0, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                65.0f,
                Resources.getSystem().displayMetrics
            ).roundToInt(), 0, 0
        )

        statusView?.show()
        setNeedRefresh(false)

        if (!model.isEligibleProfile(user)) {
            setNeedRefresh(true)
            viewModel.markNewRetry()
        }
    }

    /**
     * Inflates the banned-or-empty layout against statusView without attaching it, then fills its
     * image, title and body from the given resource ids.
     */
    private fun createEmptyView(
        @DrawableRes emptyResId: Int,
        @StringRes titleResId: Int,
        @StringRes contentResId: Int
    ): View {
        val view = LayoutInflater.from(context)
            .inflate(
                R.layout.aos_profile_view_baned_or_empty_info,
                statusView,
                false
            )
        view.findViewById<ImageView>(R.id.image_info).setImageResource(emptyResId)
        view.findViewById<TextView>(R.id.title_info).setText(titleResId)
        view.findViewById<TextView>(R.id.content_info).setText(contentResId)
        return view
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }

    /**
     * Zero when there is no status view or no inner status view.
     */
    override fun getHeaderHeight(): Int {
        return statusView?.statusView?.height ?: 0
    }

    override fun getViewModelClass() : Class<UserProfileWorksFragmentViewModel> {
        return UserProfileWorksFragmentViewModel::class.java
    }

    /**
     * Every item uses the same layout. The holder gets userIdProvider, which is null when the
     * parent isn't a profile fragment.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): AosRecyclerItemViewHolder<FeedItemState> {
        val view = LayoutInflater.from(context).inflate(R.layout.aos_profile_item_aweme, parent, false)
        return UserProfileWorkViewHolder(
            WorksItemHolder(view, parent, this, viewModel, activity, userIdProvider)
        )
    }

    /**
     * One view type for every position, laid out three items per row by getSpanCount.
     */
    override fun getItemType(position: Int, item: FeedItemState): Int {
        return 1
    }

    override fun getSpanCount(): Int {
        return 3
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}

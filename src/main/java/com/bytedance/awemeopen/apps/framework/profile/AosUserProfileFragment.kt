/*
 * Shows a user's profile page: header, counts, tags, follow and card entries driven by presenters,
 * plus a two-tab pager of works and likes inside a damped scrollable layout. It runs in one of two
 * modes, picked in setListeners. Under an AosFeedsHomeFragment parent, it follows the feed's
 * selected item, page index and visibility to decide whose profile to load. Otherwise it fetches
 * the profile once and toggles a status view by load state. Presenters are shown and hidden
 * through a FlexibleLifecycleOwner that receives start and stop calls for scenes 1 and 2. A bus
 * observer and the pager listener keep the scroll layout's current scrollable child in step with
 * the selected tab, and releaseResources removes the registrations made during setup.
 */
package com.bytedance.awemeopen.apps.framework.profile

import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DampScrollableLayout
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.ScrollHelper
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.UserProfileViewPager
import com.bytedance.awemeopen.apps.framework.base.view.tablayout.DmtTabLayout
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.feed.home.FeedHomeContainerViewModel
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosFeedPagerListLayout
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFeedsChannelFragment
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.apps.framework.framework.eventbus.EventBus
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.framework.livedata.FlexibleLifecycleOwner
import com.bytedance.awemeopen.apps.framework.framework.presenter.PresenterGroup
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerListFragment
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.profile.event.FragmentCreatedEvent
import com.bytedance.awemeopen.apps.framework.profile.feedscroll.ScrollPreloadHelper
import com.bytedance.awemeopen.apps.framework.profile.likes.UserProfileLikesFragment
import com.bytedance.awemeopen.apps.framework.profile.presenter.FollowPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.ProfileBackgroundPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.ProfileBottomStatusPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.ProfileCountsPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.ProfileTabPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.ProfileTitleBarPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserCardEntriesPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserProfileDampScrollMaxHeightPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserProfileHeaderInfoPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserTagsPresenter
import com.bytedance.awemeopen.apps.framework.profile.works.UserProfileWorksFragment
import com.bytedance.awemeopen.apps.framework.utils.ActivityUtils
import com.bytedance.awemeopen.export.api.pageconfig.profile.ProfilePageConfig
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * Also observes the FragmentCreatedEvent bus channel, which it registers on forever in
 * setListeners and unregisters in releaseResources.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class AosUserProfileFragment : AosBaseFragment<UserProfileViewModel>(), Observer<Any> {
    companion object {

    }

    private lateinit var statusView: DmtStatusView

    private lateinit var scrollLayout: DampScrollableLayout
    private lateinit var tabLayout: DmtTabLayout
    private lateinit var hostView: FrameLayout
    private lateinit var viewPager: UserProfileViewPager
    private lateinit var groupPresenter: PresenterGroup<Unit>
    private lateinit var dampScrollMaxHeightPresenter : UserProfileDampScrollMaxHeightPresenter
    /**
     * When true, observeFeedHomeState watches only the recommend layout instead of every
     * follow-feed page.
     */
    private var uselessFollowChannel = false
    /**
     * Set when the fragment is recreated from saved state; SelectedIndexObserver reads it once to
     * skip applying a selected feed item, then clears it.
     */
    private var restored = false
    /**
     * Entry aweme id and live flag given to the pager adapter; they start from the page config and
     * are overwritten from the current feed item in resetWorksPage and refreshHostView.
     */
    private var aid: String? = null
    private var live: Boolean = false
    lateinit var adapter: UserProfileWorksContainerAdapter
    /**
     * Receives scene-tagged start and stop calls from the feed home observers and forwards them to
     * the presenters' show and hide hooks.
     */
    private lateinit var flexibleLifecycleOwner: FlexibleLifecycleOwner
    private val tag = "UserProfileFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Predicate for the owner: with a feed home parent it is true only when that parent's
        // visibleLiveData is false and pageIndexLiveData is 1, e.g. visible=false and index=0
        // gives false; with any other parent it is true.
        flexibleLifecycleOwner = FlexibleLifecycleOwner {
            val feedHomeFragment = parentFragment as? AosFeedsHomeFragment
            feedHomeFragment?.run {
                val viewModel = ViewModelProvider(this, ViewModelProviderFactory.instance)
                    .get(viewModelClass())
                return@FlexibleLifecycleOwner viewModel?.visibleLiveData?.value == false && viewModel.pageIndexLiveData.value == 1
            }
            return@FlexibleLifecycleOwner true
        }
        flexibleLifecycleOwner.attachLifecycle(lifecycle)
    }

    override fun initData(savedInstanceState: Bundle?) {
        restored = savedInstanceState != null
        // Without a config the view model gets a default ProfilePageConfig, uselessFollowChannel
        // stays false, aid null and live false.
        val params = arguments?.getParcelable<ProfilePageConfig>("PROFILE_PAGE_CONFIG_CONFIG_KEY")
        this.viewModel.setProfilePageConfig(params ?: ProfilePageConfig())
        this.uselessFollowChannel = params?.uselessFollowChannel ?: false
        aid = params?.aid
        live = params?.isLive ?: false
    }

    override fun getLayoutResId(): Int = R.layout.aos_fragment_user_profile

    override fun initViews() {
        statusView = fragmentRootView.findViewById(R.id.status_view)
        scrollLayout = fragmentRootView.findViewById(R.id.scroll_layout)
        viewPager = fragmentRootView.findViewById(R.id.user_works_viewpage)
        tabLayout = fragmentRootView.findViewById(R.id.user_profile_tab_layout)
        hostView = fragmentRootView.findViewById(R.id.host_view)
        viewModel.recentlySeeHelper.bindButton(fragmentRootView.findViewById(R.id.recently_see_btn))
        viewModel.recentlySeeHelper.enterMethod = {
            viewModel.enterAid
        }
        // Reports the screen Y of the root view's bottom edge, e.g. a root drawn at y=200 with
        // height 1600 gives 1800; scrollLocation is a reused array filled in place.
        viewModel.recentlySeeHelper.getBottomY = {
            fragmentRootView.getLocationOnScreen(scrollLocation)
            scrollLocation[1] + fragmentRootView.height
        }
        // The scroll state is reset before the max height is recomputed and reapplied afterwards,
        // so the layout picks up the new limit.
        viewModel.recentlySeeHelper.onScrollDone = {
            scrollLayout.resetScrollState()
            dampScrollMaxHeightPresenter.refreshMaxScrollHeight()
            scrollLayout.updateScrollState()
        }
        // setupScrollLayout runs before setupViewPager, which attaches the pager to the scroll
        // layout; setupViewPager also creates the adapter that later resets use.
        setupStatusView()
        setupScrollLayout()
        setupViewPager()
        setupTabLayout()
    }

    override fun getViewModelClass(): Class<UserProfileViewModel> {
        return UserProfileViewModel::class.java
    }

    override fun setListeners() {
        // Set before resetState and before any presenter is bound, so both see the
        // embedded-or-standalone mode.
        viewModel.isHideLongPressTab = isFromFeedHome()
        viewModel.resetState()
        val piper = UserProfilePgParameters(fragmentRootView, viewModel, this, activity, this)
        // All presenters share one parameter object; the damp scroll presenter is also kept in a
        // field so onScrollDone can ask it to refresh the max height.
        groupPresenter = PresenterGroup(piper.fragmentView)
        dampScrollMaxHeightPresenter = UserProfileDampScrollMaxHeightPresenter(piper)
        groupPresenter.addChild(
            ProfileTitleBarPresenter(piper)
        ).addChild(
            ProfileBackgroundPresenter(piper)
        ).addChild(
            UserProfileHeaderInfoPresenter(piper)
        ).addChild(
            ProfileCountsPresenter(piper)
        ).addChild(
            UserTagsPresenter(piper)
        ).addChild(
            FollowPresenter(piper)
        ).addChild(
            ProfileTabPresenter(piper)
        ).addChild(
            ProfileBottomStatusPresenter(piper)
        ).addChild(
            UserCardEntriesPresenter(piper)
        ).addChild(
            dampScrollMaxHeightPresenter
        ).bind(Unit)

        // Chooses between embedded and standalone observation only after the presenters are bound,
        // since the observers can trigger profile loads that presenters render.
        checkParameterlessConstructor()

        scrollLayout.setScrollableView(viewModel.recentlySeeHelper.scrollableView)
        scrollLayout.addScrollCallback(scrollListener)
        // observeForever is not tied to a lifecycle, so releaseResources must remove this
        // observer.
        EventBus.obtainLiveData(FragmentCreatedEvent::class.java).observeForever(this)
        // Scene 1 comes from the feed home page index and scene 2 from its visibility. Only a
        // scene 1 start refreshes the card entries, while every start shows the header and every
        // stop hides it.
        flexibleLifecycleOwner.addStateObserver(object : FlexibleLifecycleOwner.StateObserver {
            override fun onStart(scene: Int) {
                if (scene == 1) {
                    val entries = groupPresenter.findAncestor(
                        UserCardEntriesPresenter::class.java
                    )
                    entries?.refresh()
                }
                val headerPresenter = groupPresenter.findAncestor(
                    UserProfileHeaderInfoPresenter::class.java
                )
                headerPresenter?.onShow()
            }

            override fun onStop(scene: Int) {
                val headerPresenter = groupPresenter.findAncestor(
                    UserProfileHeaderInfoPresenter::class.java
                )
                headerPresenter?.onHide()
            }

            override fun onDestroy(scene: Int) {
            }
        })
    }

    private fun checkParameterlessConstructor() {
        if (isFromFeedHome()) {
            observeFeedHomeState()
        } else {
            observeEnterState()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun isFromFeedHome(): Boolean =
        (parentFragment as? AosFeedsHomeFragment) != null

    private fun observeEnterState() {
        // State 0 hides the status view, 1 shows it, and null or any other value leaves it
        // unchanged.
        viewModel.loadState.observe(this) {
            if (it == null) {
                return@observe
            }
            when (it) {
                0 -> statusView.hide()
                1 -> statusView.show()
                else -> {}
            }
        }
        // The entry method comes from the arguments, falling back to an empty string when the key
        // or the arguments are missing.
        viewModel.enterAid = arguments?.getString("user_profile_feed_enter_method", "") ?: ""
        viewModel.fetchProfile(requireContext())
    }

    private fun observeFeedHomeState() {
        // Looks for a channel fragment with exactly that class among the siblings; if none is
        // found, no feed pager is observed, but the parent observers below are still registered.
        fragmentManager?.fragments?.firstOrNull {
            it.javaClass == AosFeedsChannelFragment::class.java
        }?.run {
            this as AosFeedsChannelFragment
            val feedsHomeLayout =
                this.feedsHomeLayout
            // With follow feed enabled, every AosFeedPagerListLayout page is observed, the
            // unselected ones first and the selected one last. The !! on feedPages throws if the
            // home layout or its pages are null.
            if (AosExtConfig.followFeedConfig().isEnableFollowFeed && !uselessFollowChannel) {
                val pages = feedsHomeLayout?.feedPages!!
                val pagesSize = pages.size
                for (index in 0 until pagesSize) {
                    if (index == this.feedsHomeLayout?.currentSeletecdIndex) {
                        continue
                    }
                    if (pages[index] is AosFeedPagerListLayout<*>) {
                        observeFeedPager(
                            this,
                            pages[index] as AosFeedPagerListLayout<*>
                        )
                    }
                }
                val currentPage =
                    this.feedsHomeLayout?.run { pages[this.currentSeletecdIndex] }
                if (currentPage is AosFeedPagerListLayout<*>) {
                    observeFeedPager(
                        this,
                        currentPage
                    )
                }
            } else {
                // The !! throws if the home layout or its recommend layout is null.
                observeFeedPager(this, feedsHomeLayout?.aosRecommendFeedLayout!!)
            }
        }

        (parentFragment as? AosFeedsHomeFragment)?.run {
            val viewModel = ViewModelProvider(this, ViewModelProviderFactory.instance)
                .get(viewModelClass())
            // Each known entry style sets enterAid, and any other style keeps the previous value;
            // the host view is refreshed in every case while the fragment is added.
            viewModel.enterProfileStyleLiveData.observe(this) {
                if (this@AosUserProfileFragment.isAdded) {
                    Log.d(this@AosUserProfileFragment.tag, "AosFeedsHomeFragment startDraggingToProfile")
                    it?.let {
                        when (it) {
                            FeedHomeContainerViewModel.EnterProfileStyle.DraggingToEnter -> {
                                this@AosUserProfileFragment.viewModel.enterAid = "slide_left"
                            }
                            FeedHomeContainerViewModel.EnterProfileStyle.ClickHeadToEnter -> {
                                this@AosUserProfileFragment.viewModel.enterAid = "click_head"
                            }
                            FeedHomeContainerViewModel.EnterProfileStyle.ClickUserNameToEnter -> {
                                this@AosUserProfileFragment.viewModel.enterAid = "click_name"
                            }
                            else -> {
                            }
                        }
                    }

                    refreshHostView()
                }
            }
            viewModel.pageIndexLiveData.observe(this) {
                Log.d(this@AosUserProfileFragment.tag, "AosFeedsHomeFragment selectedToProfile: $it")
                if (!this@AosUserProfileFragment.isAdded) {
                    return@observe
                }
                // isEnterIsLive becomes true only when the page index is exactly 1; null or any
                // other index makes it false.
                this@AosUserProfileFragment.viewModel.isEnterIsLive = it != null && it == 1
                if (!this@AosUserProfileFragment.viewModel.isCurrentUser()) {
                    // For a profile that is not the current user, the reload check runs 200 ms
                    // later on the pager's message queue, after isEnterIsLive has been set above.
                    viewPager.postDelayed({
                        loadProfileDataIfVisible()
                    }, 200)
                }
                // Index 1 fetches the profile and starts scene 1; any other index, null included,
                // stops scene 1.
                when (it) {
                    1 -> {
                        this@AosUserProfileFragment.viewModel.fetchProfile(this@AosUserProfileFragment.requireContext())
                        flexibleLifecycleOwner.dispatchStart(1)
                    }
                    else -> {
                        flexibleLifecycleOwner.dispatchStop(1)
                    }
                }
            }
            // Scene 2 starts when the parent reports not visible and stops when it reports
            // visible.
            viewModel.visibleLiveData.observe(this) {
                if (!it) {
                    flexibleLifecycleOwner.dispatchStart(2)
                } else {
                    flexibleLifecycleOwner.dispatchStop(2)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun observeFeedPager(
        channelFragment: AosFeedsChannelFragment,
        layout: AosFeedPagerListLayout<*>
    ) {
        // The view model is scoped to the pager layout, while the observer is bound to the channel
        // fragment's lifecycle, so it is removed when that fragment is destroyed.
        val viewModel = ViewModelProvider(layout, ViewModelProviderFactory.instance)
            .get(layout.getViewModelClass())
        viewModel.selectedIndexNotifierLiveData.observe(
            channelFragment,
            SelectedIndexObserver<FeedItemState>(viewModel, this, channelFragment))
    }

    /**
     * Does nothing when isEnterIsLive is set or needsLoad() returns true; otherwise it clears the
     * view model and user info and resets the works pager.
     */
    private fun loadProfileDataIfVisible() {
        if (!viewModel.isEnterIsLive) {
            if (viewModel.needsLoad()) {
                return
            }
            viewModel.resetState()
            viewModel.userInfo.reset()
            resetWorksPage()
        }
    }

    /**
     * Takes aid and live from the current feed item, using "" and false when there is none. It
     * then shows the status view, returns the scroll layout to its start and reloads each works or
     * likes list from the top.
     */
    private fun resetWorksPage() {
        val aweme = viewModel.getFeedItem()?.aweme

        if (null == aweme) {
            aid = ""
            live = false
        } else {
            aid = aweme.aid
            live = ActivityUtils.isLive(aweme)
        }

        this.adapter.setEnterParams(aid,live)
        this.statusView.show()
        this.scrollLayout.reset()
        childFragmentManager.fragments.filter {
            it.javaClass == UserProfileLikesFragment::class.java || it.javaClass == UserProfileWorksFragment::class.java
        }.forEach {
            // Children whose class matches but are not AosRecyclerListFragment are skipped rather
            // than failing.
            val listFragment = it as? AosRecyclerListFragment<*, *> ?: return@forEach
            listFragment.scrollToTop()
            listFragment.reload()
        }
        // Selects the first tab without animation.
        viewPager.setCurrentItem(0, false)
    }

    private fun refreshHostView() {
        val aweme = viewModel.getFeedItem()?.aweme
        // A non-empty host profile in the extra info means the host handles the profile itself
        val hasHost = aweme?.extraInfo?.let {
            // Null or empty extraInfo yields null, so hasHost is false; "{}" yields "" from
            // optString, which also counts as no host. A malformed JSON string makes the
            // JSONObject constructor throw.
            if (it.isNotEmpty()) JSONObject(it).optString("host_user_profile") else null
        }.isNullOrEmpty().not()
        if (hasHost) {
            return
        }
        // Loads the profile first, then passes the feed item's aid and live flag to the adapter
        // and hides the host view.
        viewModel.loadProfile()
        if (null == aweme) {
            aid = ""
            live = false
        } else {
            aid = aweme.aid
            live = ActivityUtils.isLive(aweme)
        }

        this.adapter.setEnterParams(aid, live)
        hostView.visibility = View.GONE
    }

    private fun setupStatusView() {
        val builder = DmtStatusView.Builder.create(context)
        // The content built here must contain retry_btn; tapping it refetches the profile.
        val contentView = createPagerAdapter(statusView)
        contentView.findViewById<View>(R.id.retry_btn).setOnClickListener {
            viewModel.fetchProfile(requireContext())
        }
        builder.setCustomView(contentView)
        statusView.setBuilder(builder)
        statusView.show()
    }

    private val scrollListener = object : DampScrollableLayout.ScrollCallback {
        override fun onScrollChanged(currentY: Int, maxY: Int) {
            // A negative Y means the layout is pulled past its top into the damped range, e.g. -40
            // locks the pager, while 0 or more unlocks it.
            if (currentY < 0) {
                viewPager.setScrollable(false)
            } else {
                viewPager.setScrollable(true)
            }
        }

        override fun onDampScroll(offset: Float, ratio: Float) {
        }

        // Returns false on damp release.
        override fun onDampRelease() = false
    }

    private fun setupScrollLayout() {
        ScrollPreloadHelper.setScrollableLayout(scrollLayout)
        // The layout may be pulled up to 300 dp above its rest position, converted with the system
        // display metrics, e.g. density 3.0 gives -900 px.
        scrollLayout.minY = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, -300f, Resources.getSystem().displayMetrics
        ).roundToInt()
    }

    private fun setupViewPager() {
        // Built from the aid and live values read in initData and the config's hideLongPressTab
        // flag.
        adapter = UserProfileWorksContainerAdapter(
            viewPager, this, aid, live,
            viewModel.getProfilePageConfig().hideLongPressTab
        )
        viewPager.adapter = adapter
        viewPager.addPageChangeListener(object : ViewPager.OnPageChangeListener {
            // A page change updates the view model's tab, selects the matching tab and points the
            // scroll helper at that page's fragment.
            override fun onPageSelected(position: Int) {
                viewModel.selectedTab = position
                tabLayout.getTabAt(position)?.select()
                updateScrollHelper(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        scrollLayout.setChildViewPager(viewPager)
    }

    private fun updateScrollHelper(position: Int) {
        // A page fragment that is not a ScrollHelper.ScrollableChild, or a missing one, sets the
        // current child to null.
        scrollLayout.helper.currentChild = adapter.getFragmentAt(position) as? ScrollHelper.ScrollableChild
    }

    fun onProfileEvent(event: FragmentCreatedEvent?) {
        event?.run {
            // The !! throws if selectedTabData has no value yet.
            val currentTab = viewModel.selectedTabData.value!!.toInt()
            // With no tab selected yet (negative), only the works fragment's creation selects tab
            // 0. Otherwise only an event whose pagerIndex equals the current tab updates the
            // helper, e.g. tab 1 ignores an event with index 0.
            val childFragment = if (currentTab < 0) {
                if (fragmentName == UserProfileWorksFragment::class.java.name) {
                    updateScrollHelper(0)
                    viewModel.selectedTab = 0
                }
                return@run
            } else {
                currentTab
            }
            if (childFragment != event.pagerIndex) {
                return@run
            }
            updateScrollHelper(childFragment)
        }
    }

    private fun setupTabLayout() {
        // The tabs are added in pager order, so a tab's position is also its page index when
        // clicked.
        tabLayout.setTabMode(0)
        tabLayout.setAutoFillWhenScrollable(true)
        tabLayout.addTab(
            tabLayout.newTab(R.layout.aos_profile_item_profile_tab).setText("作品"), true
        )
        tabLayout.addTab(
            tabLayout.newTab(R.layout.aos_profile_item_profile_tab).setText("喜欢")
        )
        tabLayout.setOnTabClickListener(object : DmtTabLayout.OnTabClickListener{
            override fun onTabClick(tab: DmtTabLayout.Tab) {
                viewPager.setCurrentItem(tab.position, true)
            }
        })
    }

    override fun onChanged(t: Any?) {
        // The bus channel is per event class, so every value received here is a
        // FragmentCreatedEvent or null.
        onProfileEvent(t as FragmentCreatedEvent?)
    }

    /**
     * Undoes the scroll view, callback, presenter, bus and preload registrations made in
     * setListeners and setupScrollLayout.
     */
    override fun releaseResources() {
        scrollLayout.removeScrollableView(viewModel.recentlySeeHelper.scrollableView)
        scrollLayout.removeScrollCallback(scrollListener)
        groupPresenter.unbind()
        EventBus.obtainLiveData(FragmentCreatedEvent::class.java).removeObserver(this)
        ScrollPreloadHelper.clearScrollableLayout()
    }

    override fun isLazyLoad(): Boolean? {
        // When entering in the live state with a feed home parent, it switches the parent to page
        // 0 and reports lazy loading; every other case returns false.
        if (viewModel.isEnterIsLive) {
            (parentFragment as? AosFeedsHomeFragment)
                ?.run {
                    setCurrentPage(0)
                    return true
                }
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Applies the feed item at the channel's selected index to the profile view model, then lets
     * the profile decide whether to reload.
     */
    private class SelectedIndexObserver<T>(
        val model: FeedPagerListViewModel,
        val profileFragment: AosUserProfileFragment,
        val channelFragment: AosFeedsChannelFragment
    ) :
        Observer<Any?> {

        override fun onChanged(data: Any?) {
            onSelectedIndex(data as Int?)
        }

        private fun onSelectedIndex(selectedIndex: Int?) {
            Log.d(profileFragment.tag, "AosRecommendFragment selectedIndex: $selectedIndex")
            // A null index throws on the !!, and a negative index means nothing is selected and is
            // ignored.
            if (selectedIndex!! < 0) {
                return
            }
            // The !! throws if the list state has not been posted yet.
            val dataListState = model.dataListLiveData.value!!
            val data = dataListState.data as List<T>
            // An empty list changes nothing, so the restored flag stays set until a non-empty list
            // arrives.
            if (data.size > 0) {
                if (!profileFragment.restored) {
                    // An out-of-range index, e.g. 5 with 3 items, is reported instead of applied,
                    // and the reload check still runs with the previous item.
                    if (selectedIndex < data.size) {
                        profileFragment.viewModel.setFeedItem(data[selectedIndex] as FeedItemState)
                    } else {
                        ExceptionReporter.reportCustomException(
                            ErrorPriority.p0, profileFragment.tag, "",
                            "invalidate selectedIndex=$selectedIndex,data size is ${data.size}",
                            Throwable()
                        )
                    }
                    profileFragment.loadProfileDataIfVisible()
                }
                // Cleared after the first non-empty list, so a restored fragment skips exactly one
                // selection.
                profileFragment.restored = false
            }
        }
    }

    /**
     * Reused by getBottomY so each call fills the same two-slot array with screen x and y.
     */
    private val scrollLocation = IntArray(2)
}

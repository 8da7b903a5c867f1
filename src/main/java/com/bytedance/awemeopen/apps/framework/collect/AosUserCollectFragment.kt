/*
 * Hosts a user's collection page, either inside an AosFeedsHomeFragment parent or on its own, and
 * wires together a status view, a damped scroll layout and a pager of collection tabs. Setup runs
 * in a fixed order: initData reads the CollectPageConfig from the arguments, initViews builds the
 * status view, the scroll layout and the adapter, and setListeners binds the header presenters and
 * picks a data source. Under a home parent, the shown profile follows the feed item selected in
 * the channel fragment's pager layouts and the home view model's page index and visibility;
 * otherwise the user is loaded directly. The fields aid and isLive are shared by initViewPager,
 * reloadFeedData and refreshAdapter and passed on to the adapter.
 */
package com.bytedance.awemeopen.apps.framework.collect

import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.content.res.Resources
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DampScrollableLayout
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DmtViewPager
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.UserProfileViewPager
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.ScrollHelper
import com.bytedance.awemeopen.apps.framework.collect.presenter.HeaderInfoPresenter
import com.bytedance.awemeopen.apps.framework.collect.presenter.ProfileHeaderPresenter
import com.bytedance.awemeopen.apps.framework.collect.presenter.TitleBarPresenter
import com.bytedance.awemeopen.apps.framework.collect.presenter.UserCollectDampScrollMaxHeightPresenter
import com.bytedance.awemeopen.apps.framework.collect.works.UserCollectWorksFragment
import com.bytedance.awemeopen.apps.framework.feed.home.AosFeedsHomeFragment
import com.bytedance.awemeopen.apps.framework.feed.home.FeedHomeContainerViewModel
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosFeedPagerListLayout
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.AosFeedsChannelFragment
import com.bytedance.awemeopen.apps.framework.framework.AosBaseFragment
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.eventbus.EventBus
import com.bytedance.awemeopen.apps.framework.framework.extension.ViewModelProviderFactory
import com.bytedance.awemeopen.apps.framework.framework.livedata.FlexibleLifecycleOwner
import com.bytedance.awemeopen.apps.framework.framework.presenter.PresenterGroup
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.AosRecyclerListFragment
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.profile.event.FragmentCreatedEvent
import com.bytedance.awemeopen.apps.framework.profile.feedscroll.ScrollPreloadHelper
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserCardEntriesPresenter
import com.bytedance.awemeopen.apps.framework.profile.presenter.UserProfileHeaderInfoPresenter
import com.bytedance.awemeopen.apps.framework.profile.works.UserProfileWorksFragment
import com.bytedance.awemeopen.apps.framework.utils.ActivityUtils
import com.bytedance.awemeopen.export.api.pageconfig.collect.CollectPageConfig
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter
import kotlin.math.roundToInt

class AosUserCollectFragment : AosBaseFragment<UserCollectViewModel>(),
    Observer<FragmentCreatedEvent?> {

    private val tag = "UserCollectFragment"
    private val scrollLocation: IntArray = IntArray(2)

    private var aid: String? = null
    private var isLive: Boolean = false
    private var openId: String? = null
    /**
     * Set when the fragment is recreated from saved state; SelectedIndexObserver skips the first
     * non-empty selection while it is set and then clears it, so the first profile reload after a
     * restore is suppressed.
     */
    private var restored: Boolean = false

    private lateinit var flexibleLifecycleOwner: FlexibleLifecycleOwner
    private lateinit var statusView: DmtStatusView
    private lateinit var scrollLayout: DampScrollableLayout
    private lateinit var viewPager: UserProfileViewPager
    lateinit var adapter: UserCollectContainerAdapter
    private lateinit var groupPresenter: PresenterGroup<Unit>

    /**
     * Blocks pager swipes while the layout is pulled past its top: a scrollY of -40 disables
     * paging, and 0 or more enables it again.
     */
    private val scrollListener = object : DampScrollableLayout.ScrollCallback {
        override fun onScrollChanged(scrollY: Int, maxScrollY: Int) {
            if (scrollY < 0) {
                viewPager.setScrollable(false)
            } else {
                viewPager.setScrollable(true)
            }
        }

        override fun onDampScroll(x: Float, y: Float) {}
        override fun onScrollTopReached(): Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Under a home parent the condition is true only when visibleLiveData is false and
        // pageIndexLiveData is 1, so null values give false; under any other parent it is always
        // true.
        flexibleLifecycleOwner = FlexibleLifecycleOwner {
            val fragment = parentFragment
            if (fragment is AosFeedsHomeFragment) {
                val viewModel = ViewModelProvider(fragment, ViewModelProviderFactory.getInstance().getFactory())
                    .get(fragment.getViewModelClass())
                return@FlexibleLifecycleOwner viewModel.visibleLiveData.value == false && viewModel.pageIndexLiveData.value == 1
            }
            return@FlexibleLifecycleOwner true
        }
        // Attached in onCreate so the owner exists before setListeners adds its state observer.
        flexibleLifecycleOwner.attachLifecycle(lifecycle)
    }

    override fun initData(savedInstanceState: Bundle?) {
        restored = savedInstanceState != null
        // Without a config the view model gets a default CollectPageConfig while aid and openId
        // stay null and isLive stays false; initViewPager later turns a null openId into "".
        val config = arguments?.getParcelable<CollectPageConfig>("COLLECT_PAGE_CONFIG_CONFIG_KEY")
        viewModel.setCollectConfig(config ?: CollectPageConfig())
        aid = config?.aid
        isLive = config?.isLive ?: false
        openId = config?.openId
    }

    override fun getLayoutResId(): Int = R.layout.aos_fragment_user_collect

    /**
     * The views must be found before the init calls run; initViewPager also assigns adapter, which
     * reloadFeedData, refreshAdapter and updateScrollHelper rely on.
     */
    override fun initViews() {
        statusView = fragmentRootView.findViewById(R.id.status_view)
        scrollLayout = fragmentRootView.findViewById(R.id.scroll_layout)
        viewPager = fragmentRootView.findViewById(R.id.user_works_viewpage)

        initStatusView()
        initScrollLayout()
        initViewPager()
    }

    override fun getViewModelClass(): Class<UserCollectViewModel> = UserCollectViewModel::class.java

    override fun setListeners() {
        // True only under an AosFeedsHomeFragment parent, and this flag chooses between the
        // feed-driven and the standalone loading paths below.
        viewModel.isShowLiveTab = checkParameterlessConstructor()
        viewModel.resetState()
        val params = CollectParameters(
            fragmentRootView,
            viewModel,
            this,
            activity,
            this
        )

        // All four presenters share the same params and are bound once here; releaseResources
        // unbinds the group.
        groupPresenter = PresenterGroup<Unit>(params.fragmentView)
        groupPresenter.addChild(TitleBarPresenter(params))
            .addChild(ProfileHeaderPresenter(params))
            .addChild(HeaderInfoPresenter(params))
            .addChild(UserCollectDampScrollMaxHeightPresenter(params))
            .bind(Unit)
        if (viewModel.isShowLiveTab) {
            observeFeedHomeState()
        } else {
            observeSelectedIndex()
        }

        scrollLayout.addScrollCallback(scrollListener)
        // observeForever is not tied to a lifecycle, so releaseResources must remove this
        // observer.
        EventBus.obtainLiveData(FragmentCreatedEvent::class.java).observeForever(this)
        flexibleLifecycleOwner.addStateObserver(object : FlexibleLifecycleOwner.StateObserver {
            override fun onStart(lifecycleState: Int) {
                // Code 1 is dispatched by the page index observer and code 2 by the visibility
                // observer; only a start with code 1 refreshes UserCardEntriesPresenter, while
                // every start shows the header info presenter.
                if (lifecycleState == 1) {
                    groupPresenter.findAncestor(UserCardEntriesPresenter::class.java)?.refresh()
                }
                groupPresenter.findAncestor(UserProfileHeaderInfoPresenter::class.java)?.onShow()
            }

            override fun onStop(lifecycleState: Int) {
                groupPresenter.findAncestor(UserProfileHeaderInfoPresenter::class.java)?.onHide()
            }

            override fun onDestroy(lifecycleState: Int) {}
        })
    }

    private fun checkParameterlessConstructor(): Boolean {
        return parentFragment is AosFeedsHomeFragment
    }

    private fun observeSelectedIndex() {
        // Standalone path: a loadState of 1 shows the status view, the enter-method argument
        // (default "") is stored in viewModel.openId, and the user is loaded at once.
        viewModel.loadState.observe(
            this
        ) { loadState: Int? ->
            if (loadState == 1) {
                statusView.show()
            }
        }
        val enterMethod = arguments?.getString("user_collect_feed_enter_method", "")
        viewModel.openId = (enterMethod ?: "")
        viewModel.loadUser(requireContext())
    }


    private fun observeFeedHomeState() {
        // Takes the first fragment whose class is exactly AosFeedsChannelFragment, so subclasses
        // are not matched; if none is found, no feed page is observed.
        val recommendFragment: AosFeedsChannelFragment? =
            fragmentManager?.fragments?.filter { it.javaClass == AosFeedsChannelFragment::class.java }?.firstOrNull() as? AosFeedsChannelFragment

        recommendFragment?.let {
            // With follow feed enabled every page in feedPages is observed, the selected one last:
            // with three pages and selected index 1 the order is 0, 2, then 1. A null
            // feedsHomeLayout or feedPages throws a NullPointerException.
            if (AosExtConfig.followFeedConfig().isEnableFollowFeed) {
                val currentLive = it.feedsHomeLayout?.feedPages
                    ?: throw NullPointerException()
                for (i1 in currentLive.indices) {
                    if (i1 == it.feedsHomeLayout?.currentSeletecdIndex) continue

                    val feedPagerLayout = currentLive[i1] as AosFeedPagerListLayout<*>
                    observeFeedPage(it, feedPagerLayout)
                }
                val feedPagerLayout = it.feedsHomeLayout?.let { it1 ->
                    currentLive[it1.currentSeletecdIndex]
                } as AosFeedPagerListLayout<*>
                observeFeedPage(it, feedPagerLayout)
            } else {
                // With follow feed disabled only the recommend layout is observed, and a null
                // layout throws.
                val currentFeedPagerLayout =
                    it.feedsHomeLayout?.aosRecommendFeedLayout ?: throw NullPointerException()
                observeFeedPage(it, currentFeedPagerLayout)
            }
        }
        val fragment = parentFragment
        if (fragment is AosFeedsHomeFragment) {
            val homeFragment = fragment
            val homeViewModel = ViewModelProvider(
                homeFragment,
                ViewModelProviderFactory.getInstance().getFactory()
            ).get(homeFragment.getViewModelClass())

            // 监听状态变化
            homeViewModel.enterProfileStyleLiveData.observe(
                homeFragment
            ) { enterProfileStyle: FeedHomeContainerViewModel.EnterProfileStyle? ->
                Log.d(tag, "AosFeedsHomeFragment startDraggingToProfile")
                // Each known enter style writes its own string into viewModel.openId, and any
                // other value leaves it unchanged; refreshAdapter runs on every emission,
                // including null.
                if (enterProfileStyle != null) {
                    when (enterProfileStyle) {
                        FeedHomeContainerViewModel.EnterProfileStyle.DraggingToEnter -> viewModel.openId = (
                            "slide_left"
                        )
                        FeedHomeContainerViewModel.EnterProfileStyle.ClickHeadToEnter -> viewModel.openId = (
                            "click_head"
                        )
                        FeedHomeContainerViewModel.EnterProfileStyle.ClickUserNameToEnter -> viewModel.openId = (
                            "click_name"
                        )
                        else -> {}
                    }
                }
                refreshAdapter()
            }
            homeViewModel.pageIndexLiveData.observe(
                homeFragment
            ) { integer: Int? ->
                Log.d(tag, "AosFeedsHomeFragment selectedToProfile: $integer")
                // The header counts as shown only for page index 1.
                viewModel.isShowHeader = integer != null && integer == 1
                // For other users checkAndLoadProfile is posted 200 ms later; because it returns
                // early while isShowHeader is true, the delayed call does nothing for index 1
                // unless the flag changes in the meantime.
                if (!viewModel.isSelfProfile()) {
                    viewPager.postDelayed(
                        { checkAndLoadProfile() },
                        200
                    )
                }
                // Any index other than 1, including null, dispatches stop code 1; index 1 loads
                // the user first and then dispatches start code 1.
                if (integer == null || integer != 1) {
                    flexibleLifecycleOwner.dispatchStop(1)
                } else {
                    viewModel.loadUser(requireContext())
                    flexibleLifecycleOwner.dispatchStart(1)
                }
            }
            homeViewModel.visibleLiveData.observe(
                homeFragment
            ) { aBoolean: Boolean? ->
                if (!aBoolean!!) {
                    flexibleLifecycleOwner.dispatchStart(2)
                } else {
                    flexibleLifecycleOwner.dispatchStop(2)
                }
            }
        }
    }

    private fun observeFeedPage(
        recommendFragment: AosFeedsChannelFragment,
        currentFeedPagerLayout: AosFeedPagerListLayout<*>
    ) {
        // The view model is scoped to the pager layout and observed with the channel fragment as
        // the lifecycle owner, so the observation ends with that fragment, not with this one.
        val viewModel = ViewModelProvider(currentFeedPagerLayout, ViewModelProviderFactory.getInstance().getFactory()).get(currentFeedPagerLayout.getViewModelClass())

        viewModel.selectedIndexNotifierLiveData.observe(recommendFragment, SelectedIndexObserver(viewModel, this, recommendFragment))
    }

    private class SelectedIndexObserver(
        private val model: FeedPagerListViewModel,
        private val fragment: AosUserCollectFragment,
        private val channelFragment: AosFeedsChannelFragment
    ) : Observer<Int> {

        override fun onChanged(value: Int?) {
            // A null value throws here before onSelectedIndex runs.
            onSelectedIndex(value!!)
        }

        fun onSelectedIndex(integer: Int?) {
            Log.d(fragment.tag, "AosRecommendFragment selectedIndex: $integer")
            // Negative indexes are ignored; a null index counts as 0 and passes.
            if ((integer ?: 0) < 0) return

            // Assumes the list state holds a List; an empty list does nothing and leaves restored
            // as it is.
            val dataList = (model.dataListLiveData.value as ListState<*>).data as List<*>
            if (dataList.isNotEmpty()) {
                // Example: if restored is true with five items and index 2, feedItem is not
                // changed and nothing is loaded, but restored becomes false so the next selection
                // loads. Index 5 with size 5 reports a p0 exception, keeps the previous feedItem
                // and still calls checkAndLoadProfile.
                if (!fragment.restored) {
                    integer?.let {
                        if (it < dataList.size) {
                            fragment.viewModel.feedItem = dataList[it] as FeedItemState
                        } else {
                            ExceptionReporter.instance.reportCustomException(
                                ErrorPriority.p0, fragment.tag,
                                "", "invalidate selectedIndex=$it,data size is ${dataList.size}",
                                Throwable()
                            )
                        }
                    }
                    fragment.checkAndLoadProfile()
                }
                fragment.restored = false
            }
        }
    }

    /**
     * 获取用户的作品、喜欢等列表数据，进行UI绘制
     */
    private fun checkAndLoadProfile() {
        // Does nothing while the header page is shown.
        if (viewModel.isShowHeader) return

        // Goes on only when shouldLoad() returns false; it then resets the state, loads the header
        // info and reloads the tab lists.
        if (!viewModel.shouldLoad()) {
            viewModel.resetState()
            // 获取header info数据
            viewModel.loadUserInfo()
            reloadFeedData()
        }
    }

    private fun reloadFeedData() {
        // A missing aweme gives aid "" and isLive false, and these values go to the adapter
        // together with the profile text.
        val aweme = viewModel.feedItem?.aweme
        if (aweme == null) {
            aid = ""
            isLive = false
        } else {
            aid = aweme.aid
            isLive = ActivityUtils.isLive(aweme)
        }

        adapter.updateUserInfo(aid, isLive, viewModel.profileState.text)
        statusView.show()
        scrollLayout.reset()
        // Only children whose class is exactly UserCollectWorksFragment, and that are also
        // AosRecyclerListFragment, scroll to the top and reload; after that the first tab is
        // selected without animation.
        childFragmentManager.fragments
            .filter{ it.javaClass == UserCollectWorksFragment::class.java }
            .forEach { fragment ->
                (fragment as? AosRecyclerListFragment<*, *>)?.apply {
                    scrollToTop()
                    reload()
                }
            }
        viewPager.setCurrentItem(0, false)
    }

    /**
     * Unlike reloadFeedData, this only updates the adapter's user info and does not reset state,
     * show the status view or reload the lists.
     */
    private fun refreshAdapter() {
        viewModel.loadUserInfo()
        val aweme = viewModel.feedItem?.aweme
        if (aweme == null) {
            aid = ""
            isLive = false
        } else {
            aid = aweme.aid
            isLive = ActivityUtils.isLive(aweme)
        }
        adapter.updateUserInfo(aid, isLive, viewModel.profileState.text)
    }

    private fun initStatusView() {
        val builder: DmtStatusView.Builder = DmtStatusView.Builder.from(context)
        // The view returned by createPagerAdapter becomes the error view, and its retry_btn loads
        // the user again.
        val errorView: View = createPagerAdapter(statusView)
        errorView.findViewById<View>(R.id.retry_btn).setOnClickListener {
            viewModel.loadUser(
                requireContext()
            )
        }
        builder.setErrorView(errorView)
        statusView.setBuilder(builder)
        statusView.show()
    }

    /**
     * 初始化scrollLayout
     */
    private fun initScrollLayout() {
        ScrollPreloadHelper.setScrollableLayout(scrollLayout)
        // The minimum Y is -300 dp in pixels from the system display metrics; at density 3 that is
        // -900 px. Pulls into this range trigger the listener that disables paging.
        scrollLayout.setMinY(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                -300f,
                Resources.getSystem().displayMetrics
            )
                .roundToInt()
        )
    }

    private fun initViewPager() {
        val fragment = this
        // aid, isLive and openId hold the values read in initData at this point; later updates
        // reach the adapter through updateUserInfo.
        adapter = UserCollectContainerAdapter(
            viewPager as DmtViewPager,
            fragment,
            aid,
            isLive,
            openId ?: "",
            viewModel.CollectPageConfig.hideLongPressTab
        )

        viewPager.setAdapter(adapter)
        viewPager.addPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Records the page and hands the damped scroll over to the fragment shown at that
            // position.
            override fun onPageSelected(position: Int) {
                viewModel.setPageState(position)
                updateScrollHelper(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        scrollLayout.setChildViewPager(viewPager as DmtViewPager)
    }

    private fun updateScrollHelper(position: Int) {
        // A missing fragment, or one that is not a ScrollableChild, passes null to the helper.
        scrollLayout.getHelper().setScrollableChild(adapter.findFragment(position) as? ScrollHelper.ScrollableChild)
    }

    fun onProfileEvent(event: FragmentCreatedEvent?) {
        event?.let {
            // A null pageState throws. A negative state means no page has been chosen yet, and
            // then only the creation of a UserProfileWorksFragment selects page 0. Otherwise only
            // the event for the current pager index rebinds the scroll helper, which covers tabs
            // created after they were selected.
            val state = viewModel.pageState.value!!
            if (state < 0) {
                if (it.fragmentName ==
                    UserProfileWorksFragment::class.java.name
                ) {
                    updateScrollHelper(0)
                    viewModel.setPageState(0)
                }
            } else {
                if (state == it.pagerIndex) {
                    updateScrollHelper(state)
                }
            }
        }
    }

    override fun onChanged(value: FragmentCreatedEvent?) {
        onProfileEvent(value)
    }

    override fun releaseResources() {
        // Undoes each registration made in setListeners and initScrollLayout, including the
        // forever event-bus observer.
        scrollLayout.removeScrollCallback(scrollListener)
        groupPresenter.unbind()
        EventBus.obtainLiveData(FragmentCreatedEvent::class.java).removeObserver(this)
        ScrollPreloadHelper.clearScrollableLayout()
    }

    /**
     * 显示header时，让父页面切回第0页并返回true，否则返回false
     */
    override fun isLazyLoad(): Boolean {
        // When the header is shown but the parent is not AosFeedsHomeFragment, this falls through
        // and returns false.
        if (viewModel.isShowHeader) {
            (parentFragment as? AosFeedsHomeFragment)?.let {
                it.setCurrentPage(0)
                return true
            }
        }
        return false
    }

    companion object
}

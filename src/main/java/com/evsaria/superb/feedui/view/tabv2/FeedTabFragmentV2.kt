/*
 * Hosts the home feed's channel tabs: a CategoryTabStrip and an SSViewPager share one
 * FeedTabAdapterV2, and each page is a child fragment for one CategoryItem. Category lists come
 * from FeedCategoryRepo: first from its cached load in onActivityCreated, then again when the
 * personalization switch changes, short play init succeeds or privacy is confirmed. Each result
 * passes through refreshResult into applyCategoryList, which swaps the adapter data, picks a
 * channel and may open or queue a short play prompt. The adapter's select listener drives
 * onPrimaryItemSet, which logs the entry, saves the last list and restyles the status bar, bottom
 * bar and legal info. Most interface methods forward to the fragment at viewPager.currentItem and
 * do nothing while the view is not valid.
 */
package com.evsaria.superb.feedui.view.tabv2

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import com.bytedance.ies.uikit.base.AbsFragment
import com.bytedance.ies.uikit.base.PrimaryPageCallback
import com.bytedance.ies.uikit.viewpager.SSViewPager
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.launch.MainLooperOpt
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.channel.ChannelEnterRecorder
import com.evsaria.android.coldlaunch.ColdLaunchChannelRecorder
import com.evsaria.android.coldlaunch.ColdLaunchTracker
import com.evsaria.android.i_detail.host.IDetailFragmentHost
import com.evsaria.android.i_detail.params.DetailFragmentParams
import com.evsaria.android.i_mine.IMineService
import com.evsaria.android.i_mine.callback.PersonalizedSwitchListener
import com.evsaria.android.i_supplayer.thread.utils.ExceptionReporter
import com.evsaria.android.legal.LegalInfoHelper
import com.evsaria.android.main.BottomBarStyle
import com.evsaria.android.main.IBottomBarHost
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.privacy.PrivacyDialogHelper
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.sp_module.shortplay.ShortDetailConfig
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.IShortPlayTabPage
import com.evsaria.android.sp_module.shortplay.SimpleCallback
import com.evsaria.android.superb.i_ad.interfaces.AdSplashHost
import com.evsaria.android.superb.i_ad.interfaces.ITopViewController
import com.evsaria.android.superb.i_ad.interfaces.ITopViewControllerProvider
import com.evsaria.android.uikit.base.ColorUtil
import com.evsaria.android.uikit.base.StatusBarContentUtil
import com.evsaria.android.uikit.widget.DisableGutterViewPager
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.uikit.widget.categorytab.CategoryTabStrip
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.findActivity
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.DeviceInfoUtil
import com.evsaria.android.utils.FeedChannelState
import com.evsaria.android.utils.Completion
import com.evsaria.android.utils.DialogQueueManager
import com.evsaria.android.utils.Showable
import com.evsaria.android.utils.data.sp.SharedPreferencesUtil
import com.evsaria.android.utils.log.Logger
import com.evsaria.android.utils.setViewTopMargin
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.bean.CategoryItem
import com.evsaria.superb.feedui.bean.CategoryListModel
import com.evsaria.superb.feedui.bean.NeedShortPlayConfig
import com.evsaria.superb.feedui.bean.TabColorBean
import com.evsaria.superb.feedui.moneyreward.MoneyRewardFloatController
import com.evsaria.superb.feedui.repo.FeedCategoryRepo
import com.evsaria.superb.feedui.repo.FeedRepoInitializer
import com.evsaria.superb.feedui.util.EnterChannelLogger
import com.evsaria.superb.feedui.util.SearchLauncher
import com.evsaria.superb.feedui.view.FeedPersonalizedViewManager
import com.evsaria.superb.feedui.view.ImmersiveFeedListFragment
import com.evsaria.superb.feedui.view.NeedDramaDialog
import com.evsaria.superb.feedui.view.NeedDramaCallback
import com.evsaria.superb.i_feedui.api.IChannelPage
import com.evsaria.superb.i_feedui.listener.ChannelSelectionListener
import com.evsaria.superb.i_feedui.listener.FeedActiveChecker
import com.evsaria.superb.i_feedui.listener.FeedListState
import com.evsaria.superb.i_feedui.api.IFeedPageDelegate
import com.evsaria.superb.i_feedui.api.IFeedTabContainer
import com.evsaria.superb.i_feedui.listener.FeedScrollStateListener
import com.evsaria.superb.i_feedui.api.IImmersiveTabHost
import com.evsaria.superb.i_feedui.api.IRefreshablePage
import com.evsaria.superb.i_feedui.api.IStatusBarStyleOwner
import com.evsaria.superb.i_feedui.api.ITabVisibilityController
import com.evsaria.superb.i_feedui.docker.depend.IDetailVisibilityListener
import com.evsaria.superb.i_feedui.docker.depend.IFeedListController
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui_common.interfaces.IFeedViewController
import org.json.JSONObject

/**
 * Serves as the page-change listener for its own pager and the click listener for its own tab
 * strip, and implements the container interfaces that the host activity and other modules call.
 * Nearly all page state is read back from the adapter and the pager rather than kept here.
 */
class FeedTabFragmentV2 : AbsFragment(),
        ViewPager.OnPageChangeListener, PrimaryPageCallback,
        IDetailFragmentHost, ITopViewControllerProvider, CategoryTabStrip.OnTabClickListener, CurTabListener,
        IStatusBarStyleOwner, IFeedPageDelegate, IFeedTabContainer, ITabVisibilityController, IImmersiveTabHost,
        IDetailVisibilityListener, FeedListState, FeedActiveChecker {

    companion object {
        /**
         * Both tints are resolved once, when the companion is first loaded, from the application
         * context. Later resource changes do not alter them. onTabColorChanged uses the light tint
         * on immersive channels and the dark tint otherwise.
         */
        private val SEARCH_ICON_LIGHT_COLOR = ContextCompat.getColor(ContextSupplier.applicationContext,
                R.color.feedui_category_tab_search_light_color)
        private val SEARCH_ICON_DARK_COLOR = ContextCompat.getColor(ContextSupplier.applicationContext,
                R.color.feedui_category_tab_search_dark_color)
    }

    /**
     * These are assigned in initViews, which runs from onCreateView. Methods that can run before
     * that check isInitialized or isViewValid before they touch these views.
     */
    private lateinit var rootView: View
    private lateinit var tabContainer: ViewGroup
    private lateinit var tabView: CategoryTabStrip
    private lateinit var tabSearchView: ImageView
    private lateinit var viewPager: SSViewPager

    /**
     * Holds the last value pushed to visibleState. It stays null until the first setVisibleState
     * call, so that first value, true or false, is always posted.
     */
    private var userVisibleState: Boolean? = null
    /**
     * Exposed through visibleLiveData. setVisibleState writes to it only when the value changes,
     * so observers never receive the same value twice in a row.
     */
    private val visibleState = MutableLiveData<Boolean>()
    private var moneyRewardIconContainer: ViewGroup? = null
    private lateinit var adapter: FeedTabAdapterV2
    /**
     * Set only in applyCategoryList, and only from a non-empty list. Reading it before the first
     * successful category load throws, which is why getCurrentPrimaryListId and
     * updateBottomBarStyle check isInitialized first.
     */
    lateinit var categoryDataList: List<CategoryItem>
    /**
     * isUserScrolled is set by a drag and isClickChanged by a tab click. The next onPrimaryItemSet
     * reads them once to label the change as slide or click, then clears both.
     */
    private var isUserScrolled = false
    private var isClickChanged = false
    /**
     * Holds the last state from onPageScrollStateChanged. updateBottomBarStyle only restyles while
     * this equals SCROLL_STATE_IDLE; during a swipe, onPageScrolled handles the style instead.
     */
    private var pageScrollState = 0
    /**
     * Becomes true after the first slide or click change and is never cleared in this class. Once
     * it is set, applyCategoryList no longer moves to the default channel and no longer opens the
     * short play prompt.
     */
    private var isPagePreselected = false

    /**
     * Created in initViews. Its tip is shown while personalization is off.
     */
    private lateinit var feedPersonalizedViewManager: FeedPersonalizedViewManager

    // 0: not initialized yet, 1: init succeeded, -1: init failed
    @Volatile
    private var shortPlayInitState = 0

    /**
     * Kept so that showNeedDrama can see whether a dialog is still showing and skip opening a
     * second one.
     */
    private var needDramaDialog: NeedDramaDialog? = null
    /**
     * Created and registered in initViews, and unregistered in onDestroyView. It stays null when
     * there is no icon container or no lifecycle owner.
     */
    private var moneyRewardController: MoneyRewardFloatController? = null

    private val enterChannelLogger = EnterChannelLogger()

    /**
     * Resolved on first use, from onPrimaryItemSet. It is null when no such service is registered,
     * and every call on it uses a safe call.
     */
    private val feedListService: IFeedListService? by lazy {
        ServiceManager.getService(IFeedListService::class.java)
    }

    /**
     * Registered in onCreate and removed in onDestroy. When personalization turns on, the tip is
     * hidden. Either way a new category list is requested with default arguments.
     */
    private val personalizedSwitchListener = object : PersonalizedSwitchListener {
        override fun onPersonalizedChanged(isOpen: Boolean) {
            feedPersonalizedViewManager.setTipVisible(!isOpen)
            refreshCategoryList()
        }
    }

    /**
     * Registered in onCreate. The state check turns repeat success callbacks into no-ops. The
     * stored flag need_shortplay_id is read with a default of true and then set to false. As a
     * result, needOpenShortPlay is true only the first time the flag is read, and later successes
     * only refresh the list.
     */
    private val shortPlayCallback = object : SimpleCallback {
        override fun onSuccess() {
            Logger.d("FeedTabFragmentV2", "Short play service init success.")
            if (shortPlayInitState != 1) {
                val isFirstColdStart = SharedPreferencesUtil.getBoolean("shortplay_sp", "need_shortplay_id", true)
                SharedPreferencesUtil.putBoolean("shortplay_sp", "need_shortplay_id", false)
                refreshCategoryList(needOpenShortPlay = isFirstColdStart)
                // The state is set right after the request is made, but the list itself arrives
                // later through the repo callback.
                shortPlayInitState = 1
            }
        }

        override fun onFailure(message: String) {
            Logger.w("FeedTabFragmentV2", "Short play service init fail.")
            // A state of -1 is the only state in which privacyListener retries the refresh.
            shortPlayInitState = -1
        }
    }

    /**
     * Acts only when the state is neither 0 nor 1, that is, after a failed init. It repeats the
     * same one-time flag read as onSuccess but leaves shortPlayInitState unchanged, so every later
     * privacy confirmation can refresh again.
     */
    private val privacyListener = object : PrivacyDialogHelper.PrivacyConfirmListener {
        override fun privacyConfirmed() {
            if (shortPlayInitState != 0 && shortPlayInitState != 1) {
                val isFirstColdStart = SharedPreferencesUtil.getBoolean("shortplay_sp", "need_shortplay_id", true)
                SharedPreferencesUtil.putBoolean("shortplay_sp", "need_shortplay_id", false)
                refreshCategoryList(needOpenShortPlay = isFirstColdStart)
            }
        }
    }

    private var lastSelectedPosition = -1
    private var lastSelectedListId = -1

    /**
     * Initializes the repo before any category call, then registers the three listeners that
     * onDestroy removes. If a service is missing, the safe call skips its registration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FeedRepoInitializer.init()

        ServiceManager.getService(IMineService::class.java)?.addPersonalizedSwitchListener(personalizedSwitchListener)

        ServiceManager.getService(IShortPlayService::class.java)?.registerInitCallback(shortPlayCallback)

        PrivacyDialogHelper.addPrivacyConfirmListener(privacyListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        MainLooperOpt.getInstance().watchView(container)
        MainLooperOpt.getInstance().setWatchState(MainLooperOpt.WatchState.WATCH_WINDOW_FOCUS_CHANGE)
        // initViews reads rootView, so rootView must be assigned before initViews is called.
        this.rootView = inflater.inflate(R.layout.feedui_tab_fragment_v2, container, false)
        this.initViews()
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restores the pager index saved by onSaveInstanceState. It is -1 when there is no bundle
        // or no key. refreshResult treats this value as an index into the list, not as a list id.
        val lastIndex = savedInstanceState?.getInt("view_pager_last_index", -1) ?: -1

        // Applies the repo's cached list right away, with hasMovePageAnimation set to true. For
        // example, a saved index of 2 with five channels selects list[2].primaryListId, provided
        // home is the selected bottom tab and nothing has been preselected.
        refreshResult(FeedCategoryRepo.loadCategoryList(), lastIndex, true)

        // Shows the personalization tip when the service reports personalization as off. If the
        // service is missing, the result is false and no tip is shown.
        feedPersonalizedViewManager.setTipVisible(ServiceManager.getService(IMineService::class.java)?.isPersonalizedOpen()?.not()
                ?: false)
    }

    override fun onResume() {
        super.onResume()
        // The fragment counts as visible only while it is resumed and its user hint is true.
        // onPause always reports false.
        setVisibleState(userVisibleHint)
    }

    override fun onPause() {
        super.onPause()
        setVisibleState(false)
    }

    override fun onDestroy() {
        // Removes the three listeners added in onCreate so that their callbacks stop reaching this
        // fragment after it is destroyed.
        super.onDestroy()
        ServiceManager.getService(IMineService::class.java)?.removePersonalizedSwitchListener(
                personalizedSwitchListener)
        ServiceManager.getService(IShortPlayService::class.java)?.unregisterInitCallback(
                shortPlayCallback)
        PrivacyDialogHelper.removePrivacyConfirmListener(privacyListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The controller was built around the icon container from initViews, so it is unregistered
        // together with the view.
        moneyRewardController?.unregister()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the index only when the adapter exists and has a position. -1 means no page has
        // been set yet.
        if (this::adapter.isInitialized) {
            if (adapter.currentPosition > -1) {
                outState.putInt("view_pager_last_index", adapter.currentPosition)
            }
        }
    }

    /**
     * Ignores a hint equal to the current one. The hint is passed to the current child page only
     * once the view exists. Visibility true is posted only while the fragment is also resumed;
     * otherwise onResume posts it later.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser == userVisibleHint) {
            return
        }
        super.setUserVisibleHint(isVisibleToUser)
        if (isViewValid) {
            adapter.getFragmentByPosition(viewPager.currentItem)?.userVisibleHint = isVisibleToUser
        }

        setVisibleState(isVisibleToUser && isResumed)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment is treated as not visible to the user, and a shown one as visible.
        setUserVisibleHint(!hidden)
    }

    private fun initViews() {
        tabContainer = rootView.findViewById(R.id.tab_container)
        tabView = rootView.findViewById(R.id.tab_view)
        viewPager = rootView.findViewById(R.id.view_pager)
        tabSearchView = rootView.findViewById(R.id.tab_search_view)

        val personalizedContainer = rootView.findViewById<ViewGroup>(R.id.personalized_container)

        // In multi-window mode the tab bar gets no status bar offset. The API check comes first
        // because isInMultiWindowMode is only available from Android N onward.
        val isInMultiWindowMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity?.isInMultiWindowMode == true
        val statusBarHeight = if (isInMultiWindowMode) {
            0
        } else {
            DeviceInfoUtil.getStatusBarHeight(context)
        }
        tabContainer.setViewTopMargin(statusBarHeight)

        adapter = FeedTabAdapterV2(childFragmentManager, viewPager)
        // Every primary-page change from the adapter is routed to onPrimaryItemSet. onPageSelected
        // is left empty.
        adapter.selectListener = object : FragmentSelectionListener {
            override fun onFragmentSelected(index: Int, fragment: Fragment?) = onPrimaryItemSet(index, fragment)
        }
        // ViewPager keeps four pages alive on each side of the current one, so switching to a
        // nearby channel reuses existing child fragments.
        viewPager.offscreenPageLimit = 4
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(this)

        // The strip and the pager share one adapter, so their tabs and pages come from the same
        // data.
        tabView.setAdapter(adapter)
        tabView.setOnTabClickListener(this)

        feedPersonalizedViewManager = FeedPersonalizedViewManager(
                personalizedContainer)

        tabSearchView.setOnClickListener(FreqLimitClickListener.create { onSearchClicked() })

        moneyRewardIconContainer = rootView.findViewById(R.id.money_reward_icon_container)
        // Uses this fragment as the lifecycle owner if it is one, and otherwise the activity. If
        // there is no container or no owner, the controller stays null and onDestroyView's
        // unregister is skipped.
        moneyRewardIconContainer?.let {
            var lifecycleOwner: LifecycleOwner? = this as? LifecycleOwner
            if (lifecycleOwner == null) {
                lifecycleOwner = activity as? LifecycleOwner
            }
            if (lifecycleOwner == null) {
                moneyRewardController = null
            } else {
                moneyRewardController = MoneyRewardFloatController(it, lifecycleOwner)
                moneyRewardController?.register()
            }
        } ?: let {
            moneyRewardController = null
        }
    }

    private fun onSearchClicked() {
        // Takes the page name from the current child's log controller and falls back to feed when
        // there is none. The click is logged after search opens.
        val feedPage = getFeedLogController()?.getPage() ?: "feed"
        SearchLauncher.openSearch(requireActivity(), feedPage)
        getFeedLogController()?.logSearchClick()
    }

    /**
     * Requests the list with false as the repo's first argument and hands the result to
     * refreshResult. A null result is dropped by the elvis return. The defaults mean no saved
     * index, a move to the default channel and no short play prompt.
     */
    private fun refreshCategoryList(selectChannelId: Int = -1, hasMovePageAnimation: Boolean = true, needOpenShortPlay: Boolean = false) {
        Log.d("FeedTabFragmentV2", "refreshCategoryList - start")
        FeedCategoryRepo.requestCategoryList(false, object : FeedCategoryRepo.CategoryListCallback {
            override fun onCategoryListLoaded(result: ModelResult<CategoryListModel>?) {
                refreshResult(result ?: return, selectChannelId, hasMovePageAnimation, needOpenShortPlay)
            }
        })
    }

    private fun refreshResult(result: ModelResult<CategoryListModel>, selectChannelId: Int = -1, hasMovePageAnimation: Boolean = true, needOpenShortPlay: Boolean = false) {
        // Callbacks can arrive after the view is destroyed; this check stops them before any view
        // is touched.
        if (!isViewValid) return
        if (result.isSuccess) {
            // Only a successful result with a non-empty list of top-level channels is applied. A
            // failure or an empty list leaves the current tabs as they are.
            val list: List<CategoryItem>? = FeedCategoryRepo.getTopLevelChannels(result.data?.categoryItems)?.takeIf {
                it.isNotEmpty()
            }
            list?.let {
                applyCategoryList(
                    it,
                    selectChannelId,
                    result.data?.defaultChannel,
                    needShortPlayConfig = result.data?.needShortPlayConfig,
                    hasMovePageAnimation,
                    needOpenShortPlay
                )
                // The default channel is recorded for cold launch only after the list has been
                // applied.
                if (ColdLaunchChannelRecorder.isEnabled()) {
                    ColdLaunchChannelRecorder.recordDefaultChannel(result.data?.defaultChannel)
                }
            }
        }
    }

    private fun applyCategoryList(
        list: List<CategoryItem>,
        selectChannelId: Int = -1,
        defaultChannelId: Int?,
        needShortPlayConfig: NeedShortPlayConfig?,
        hasMovePageAnimation: Boolean = true,
        needOpenShortPlay: Boolean = false,
    ) {
        // Guards again because callers such as the tab click path can reach this method directly.
        // An empty list would leave the pager without pages.
        if (!isViewValid || list.isEmpty()) return
        this.categoryDataList = list
        // Compares the item ids at the same pager index before and after updateData. If both are
        // non-zero and they differ, the list has shifted under the user. The old channel is then
        // reselected by id, without a smooth scroll. For example, old id 5 moving from index 1 to
        // index 3 takes the pager to index 3.
        val oldDataId = adapter.getItemId(viewPager.currentItem)
        adapter.updateData(list, defaultChannelId)
        val curDataId = adapter.getItemId(viewPager.currentItem)
        // True only when the host is an IBottomBarHost and home is its selected tab. In every
        // other case it is false.
        val isActivityVisible = (activity as? IBottomBarHost)?.bottomBarController?.isTabSelected("home") ?: false
        if (oldDataId != 0L && curDataId != 0L && oldDataId != curDataId) {
            val dataId = oldDataId.toInt()
            val position = adapter.findPositionByListId(dataId)
            selectChannel(if (position < 0) {
                //查询不到旧id对应的position，就设置个默认的
                ListIdUtil.getDefaultFeedPrimaryListIdInt()
            } else {
                dataId
            }, needSmoothScroll = false)
        } else if (isActivityVisible && !isPagePreselected && hasMovePageAnimation) {
            selectChannel(
                if (selectChannelId > -1 && list.size > selectChannelId) {
                list[selectChannelId].primaryListId
            } else {
                defaultChannelId ?: ListIdUtil.getDefaultFeedPrimaryListIdInt()
            })
        }
        val isAppForeground = isActivityVisible
        // Is 0 when there is no config or no id, and 0 blocks the prompt below.
        val showDrama = needShortPlayConfig?.shortPlayId ?: 0L
        // The prompt needs the first-init flag, the home tab, no prior user choice and a positive
        // id. The event records the milliseconds since cold launch and the show style.
        if (isAppForeground && !isPagePreselected && needOpenShortPlay && showDrama > 0L) {
            val appLogService = AppLogService.get()
            val eventParams = JSONObject().apply {
                put("duration",
                    SystemClock.elapsedRealtime() - ColdLaunchTracker.getLaunchTime())
                put("show_style", needShortPlayConfig?.showStyle)
            }
            appLogService.onEventV3(
                "ug_server_notice", eventParams
            )
            // showStyle 1 with a first episode passes 25 and a Showable to DialogQueueManager. The
            // Completion handed to show is finished by the dialog's onClose.
            if (needShortPlayConfig != null && needShortPlayConfig.showStyle == 1 && needShortPlayConfig.firstEpisode != null) {
                DialogQueueManager.enqueue(
                    25, object : Showable {
                        override fun show(chain: Completion) {
                            showNeedDrama(needShortPlayConfig, chain)
                        }
                    }
                )
            } else if (needShortPlayConfig != null && needShortPlayConfig.showStyle == 2 && needShortPlayConfig.firstEpisode != null) {
                // With no attached activity, nothing is opened and the method returns.
                val activity = activity ?: return
                ServiceManager.getService(IShortPlayService::class.java).openDramaDetail(
                    activity, ShortDetailConfig(
                        dramaId = needShortPlayConfig.shortPlayId,
                        enterFrom = "ug",
                        cover = needShortPlayConfig.firstEpisode?.coverImage,
                        title = needShortPlayConfig.firstEpisode?.title,
                        subTitle = needShortPlayConfig.leadTextDown,
                        countDown = needShortPlayConfig.leadDuration,
                        playCount = needShortPlayConfig.playCount,
                        showUGDialog = true,
                        ugShortPlayId = needShortPlayConfig.shortPlayId,
                        total = needShortPlayConfig.total,
                    )
                )
            } else {
                // Any other style, or a missing first episode, opens the detail page by id only,
                // with no episode data.
                val activity = activity ?: return
                ServiceManager.getService(IShortPlayService::class.java).openDramaDetail(activity,
                    ShortDetailConfig(
                        dramaId = showDrama,
                        enterFrom = "ug"
                    )
                )
            }
        }
    }

    /**
     * Returns without calling chain.onDone when a dialog is already showing or no activity is
     * found. chain.onDone is called only from this dialog's onClose.
     */
    private fun showNeedDrama(needShortPlayConfig: NeedShortPlayConfig, chain: Completion) {
        if (needDramaDialog?.isShowing == true) return
        // Uses this fragment's activity when there is one, and otherwise the top activity.
        val activity =
            findActivity(activity) ?: ContextSupplier.getTopActivity()
        if (activity != null) {
            needDramaDialog = NeedDramaDialog(
                activity,
                needShortPlayConfig.firstEpisode?.coverImage,
                needShortPlayConfig.firstEpisode?.title, needShortPlayConfig.leadTextDown,
                needShortPlayConfig.leadButtonText,
                needShortPlayConfig.leadDuration,
                needShortPlayConfig.playCount,
                needShortPlayConfig.total,
                object : NeedDramaCallback {
                    // Logs click_area 3 when confirmed and 1 otherwise. It then opens the detail
                    // page with showUGDialog false, unlike the showStyle 2 path, which passes
                    // true.
                    override fun onContinue(isConfirm: Boolean) {
                        AppLogService.get().onEventV3("ug_popup_click", JSONObject().apply {
                            put("event_page", "feed")
                            put("skit_name", needShortPlayConfig.firstEpisode?.title)
                            put("skit_id", needShortPlayConfig.shortPlayId)
                            if (isConfirm) {
                                put("click_area", 3)
                            } else {
                                put("click_area", 1)
                            }
                        })
                        val hostActivity = this@FeedTabFragmentV2.activity ?: return
                        ServiceManager.getService(IShortPlayService::class.java).openDramaDetail(
                            hostActivity,
                            ShortDetailConfig(
                                dramaId = needShortPlayConfig.shortPlayId,
                                enterFrom = "ug",
                                cover = needShortPlayConfig.firstEpisode?.coverImage,
                                title = needShortPlayConfig.firstEpisode?.title,
                                subTitle = needShortPlayConfig.leadTextDown,
                                countDown = needShortPlayConfig.leadDuration,
                                playCount = needShortPlayConfig.playCount,
                                showUGDialog = false,
                            )
                        )
                    }

                    // Finishes the queue's Completion first, then logs the close with click_area
                    // 2.
                    override fun onClose() {
                        chain.onDone()
                        AppLogService.get().onEventV3("ug_popup_click", JSONObject().apply {
                            put("event_page", "feed")
                            put("skit_name", needShortPlayConfig.firstEpisode?.title)
                            put("skit_id", needShortPlayConfig.shortPlayId)
                            put("click_area", 2)
                        })
                    }
                }
            )

            // The show event is logged after show() is called, and only when a dialog was built.
            needDramaDialog?.show()
            AppLogService.get().onEventV3("ug_popup_show", JSONObject().apply {
                put("event_page", "feed")
                put("skit_name", needShortPlayConfig.firstEpisode?.title)
                put("skit_id", needShortPlayConfig.shortPlayId)
            })
        }
    }

    /**
     * Returns false before initViews. An immersive page counts as dark whatever its color.
     * Otherwise the channel background color decides, so a light color gives false.
     */
    override fun isDarkTabBackground(): Boolean {
        if (!this::adapter.isInitialized || !this::viewPager.isInitialized) {
            return false
        }
        return if (adapter.getItem(viewPager.currentItem) is ImmersiveFeedListFragment) {
            true
        } else {
            val color = ColorUtil.parseColor(adapter.getCategoryItem(viewPager.currentItem)?.tabColorBean?.channelBgColor)
            !ColorUtil.isLightColor(color)
        }
    }

    /**
     * Slide takes priority over click when both flags are set. With neither flag, the change type
     * is null, as for a programmatic move, and the page is not marked preselected.
     */
    override fun onPrimaryItemSet(position: Int, fragment: Fragment?) {
        tabContainer.visibility = View.VISIBLE
        val enterChannelChangeType: String? = if (isUserScrolled) {
            "slide"
        } else if (isClickChanged) {
            "click"
        } else {
            null
        }
        isUserScrolled = false
        isClickChanged = false
        //enterChannelChangeType非空代表是刚滚动切换结束的或被点击的，故这些切换都认为是预选页面切换
        if (enterChannelChangeType != null) {
            isPagePreselected = true
        }
        // Reports an out-of-range position and stops, so none of the later steps run. For example,
        // position 5 with five channels stops here.
        if (!(position < categoryDataList.size && position >= 0)) {
            ExceptionReporter.report(
                IndexOutOfBoundsException("FeedTabFragmentV2#onPageSelected position error!"),
                "position=$position, size=${categoryDataList.size}"
            )
            return
        }

        // The entered list is saved before the entry event is logged and before the child page is
        // told about the change.
        FeedCategoryRepo.saveLastEnteredList(categoryDataList[position].primaryListId)
        //enter channel event
        enterChannelLogger.logEnterChannelEvent(buildEnterChannelParams(position), enterChannelChangeType)
        (fragment as? IChannelPage)?.onEnterChannel(enterChannelChangeType)

        val topActivity = ContextSupplier.getTopActivity()
        topActivity?.let {
            ChannelEnterRecorder.onChannelEnter(it, categoryDataList[position].primaryListId, categoryDataList[position].eventName ?: "")
        }

        updateStatusBarMode(categoryDataList[position].primaryListId)
        // Tells a ChannelSelectionListener activity that no immersive web channel is selected.
        // When the channel is an immersive web channel, no call is made here.
        if (!(position < categoryDataList.size && categoryDataList[position].webViewData?.isImmersive == true)) {
            (getActivity() as? ChannelSelectionListener)?.channelFragmentIsSelected(false)
        }
        updateBottomBarStyle(position)

        // This can come from the child IChannelPage, so it may differ from the tab's own
        // primaryListId.
        val currentPrimaryListId = getCurrentPrimaryListId()
        feedListService?.onPageChange(currentPrimaryListId)
        getActivity()?.let {
            val isInHomeTab = (it as? AdSplashHost)?.isInHomeTab == true
            LegalInfoHelper.updateLegalInfo(
                it.window?.decorView,
                isInHomeTab,
                currentPrimaryListId
            )
        }
        if (this::viewPager.isInitialized && this::categoryDataList.isInitialized && position >= 0 && position < categoryDataList.size) {
            FeedChannelState.currentListName = categoryDataList[position].listName
        }
        (getActivity() as? FeedScrollStateListener)?.onFeedTabSetAsPrimary(position)

    }

    /**
     * Acts only while the pager is idle. With immersive items present, an immersive channel turns
     * the bar dark only when home is the selected tab, while the light style is set regardless of
     * which tab is selected. The bar is hidden for an immersive web channel and shown otherwise.
     */
    private fun updateBottomBarStyle(channelIndex: Int? = null) {
        if (!this::viewPager.isInitialized || !this::categoryDataList.isInitialized) {
            return
        }
        // Without an argument, as from setVisibleState, the pager's current item is used.
        val curIndex: Int = channelIndex ?: viewPager.currentItem
        if (pageScrollState == ViewPager.SCROLL_STATE_IDLE) {
            if (adapter.hasImmersiveItems) {
                if (curIndex < categoryDataList.size && categoryDataList[curIndex].isImmersive) {
                    val activity = getActivity()
                    (activity as? IBottomBarHost)?.bottomBarController?.takeIf { it.isTabSelected("home") }?.setStyle(
                        BottomBarStyle.DARK, true, "home")
                } else {
                    val activity = getActivity()
                    (activity as? IBottomBarHost)?.bottomBarController?.setStyle(
                        BottomBarStyle.LIGHT, true, "home")
                }
            } else {
                val activity = getActivity()
                (activity as? IBottomBarHost)?.bottomBarController?.setStyle(
                    BottomBarStyle.LIGHT, true, "home")
            }
            if (curIndex < categoryDataList.size && categoryDataList[curIndex].webViewData?.isImmersive == true) {
                val activity = getActivity()
                (activity as? IBottomBarHost)?.bottomBarController?.setVisible(false, true)
            } else {
                val activity = getActivity()
                (activity as? IBottomBarHost)?.bottomBarController?.setVisible(true, true)
            }
        }
    }

    /**
     * Passes the tab container and the bottom bar view to LegalInfoHelper together with the given
     * width and height. isInHomeTab is false for an activity that is not an AdSplashHost.
     */
    fun updateLegalInfo(fitWidth: Int, navContentHeight: Int) {
        val activity = getActivity() ?: return
        val isInHomeTab = (activity as? AdSplashHost)?.isInHomeTab
            ?: false
        val bottomBarView =
            (activity as? IBottomBarHost)?.bottomBarController?.getBottomBarView()
        LegalInfoHelper.updateLegalInfo(
            activity.window?.decorView,
            isInHomeTab,
            fitWidth,
            navContentHeight,
            tabContainer,
            bottomBarView
        )


    }

    /**
     * An immersive channel calls setStatusBarLightMode. Otherwise a background that isLightColor
     * accepts calls setStatusBarDarkMode and any other color calls setStatusBarLightMode. An empty
     * color calls setStatusBarDarkMode, and c7 is the fallback passed to the color parser.
     */
    private fun updateStatusBarMode(primaryListId: Int) {
        val item: CategoryItem? = FeedCategoryRepo.getCategoryItem(primaryListId)
        if (item != null && item.isImmersive) {
            StatusBarContentUtil.setStatusBarLightMode(getActivity())
            return
        }
        val tabBean : TabColorBean? = FeedCategoryRepo.getCategoryItem(primaryListId)?.tabColorBean
        val bgColor : String? = tabBean?.channelBgColor
        if (!TextUtils.isEmpty(bgColor)) {
            val intColor = ColorUtil.parseColor(bgColor, R.color.c7)
            if (ColorUtil.isLightColor(intColor)) {
                StatusBarContentUtil.setStatusBarDarkMode(getActivity())
            } else {
                StatusBarContentUtil.setStatusBarLightMode(getActivity())
            }
        } else {
            StatusBarContentUtil.setStatusBarDarkMode(getActivity())
        }
    }

    /**
     * Reads _isImmersive rather than isImmersive. Both channel keys receive eventName, or an empty
     * string when it is null.
     */
    private fun buildEnterChannelParams(position: Int): Map<String, String> {
        val result: MutableMap<String, String> = HashMap()
        result["event_page"] = if (categoryDataList[position]._isImmersive) "immersion_feed" else "feed"
        result["channel"] = categoryDataList[position].eventName ?: ""
        result["origin_channel"] = categoryDataList[position].eventName ?: ""
        return result
    }

    /**
     * At rest, the current page is asked to check video autoplay and the bar style is set. Unlike
     * updateBottomBarStyle, nothing is styled here when the adapter has no immersive items. The
     * activity is told whether scrolling has stopped.
     */
    override fun onPageScrollStateChanged(state: Int) {
        pageScrollState = state
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            (adapter.getFragmentByPosition(viewPager.currentItem) as? IFeedListController)?.checkVideoAutoPlay()
            if (adapter.hasImmersiveItems) {
                if (viewPager.currentItem < categoryDataList.size && categoryDataList[viewPager.currentItem].isImmersive) {
                    (getActivity() as? IBottomBarHost)?.bottomBarController?.takeIf { it.isTabSelected("home") }?.setStyle(
                        BottomBarStyle.DARK, true, "home")
                } else {
                    (getActivity() as? IBottomBarHost)?.bottomBarController?.setStyle(
                        BottomBarStyle.LIGHT, true, "home")
                }
            }
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // A drag counts as a user swipe and overrides an earlier click.
            isUserScrolled = true
            isClickChanged = false
        }
        (getActivity() as? FeedScrollStateListener)?.onFeedTabScrollStateChanged(state == ViewPager.SCROLL_STATE_IDLE)
    }

    /**
     * Fades the bottom bar only when a swipe crosses between an immersive and a normal channel.
     * Between two channels of the same kind, nothing happens.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (!adapter.hasImmersiveItems) return
        // On the last page, position + 1 equals size, so this check and the next are skipped.
        if (position + 1 < categoryDataList.size && categoryDataList[position + 1].isImmersive == categoryDataList[position].isImmersive) {
            return
        }
        // Swiping toward an immersive page fades the bar from light to dark.
        if (position + 1 < categoryDataList.size && categoryDataList[position + 1].isImmersive) {
            var newOffset = positionOffset
            if (newOffset < 0.3f) {
                newOffset = 0.3f
            } else if (newOffset > 0.7f) {
                newOffset = 0.7f
            }
            // The offset is clamped to 0.3 to 0.7 and mapped onto 1 to 0: 0.3 gives 1, 0.5 gives
            // 0.5 and 0.7 gives 0. The middle 40 percent of the swipe therefore carries the whole
            // fade.
            newOffset = 1f - (newOffset - 0.3f) * (1f / 0.4f)
            (getActivity() as? IBottomBarHost)?.bottomBarController?.transitStyle(
                BottomBarStyle.LIGHT, BottomBarStyle.DARK, newOffset)
            return
        }
        // Leaving an immersive page uses the same mapping, from dark to light.
        if (position < categoryDataList.size && categoryDataList[position].isImmersive) {
            var newOffset = positionOffset
            if (newOffset < 0.3f) {
                newOffset = 0.3f
            } else if (newOffset > 0.7f) {
                newOffset = 0.7f
            }
            newOffset = 1f - (newOffset - 0.3f) * (1f / 0.4f)
            (getActivity() as? IBottomBarHost)?.bottomBarController?.transitStyle(
                BottomBarStyle.DARK, BottomBarStyle.LIGHT, newOffset)
        }
    }

    override fun onTabShow(position: Int) {

    }

    /**
     * Tapping the current tab refreshes its page with channel_icon as the source. Any other tab
     * jumps without animation and is marked as a click, not a slide.
     */
    override fun onTabClick(position: Int) {
        if (position == viewPager.currentItem) {
            (adapter.getFragmentByPosition(position) as? IRefreshablePage)?.refresh(
                "channel_icon",
                false
            )
        } else {
            isClickChanged = true
            isUserScrolled = false
            viewPager.setCurrentItem(position, false)
        }
    }

    /**
     * rawX is passed straight to the pager as a page index. Unlike onTabClick, isUserScrolled is
     * not cleared here.
     */
    override fun onTabSelect(rawX: Int) {
        isClickChanged = true
        viewPager.setCurrentItem(rawX, false)
    }

    /**
     * Both parameters are ignored. The tint follows the pager's current item, and an index outside
     * the list leaves the tint unchanged.
     */
    override fun onTabColorChanged(position: Int, positionId: Int) {
        if (!this::adapter.isInitialized) {
            return
        }

        val index = viewPager.currentItem
        if (index < 0 || index >= categoryDataList.size) {
            return
        }

        val bean = categoryDataList[index]
        if (adapter.hasImmersiveItems && bean.isImmersive && bean.isImmersive) {
            tabSearchView.setColorFilter(SEARCH_ICON_LIGHT_COLOR, PorterDuff.Mode.SRC_IN)
        } else {
            tabSearchView.setColorFilter(SEARCH_ICON_DARK_COLOR, PorterDuff.Mode.SRC_IN)
        }
    }

    override fun onBecomePrimary() {
        // Forwarded only when the current child implements PrimaryPageCallback.
        if (isViewValid) {
            (adapter.getFragmentByPosition(viewPager.currentItem) as? PrimaryPageCallback)?.onBecomePrimary()
        }
    }

    override fun onLeavePrimary() {
        if (isViewValid) {
            (adapter.getFragmentByPosition(viewPager.currentItem) as? PrimaryPageCallback)?.onLeavePrimary()
        }
    }

    override fun showTabContainer() {
        tabContainer.visibility = View.VISIBLE
    }

    override fun hideTabContainer() {
        tabContainer.visibility = View.GONE
    }

    /**
     * The current page gets both calls when it implements both interfaces: refresh for
     * IRefreshablePage and onFeedRefresh for IShortPlayTabPage.
     */
    override fun refresh(from: String, isManual: Boolean) {
        if (isViewValid) {
            (adapter.getFragmentByPosition(viewPager.currentItem) as? IRefreshablePage)?.refresh(from,
                isManual)
            ((adapter.getFragmentByPosition(viewPager.currentItem)) as? IShortPlayTabPage)?.onFeedRefresh()
        }
    }

    override fun stopRefresh() {
        if (isViewValid) {
            (adapter.getFragmentByPosition(viewPager.currentItem) as? IRefreshablePage)?.stopRefresh()
        }
    }

    /**
     * Left empty. Selection work happens in onPrimaryItemSet through the adapter's listener.
     */
    override fun onPageSelected(position: Int) {
    }

    /**
     * When personalization is off, the default feed list is swapped for its non-personalized id; a
     * missing service keeps the id as it is. Cold launch records the requested id, not the swapped
     * one. The pager moves only when the channel is found, differs from the current page and
     * canAutoRefresh is true. The index is returned either way and is negative when the channel is
     * not found.
     */
    private fun selectChannel(
        primaryListId: Int,
        needSmoothScroll: Boolean = true,
        canAutoRefresh: Boolean = true,
    ): Int {
        val listIdForSwitch = if (primaryListId == ListIdUtil.getDefaultFeedPrimaryListIdInt()) {
            val mineService = ServiceManager.getService(IMineService::class.java)
            // personalization switched off: use the non-personalized default list
            if (mineService?.isPersonalizedOpen() == false) {
                ListIdUtil.getDefaultFeedPrimaryListIdNoPersonalizedInt()
            } else {
                primaryListId
            }
        } else {
            primaryListId
        }
        ColdLaunchTracker.recordSelectedChannel(primaryListId)
        val selectIndex = adapter.findPositionByListId(listIdForSwitch)
        if (selectIndex >= 0) {
            if (selectIndex != viewPager.currentItem && canAutoRefresh) {
                viewPager.setCurrentItem(selectIndex, needSmoothScroll)
                (adapter.getFragmentByPosition(selectIndex) as? IChannelPage)?.let {
                    // The child receives the original id, not the swapped one.
                    it.selectListId(primaryListId, needSmoothScroll)
                }
            }
        }
        return selectIndex
    }

    override fun getFeedLogController(): IFeedLogController? {
        return if (isViewValid) {
            ((adapter.getFragmentByPosition(viewPager.currentItem)) as? IFeedPageDelegate)?.getFeedLogController()
        } else {
            null
        }
    }

    override fun notifyOpenStateChanged(open: Boolean) {
        if (isViewValid) {
            ((adapter.getFragmentByPosition(viewPager.currentItem)) as? IFeedPageDelegate)?.notifyOpenStateChanged(open)
        }
    }

    override fun performPendingAction() {
        if (isViewValid) {
            ((adapter.getFragmentByPosition(viewPager.currentItem)) as? IFeedPageDelegate)?.performPendingAction()
        }
    }

    override fun getFeedViewController(): IFeedViewController? {
        return if (isViewValid) {
            ((adapter.getFragmentByPosition(viewPager.currentItem)) as? IFeedPageDelegate)?.getFeedViewController()
        } else {
            null
        }
    }

    override fun switchToListId(listId: String?) {
        if (listId != null) {
            // Takes the first channel id extracted from listId, or 0 when there is none or it is
            // not numeric. If the channel is found, the full listId is then forwarded to its page.
            val primaryListId = ListIdUtil.extractChannelIdFromListId(listId).getOrNull(0).let {
                it?.toIntOrNull() ?: 0
            }
            if (isViewValid) {
                val index = selectChannel(primaryListId)
                if (index >= 0) {
                    (adapter.getFragmentByPosition(index) as? IFeedPageDelegate)?.switchToListId(listId)
                }
            }
        }
    }

    override fun requestDisallowIntercept(disallowIntercept: Boolean) {
        if (isViewValid) {
            viewPager.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }

    /**
     * Returns 0 before the pager and list exist, or when the current item is out of range. A child
     * IChannelPage's own id takes precedence over the tab's id.
     */
    override fun getCurrentPrimaryListId(): Int {

        if (!this::viewPager.isInitialized || !this::categoryDataList.isInitialized) {
            return 0
        }
        val currentItem = viewPager.currentItem
        if (currentItem < 0 || currentItem >= categoryDataList.size) {
            return 0
        }
        ((adapter.getFragmentByPosition(currentItem)) as? IChannelPage).let {
            if (it != null) {
                return it.getPrimaryListId()
            }
        }
        return categoryDataList[currentItem].primaryListId
    }

    /**
     * Handled only when listId maps to the same existing tab as the default channel. The decision
     * then belongs to the current page, and the result is false when that page is not an
     * IChannelPage.
     */
    override fun handleListSwitch(primaryListId: Int, listId: Int): Boolean {
        if (!isViewValid) {
            return false
        }
        val targetIndex = adapter.findPositionByListId(listId)
        val indexOnDefaultChannel =
            adapter.findPositionByListId(ListIdUtil.getDefaultFeedPrimaryListIdInt())
        if (targetIndex != indexOnDefaultChannel || targetIndex < 0) {
            return false
        }

        val obj = (adapter.getFragmentByPosition(viewPager.currentItem)) as? IChannelPage

        return obj?.handleListSwitch(primaryListId, listId) ?: false
    }

    /**
     * Swiping can be toggled only when the pager is a DisableGutterViewPager; for any other pager
     * the call does nothing.
     */
    override fun setSwipeEnable(enable: Boolean) {
        (viewPager as? DisableGutterViewPager)?.setSwipeEnable(enable)
    }

    /** A web channel's page keeps the sideways swipes (true) or gives them back to the channel pager (false). */
    override fun setBottomBarAllowed(allowed: Boolean) = setSwipeEnable(!allowed)

    /** The channel shown now, as the main screen and web pages ask for it. */
    override fun getListPosition(): Int = getCurrentPrimaryListId()

    /** Whether the page of the channel secondPosition (a primary list id) is the one shown now. */
    override fun isItemVisible(firstPosition: Int, secondPosition: Int): Boolean =
        isViewValid && adapter.findPositionByListId(secondPosition) == viewPager.currentItem

    /**
     * Backed by visibleState, which setVisibleState updates only on change.
     */
    override fun visibleLiveData(): LiveData<Boolean> = visibleState

    /** The main screen turns the status bar text light while the channel shown is dark. */
    override fun isFeedActive(): Boolean = isDarkTabBackground()

    override fun onDetailVisibilityChanged(isShow: Boolean, data: Bundle?) {
        if (isViewValid) {
            ((adapter.getFragmentByPosition(viewPager.currentItem)) as? IDetailVisibilityListener)?.onDetailVisibilityChanged(
                isShow, data
            )
        }
    }

    override fun getTopViewController(): ITopViewController? {
        return if (isViewValid) {
            ((adapter.getFragmentByPosition(viewPager.currentItem)) as? ITopViewControllerProvider)?.getTopViewController()
        } else {
            null
        }
    }

    /**
     * Returns false before initViews, and also when the adapter has no item at the current index.
     */
    override fun isCurrentTabImmersive(): Boolean {
        return if (!this::adapter.isInitialized) {
            false
        } else {
            adapter.getCategoryItem(viewPager.currentItem)?.isImmersive ?: false
        }
    }

    /**
     * Detail fragments are never hosted here. Returning false leaves the request to the caller.
     */
    override fun showDetailFragment(params: DetailFragmentParams): Boolean {
        return false
    }

    /**
     * Before Android N the callback does nothing. Otherwise the status bar margin is recomputed on
     * the UI thread, using the same rule as initViews.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return
        }
        AppUtils.runOnUiThread {
            val statusBarHeight = if (isInMultiWindowMode) {
                0
            } else {
                DeviceInfoUtil.getStatusBarHeight(context)
            }
            tabContainer.setViewTopMargin(statusBarHeight)
        }
    }

    /**
     * Skips unchanged values. The bottom bar is restyled only when the fragment becomes visible,
     * not when it is hidden.
     */
    private fun setVisibleState(newVisibleState: Boolean) {
        if (userVisibleState == newVisibleState) {
            return
        }
        userVisibleState = newVisibleState
        visibleState.value = newVisibleState

        if (newVisibleState) {
            updateBottomBarStyle()
        }
    }

    /**
     * Category callback that reapplies the list when privacy and personalization both allow the
     * loaded result; otherwise the cached FeedCategoryRepo.loadCategoryList() is applied.
     */
    inner class RefreshCategoryCallback(private val position: Int, private val forceRefresh: Boolean, private val fromCache: Boolean) : FeedCategoryRepo.CategoryListCallback {
        /**
         * Logs the end of the request and defers the work through AppUtils.post. With both flags
         * on, the loaded result is applied, and position is used as the selected index.
         */
        override fun onCategoryListLoaded(result: ModelResult<CategoryListModel>?) {
            Log.d("FeedTabFragmentV2", "refreshCategoryList - end")
            AppUtils.post {
                if (FeedCategoryRepo.isPrivacyPermitted() && FeedCategoryRepo.isPersonalizedEnabled()) {
                    refreshResult(result!!, position)
                } else {
                    // If either flag is off, the loaded result is dropped for
                    // FeedCategoryRepo.loadCategoryList().
                    refreshResult(FeedCategoryRepo.loadCategoryList(), position)
                }
            }
        }
    }
}

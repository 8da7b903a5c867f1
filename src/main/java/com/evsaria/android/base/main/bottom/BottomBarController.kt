/*
 * Runs the main screen's bottom tab bar: it builds the tab list from a comma-separated setting and
 * from whichever tab services are registered, hands that list to BottomTabManager, and attaches
 * one click listener to every tab indicator. BottomTabManager reports each switch back through
 * onTabSwitched, which updates fragment visibility hints, bar visibility, colors, badges and
 * logging. Three fields carry shared state: bottomBarVisible is the requested visibility while
 * home is shown, welfareTabAvailable gates the welfare badge and preload, and welfareLabelShown
 * limits label setup to once. setupTabs must run before the switch callbacks can arrive, because
 * it registers this object as the listener, and release undoes the observer registrations. The
 * welfare tab can also appear later through the scheme observer, which inserts it and schedules a
 * delayed preload.
 */
package com.evsaria.android.base.main.bottom

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.TabWidget
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.bytedance.ies.uikit.base.VisibilityAwareFragment
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.base.R
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.i_mine.IMineService
import com.evsaria.android.i_moneyreward.IMoneyRewardService
import com.evsaria.android.main.BottomBarStyle
import com.evsaria.android.main.IBottomBarController
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.base.mytab.MyTabRedDotManager
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.ShortPlaySettings
import com.evsaria.android.uikit.base.FragmentTabHost
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.AppLogTracker
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.i_feedui.IFeedUIService
import com.evsaria.superb.i_feedui.listener.FeedFragment2

/**
 * Serves other code as IBottomBarController and receives tab switches from BottomTabManager; the
 * three constructor values are held for the object's whole life.
 */
class BottomBarController(
    private val activity: FragmentActivity,
    private val depend: MainBottomBarDepend,
    private val bottomBarView: View
) : IBottomBarController, FragmentTabHost.OnTabSwitchListener {

    /**
     * Looked up once at construction; requireViewById throws if the bar layout lacks any of these
     * three ids.
     */
    private val tabWidget: TabWidget = bottomBarView.requireViewById(android.R.id.tabs)
    private val tabBgView: View = bottomBarView.requireViewById(R.id.tab_bg_view)
    private val dividerView: View = bottomBarView.requireViewById(R.id.divider_tabs)
    /**
     * Holds the current barStyle used for the home tab and redraws the tab icons through
     * selectTab.
     */
    private val bottomBarStyler = TabLottieHelper(activity)
    /**
     * Performs the show and hide slide of bottomBarView; every visibility change cancels its
     * running slide first.
     */
    private val visibilityController = BottomBarSlideAnimator(bottomBarView)
    /**
     * Starts from the view's actual visibility; afterwards it records the requested visibility,
     * which only takes effect while home is the current tab.
     */
    private var bottomBarVisible = isBottomBarVisible()

    /**
     * Set by setupTabs and by updateWelfareTab when the welfare tab is added; updateWelfareBadge
     * does nothing while this is false.
     */
    private var welfareTabAvailable = false
    private var welfareLabelShown = false

    /**
     * Resolved on first use; when no service is registered, every welfare path below is skipped.
     */
    private val moneyRewardService: IMoneyRewardService? by lazy {
        ServiceManager.getService(IMoneyRewardService::class.java)
    }

    companion object {
        /**
         * Read once from application resources and cached for the whole process, shared by every
         * controller instance.
         */
        private val bottomBarHeightLazy = lazy {
            ContextSupplier.getApplicationContext().resources.getDimensionPixelSize(R.dimen.main_bottom_bar_height)
        }
        /**
         * Resolved from the application context when the companion is first used; any style
         * missing from these maps falls back to Color.WHITE at each lookup.
         */
        private val tabBgColors = mapOf(
            BottomBarStyle.LIGHT to ContextCompat.getColor(ContextSupplier.getApplicationContext(), R.color.c7),
            BottomBarStyle.DARK to ContextCompat.getColor(ContextSupplier.getApplicationContext(), R.color.c14)
        )
        private val dividerColors = mapOf(
            BottomBarStyle.LIGHT to ContextCompat.getColor(ContextSupplier.getApplicationContext(), R.color.c29),
            BottomBarStyle.DARK to ContextCompat.getColor(ContextSupplier.getApplicationContext(), R.color.alpha_10_c5)
        )

        private fun readBottomBarHeight(): Int = bottomBarHeightLazy.value
    }

    /**
     * Tabs are added in the order given by getAvailableTabs, and each one only if its backing
     * service exists, so the final list can be shorter than the configured one.
     */
    fun setupTabs() {
        val tabs = mutableListOf<BottomTabManager.TabInfo>()
        val favoriteTabLabel: String = SettingService.getInstance()
            .getValue(ShortPlaySettings.favoriteTabKey, ShortPlaySettings.watchingTabLabel, ShortPlaySettings.settingsGroup)
        // Keys are already filtered by isValidTab, so no other branch is needed; unknown names
        // never reach here.
        getAvailableTabs().forEach { key ->
            when (key) {
                "home" -> {
                    val feedUIService = ServiceManager.getService(IFeedUIService::class.java)
                    feedUIService?.let {
                        tabs.add(BottomTabManager.TabInfo("home", R.string.tab_home, R.drawable.ic_tab_home_unselect_light, it.getFeedTabFragmentClass(), null))
                    }
                }

                "mine" -> {
                    val mineService = ServiceManager.getService(IMineService::class.java)
                    mineService?.let {
                        // The mine tab label comes from the settings value under
                        // ShortPlaySettings.myTabKey rather than from a fixed string resource.
                        tabs.add(
                            BottomTabManager.TabInfo(
                                "mine",
                                SettingService.getInstance()
                                    .getValue(ShortPlaySettings.myTabKey, ShortPlaySettings.myTabLabel, ShortPlaySettings.settingsGroup),
                                R.drawable.ic_tab_profile_unselect_light,
                                it.getTab(),
                                null
                            )
                        )
                    }
                }

                "favorite" -> {
                    val shortPlayService = ServiceManager.getService(IShortPlayService::class.java)
                    shortPlayService?.let {
                        tabs.add(
                            BottomTabManager.TabInfo(
                                "favorite",
                                SettingService.getInstance().run {
                                    getValue(ShortPlaySettings.favoriteTabKey, ShortPlaySettings.watchingTabLabel, ShortPlaySettings.settingsGroup)
                                },
                                R.drawable.ic_tab_favorite_unselect_light,
                                it.getFavoriteTabFragmentClz(),
                                null
                            )
                        )
                    }
                }

                "welfare" -> {
                    // The welfare tab is added only when the service exists and returns a non-null
                    // jump bundle, and that bundle is passed along with the TabInfo.
                    moneyRewardService?.let { service ->
                        val welfareJumpBundle = service.getWelfareTabJumpBundle()
                        if (welfareJumpBundle != null) {
                            welfareTabAvailable = true
                            tabs.add(
                                BottomTabManager.TabInfo(
                                    "welfare",
                                    R.string.tab_welfare,
                                    R.drawable.ic_tab_welfare,
                                    service.getTab(),
                                    welfareJumpBundle
                                )
                            )
                        } else {
                            welfareTabAvailable = false
                        }
                        // Unregistering first keeps a repeated setupTabs call from leaving the
                        // same observer registered twice.
                        service.unRegisterWelfareSchemeObserve(welfareSchemeObserver)
                        service.registerWelfareSchemeObserve(activity, welfareSchemeObserver)
                    }
                }
            }
        }
        // The listener is set before init, so any switch that init reports already reaches
        // onTabSwitched.
        BottomTabManager.getInstance().setOnTabSwitchListener(this)
        BottomTabManager.getInstance().init(activity, tabs)
        // Must run after init, because it iterates the tags that init created.
        bindTabClickListeners()
        // Paints the light palette for whatever tab init made current, with icon animation.
        setBottomBarStyle(BottomBarStyle.LIGHT, true, getCurrentTabTag())

        // The unclaimed-task observer feeds only the welfare badge, so it is registered only when
        // that tab exists and removed otherwise.
        if (welfareTabAvailable) {
            moneyRewardService?.registerUnClaimedWatchDramaTask(activity, hasUnClaimedWatchTaskObserver)
        } else {
            moneyRewardService?.unRegisterUnClaimedWatchDramaTask(hasUnClaimedWatchTaskObserver)
        }

        // Preload: after the configured delay (6000 ms by default), skip if the user is already on
        // welfare; otherwise ask BottomTabManager.selectTab to prepare the welfare tab, and if it
        // reports success, mark that fragment as not visible to the user.
        if (welfareTabAvailable && isWelfarePreloadEnabled()) {
            AppUtils.postDelayed(getWelfarePreloadDelay().toLong()) {
                if (getCurrentTabTag() == "welfare") return@postDelayed
                if (!BottomTabManager.getInstance().selectTab(activity, "welfare")) return@postDelayed
                hideWelfareFragment()
            }
        }
    }

    /**
     * Forces the requested visibility to true, then re-clicks the current tab; because that tab is
     * already current, clickTab re-runs onTabSwitched with the same fragment on both sides,
     * reapplying visibility and style without logging a click.
     */
    fun activateCurrentTab() {
        bottomBarVisible = true
        clickTab(getCurrentTabTag())
    }

    /**
     * Reverses the observer registrations made by setupTabs and updateWelfareTab, and stops any
     * slide that is still running.
     */
    fun release() {
        visibilityController.cancelSlide()
        bottomBarStyler.clearCaches()
        moneyRewardService?.unRegisterUnClaimedWatchDramaTask(hasUnClaimedWatchTaskObserver)
        moneyRewardService?.unRegisterWelfareSchemeObserve(welfareSchemeObserver)
    }

    /**
     * Interception is checked before the same-tab test, so depend also sees a reselect of the
     * current tab; nothing happens when no tab is current yet.
     */
    fun selectTab(tabName: String) {
        val currentTab = BottomTabManager.getInstance().getCurrentTabTag() ?: return
        if (depend.interceptTabClick(currentTab, tabName)) return
        if (currentTab == tabName) return
        BottomTabManager.getInstance().setCurrentTab(tabName)
    }

    fun isTabEnabled(tabName: String): Boolean {
        return BottomTabManager.getInstance().hasTab(tabName)
    }

    /**
     * When clickTab re-dispatches with toFragment equal to fromFragment, logging and visibility
     * hints are skipped, but bar visibility, style, home state, badges and depend are still
     * refreshed.
     */
    override fun onTabSwitched(tabTag: String?, toFragment: Fragment?, fromFragment: Fragment?) {
        tabTag?.let { tag ->
            val indicatorHolder = BottomTabManager.getInstance().getIndicatorHolder(tag)
            if (toFragment == null || toFragment != fromFragment) {
                // A missing or empty fragment tag is logged as "unknown".
                val fromAppLog = fromFragment?.tag?.ifEmpty { "unknown" } ?: "unknown"
                AppLogTracker.instance.logTabClick(fromAppLog, tag, indicatorHolder?.hasVisibleBadge() == true, MyTabRedDotManager.instance.getRedDotSource())
            }
            if (toFragment == null || toFragment != fromFragment) {
                // The old fragment is hidden before the new one is shown, so at no point are both
                // marked visible.
                fromFragment?.userVisibleHint = false
                (fromFragment as? VisibilityAwareFragment)?.onTabHidden()
                toFragment?.userVisibleHint = true
                (toFragment as? VisibilityAwareFragment)?.onTabShown()
            }
            // Non-home tabs always show the bar, while home follows bottomBarVisible. Example:
            // with bottomBarVisible false, switching to "favorite" shows the bar and switching
            // back to "home" hides it, both without animation.
            updateBottomBarVisibility("home" != tag || bottomBarVisible, false)
            // Home keeps the style most recently stored in the styler, which may be dark; every
            // other tab is painted light.
            val barStyle = if ("home" == tag) bottomBarStyler.barStyle else BottomBarStyle.LIGHT
            setBottomBarStyle(barStyle, false, tag)
            // Falls back to 0 when the fragment is not a FeedFragment2 or has no state; the first
            // flag is true for any nonzero value and the second only for 2.
            val feedState = (toFragment as? FeedFragment2)?.getFeedState()?.getLoadingState() ?: 0
            bottomBarStyler.updateHomeState(
                feedState != 0,
                feedState == 2
            )
            // Only the "message" tag passes true as the first argument to hideBadges.
            indicatorHolder?.hideBadges("message" == tag, false, 0L)
            if ("mine" == tag) {
                MyTabRedDotManager.instance.resetRedDot()
            }
            if ("discovery" == tag) {
                MyTabRedDotManager.instance.reportRedDotDisappear()
            }
            // depend is notified only after this controller has finished its own updates.
            depend.onTabSwitched(tag, toFragment, fromFragment)
            val feedService = ServiceManager.getService(IFeedListService::class.java)
            feedService?.onTabSwitch(tag)

            Logger.d("MainBottomBarController", "onTabSwitched $tag")
        }
    }

    /**
     * Forwards the scroll alpha unchanged to the styler.
     */
    override fun onTabOffsetChanged(alpha: Int) {
        bottomBarStyler.onScrollChanged(alpha)
    }

    override fun isCurrentTab(tabName: String?): Boolean {
        return getCurrentTabTag() == tabName
    }

    /**
     * Returns an empty string when no tab is current, so comparisons with any tab name come out
     * false.
     */
    override fun getCurrentTabTag(): String {
        return BottomTabManager.getInstance().getCurrentTabTag() ?: ""
    }

    /**
     * A repeated request returns early. A new request is always recorded but applied only while
     * home is current; other tabs pick it up when onTabSwitched later runs for home.
     */
    override fun setBottomBarVisible(visible: Boolean, animation: Boolean) {
        if (bottomBarVisible == visible) return
        bottomBarVisible = visible
        if (BottomTabManager.getInstance().getCurrentTabTag() != "home") return
        updateBottomBarVisibility(bottomBarVisible, animation)
    }

    /**
     * Reads the view's actual state, which can differ from bottomBarVisible while a slide runs or
     * while a non-home tab is shown.
     */
    override fun isBottomBarVisible(): Boolean = bottomBarView.visibility == View.VISIBLE

    override fun getBottomBarHeight(): Int = readBottomBarHeight()

    /**
     * Fills rect with the tab widget's on-screen visible area and returns whether any part of it
     * is visible.
     */
    override fun isGlobalVisible(rect: Rect): Boolean = tabWidget.getGlobalVisibleRect(rect)

    override fun getBottomBarView(): View = bottomBarView

    /**
     * performClick goes through the shared click listener into handleTabClick. If the tab is
     * current afterwards, whether it already was or just became so, onTabSwitched is re-run with
     * the current fragment passed as both arguments.
     */
    override fun clickTab(tabName: String?) {
        if (tabName == null) return
        BottomTabManager.getInstance().getIndicatorView(tabName)?.performClick()
        if (getCurrentTabTag() == tabName) {
            val currentFragment = BottomTabManager.getInstance().getCurrentFragment()
            onTabSwitched(tabName, currentFragment, currentFragment)
        }
    }

    /**
     * Only applies while home is current. Backgrounds and the navigation bar blend by toOffset,
     * while the icon style and alpha follow whichever side of 0.5 fromOffset falls on.
     */
    override fun switchBottomBarStyle(fromStyle: BottomBarStyle, toStyle: BottomBarStyle, fromOffset: Float, toOffset: Float) {
        if (!isCurrentTab("home")) return
        val tabBgDrawableStart = tabBgColors[fromStyle] ?: Color.WHITE
        val tabBgDrawableEnd = tabBgColors[toStyle] ?: Color.WHITE

        val dividerColorStart = dividerColors[fromStyle] ?: Color.WHITE
        val dividerColorEnd = dividerColors[toStyle] ?: Color.WHITE

        // The backing view jumps straight to the end color, while the widget above it and the
        // navigation bar get the blended color.
        tabBgView.setBackgroundColor(tabBgDrawableEnd)
        tabWidget.setBackgroundColor(blendColor(tabBgDrawableStart, tabBgDrawableEnd, toOffset))
        activity.window?.let { window ->
            AppUtils.setNavigationBarColor(window, blendColor(tabBgDrawableStart, tabBgDrawableEnd, toOffset))
        }
        dividerView.setBackgroundColor(blendColor(dividerColorStart, dividerColorEnd, toOffset))
        // The divider is hidden during the transition; setBottomBarStyle is what makes it visible
        // again.
        if (dividerView.visibility != View.GONE) {
            dividerView.visibility = View.GONE
        }
        // Example: with fromOffset 0.8, alpha becomes 0.8 and the icons keep fromStyle; with
        // fromOffset 0.3, alpha becomes toOffset and the icons switch to toStyle. The icons are
        // redrawn only when the style actually changes.
        if (fromOffset > 0.5f) {
            tabWidget.alpha = fromOffset
            dividerView.alpha = fromOffset
            if (bottomBarStyler.barStyle !== fromStyle) {
                bottomBarStyler.barStyle = fromStyle
                bottomBarStyler.selectTab(BottomTabManager.getInstance().getCurrentTabTag(), true)
            }
        } else {
            tabWidget.alpha = toOffset
            dividerView.alpha = toOffset
            if (bottomBarStyler.barStyle !== toStyle) {
                bottomBarStyler.barStyle = toStyle
                bottomBarStyler.selectTab(BottomTabManager.getInstance().getCurrentTabTag(), true)
            }
        }

        Logger.d("MainBottomBarController", "switchBottomBarStyle $fromStyle -> $toStyle, $fromOffset -> $toOffset")
    }

    /**
     * A style given for home is stored even when home is not current, so later home switches reuse
     * it. Colors are applied only when tabTag is null or is the current tab.
     */
    override fun setBottomBarStyle(style: BottomBarStyle, animation: Boolean, tabTag: String?) {
        if (tabTag == "home") {
            bottomBarStyler.barStyle = style
        }

        if (tabTag == null || isCurrentTab(tabTag)) {
            val tabBgDrawable = tabBgColors[style] ?: Color.WHITE
            val dividerColor = dividerColors[style] ?: Color.WHITE

            tabBgView.setBackgroundColor(tabBgDrawable)
            tabWidget.setBackgroundColor(tabBgDrawable)
            dividerView.setBackgroundColor(dividerColor)
            tabWidget.alpha = 1f
            dividerView.alpha = 1f
            // Undoes the hiding done in switchBottomBarStyle.
            if (dividerView.visibility != View.VISIBLE) {
                dividerView.visibility = View.VISIBLE
            }
            activity.window?.let {
                AppUtils.setNavigationBarColor(it, tabBgDrawable)
            }
            // 页面切换后, 强制底部底栏导航布局颜色
            AppUtils.post {
                // Repeats the navigation bar color from the first pass one message-loop turn
                // later.
                activity.window?.let {
                    AppUtils.setNavigationBarColor(it, tabBgDrawable)
                }
            }
            // Redraws the current tab's icons in the new style, animated only when requested.
            bottomBarStyler.selectTab(BottomTabManager.getInstance().getCurrentTabTag(), animation)

            Logger.d("MainBottomBarController", "setBottomBarStyle $style, $animation, $tabTag, $tabBgDrawable")
        }
    }

    /**
     * The running slide is cancelled first, so the check below compares against the view's state
     * at that moment. An animation starts only when that state differs from the requested one.
     */
    fun updateBottomBarVisibility(visible: Boolean, animation: Boolean) {
        visibilityController.cancelSlide()
        if (isBottomBarVisible() != visible) {
            visibilityController.animateShown(visible, animation)
        }
    }

    /**
     * Blends each RGB channel separately and rounds to the nearest integer; alpha is dropped, so
     * the result is opaque. Example: white to black at 0.25 gives 255 + (0 - 255) * 0.25 = 191.25
     * per channel, which rounds to 191.
     */
    private fun blendColor(color1: Int, color2: Int, ratio: Float): Int {
        val r = lerp(Color.red(color1).toFloat(), Color.red(color2).toFloat(), ratio)
        val g = lerp(Color.green(color1).toFloat(), Color.green(color2).toFloat(), ratio)
        val b = lerp(Color.blue(color1).toFloat(), Color.blue(color2).toFloat(), ratio)
        return Color.rgb((r + 0.5f).toInt(), (g + 0.5f).toInt(), (b + 0.5f).toInt())
    }

    /**
     * The fraction is not clamped, so values outside 0 to 1 extrapolate beyond the two end points.
     */
    private fun lerp(start: Float, end: Float, fraction: Float): Float = start + (end - start) * fraction

    /**
     * Lazily created once, so the same instance is passed to every register and unregister call.
     */
    private val welfareSchemeObserver: Observer<String?> by lazy {
        object : Observer<String?> {
            override fun onChanged(uri: String?) {
                updateWelfareTab(uri)
            }
        }
    }

    /**
     * A null value is treated as false, which hides the badge.
     */
    private val hasUnClaimedWatchTaskObserver: Observer<Boolean?> by lazy {
        object : Observer<Boolean?> {
            override fun onChanged(value: Boolean?) {
                updateWelfareBadge(value ?: false)
            }
        }
    }

    /**
     * The tab counts as available only when the service's function is enabled and the scheme is
     * non-empty. When that matches whether the tab is already present, nothing happens. Example:
     * tab present and scheme non-empty means an early return.
     */
    private fun updateWelfareTab(scheme: String?) {
        moneyRewardService?.let { service ->
            val welfareAvailable = service.functionEnable() && ((scheme?.length ?: 0) > 0)
            if (isTabEnabled("welfare") == welfareAvailable) return
            if (welfareAvailable) {
                val welfareJumpBundle = service.getWelfareTabJumpBundle()
                val tabInfo = BottomTabManager.TabInfo(
                    "welfare",
                    R.string.tab_welfare,
                    R.drawable.ic_tab_welfare,
                    service.getTab(),
                    welfareJumpBundle
                )
                // Inserted at index 2 among the existing tabs.
                BottomTabManager.getInstance().addTab(activity, 2, tabInfo)
                // Listeners are rebound across all tags, which is how the newly created indicator
                // gets its listener and tag.
                bindTabClickListeners()
                welfareTabAvailable = true
                // Re-registering makes the badge track the new tab, since the observer may have
                // been removed in setupTabs.
                service.unRegisterUnClaimedWatchDramaTask(hasUnClaimedWatchTaskObserver)
                service.registerUnClaimedWatchDramaTask(activity, hasUnClaimedWatchTaskObserver)
                if (!isWelfarePreloadEnabled()) return
                // Same preload as in setupTabs, but with the shorter delay setting (3000 ms by
                // default).
                AppUtils.postDelayed(getWelfarePreloadDelayAfterInterface().toLong()) {
                    if (getCurrentTabTag() == "welfare") return@postDelayed
                    if (!BottomTabManager.getInstance().selectTab(activity, "welfare")) return@postDelayed
                    hideWelfareFragment()
                }
            } else {
                // Hands the removal to BottomTabManager.switchIndicator with the welfare and home
                // tags; welfareTabAvailable is left unchanged here.
                BottomTabManager.getInstance().switchIndicator("welfare", "home")
            }
        }
    }

    private fun updateWelfareBadge(hasUnClaimedWatchTask: Boolean) {
        // This only takes effect once a welfare tab has been added. The label drawable is
        // set once, then only its visibility follows the flag.
        if (!welfareTabAvailable) return
        // Does nothing when the manager has no welfare indicator.
        BottomTabManager.getInstance().getIndicatorHolder("welfare")?.let { homePageTabIndicator ->
            if (!welfareLabelShown) {
                welfareLabelShown = true
                homePageTabIndicator.badgeView?.setImageDrawable(
                    AppCompatResources.getDrawable(activity, R.drawable.ic_welfare_tab_unclaim_label)
                )
            }
            // GONE rather than INVISIBLE, so a hidden label takes no space.
            homePageTabIndicator.badgeView?.visibility = if (hasUnClaimedWatchTask) View.VISIBLE else View.GONE
        }
    }

    /**
     * Read from the settings group on each call, so a changed value applies to the next preload.
     */
    private fun getWelfarePreloadDelay(): Int {
        return SettingService.getInstance()
            .getValue(
                "bds_welfare_tab_preload_delay_time",
                6000,
                SettingKeyValues.KEY_BDS_SETTINGS
            )
    }

    private fun getWelfarePreloadDelayAfterInterface(): Int {
        return SettingService.getInstance()
            .getValue(
                "bds_welfare_tab_preload_delay_time_after_interface",
                3000,
                SettingKeyValues.KEY_BDS_SETTINGS
            )
    }

    private fun isWelfarePreloadEnabled(): Boolean {
        return SettingService.getInstance()
            .getValue(
                "bds_welfare_tab_enable_preload",
                true,
                SettingKeyValues.KEY_BDS_SETTINGS
            )
    }

    /**
     * Posted, then skipped if the user has reached the welfare tab in the meantime.
     */
    private fun hideWelfareFragment() {
        AppUtils.post {
            if (getCurrentTabTag() == "welfare") return@post
            BottomTabManager.getInstance().getFragment("welfare")?.userVisibleHint = false
        }
    }

    /**
     * Without a setting, the default order is home, favorite, welfare, mine. Otherwise the
     * comma-separated entries keep their order, and unknown names, including ones with spaces, are
     * dropped. Example: "mine,home,foo" gives [mine, home].
     */
    private fun getAvailableTabs(): ArrayList<String> {
        val originTabs: ArrayList<String> = arrayListOf("home", "favorite", "welfare", "mine")
        val tempString: String? = SettingService.getInstance()
            .getValue("bds_main_page_bottom_bar_tabs", "", SettingKeyValues.KEY_BDS_SETTINGS)
        if (tempString.isNullOrEmpty()) return originTabs
        val temp: List<String> = tempString.split(",")
        if (temp.isEmpty()) return originTabs
        return ArrayList<String>().apply {
            temp.forEach {
                if (isValidTab(it)) add(it)
            }
        }
    }

    /**
     * Exactly the four names that setupTabs knows how to build; matching is case-sensitive.
     */
    private fun isValidTab(temp: String?): Boolean {
        return when (temp) {
            "home" -> true
            "mine" -> true
            "favorite" -> true
            "welfare" -> true
            else -> false
        }
    }

    /**
     * One listener instance is shared by all indicators; each view stores its tag under
     * R.id.tag_tab_name so handleTabClick can find the target tab.
     */
    private fun bindTabClickListeners() {
        val tabClickListener = object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                handleTabClick(v)
            }
        }
        BottomTabManager.getInstance().getTabTags().forEach { tabTag ->
            BottomTabManager.getInstance().getIndicatorView(tabTag)?.let { indicatorView ->
                indicatorView.setTag(R.id.tag_tab_name, tabTag)
                indicatorView.setOnClickListener(tabClickListener)
            }
        }
    }

    /**
     * Follows the same checks in the same order as selectTab, and also records the welfare
     * entrance click time before switching to that tab.
     */
    private fun handleTabClick(view: View) {
        val fromTab = BottomTabManager.getInstance().getCurrentTabTag() ?: return
        val toTab = view.getTag(R.id.tag_tab_name) as? String ?: return
        if (depend.interceptTabClick(fromTab, toTab)) return
        if (fromTab == toTab) return
        if (toTab == "welfare") {
            moneyRewardService?.updateWelfareEntranceClickTimeStamp()
        }
        BottomTabManager.getInstance().setCurrentTab(toTab)
    }

}

/*
 * Hosts a web page as one feed channel: the browser view sits inside a pull-to-refresh layout,
 * with spacer views for the status bar, tab bar and bottom bar. Bundle arguments read in onCreate
 * set the channel ids, the log fields, and whether the page is immersive or preloaded. The first
 * refresh loads getTargetUrl() and later ones reload. The page-load listener drives the refresh
 * spinner, loadingState and an error view, while scroll and pull callbacks tell the parent
 * fragment when the page is shown or hidden. Each method with a PatchProxy.proxy guard first
 * passes its arguments, patchRedirect and a numeric id to it, and skips its own body when the
 * result reports isSupported.
 */
package com.evsaria.superb.feedui.view

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.uikit.base.IComponent
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.EnsureManager
import com.evsaria.android.i_comment.ICommentService
import com.evsaria.android.main.IBottomBarHost as BottomBarHost
import com.evsaria.android.mi.feed.repo.CellTypeIds
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.uikit.base.ColorUtil
import com.evsaria.android.uikit.base.IPageFragment
import com.evsaria.android.uikit.widget.refreshlayout.CommonRefreshLayout
import com.evsaria.android.uikit.widget.refreshlayout.DarkLoadingAnimConfig
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.DeviceInfoUtil
import com.evsaria.android.utils.setViewHeight
import com.evsaria.android.utils.applog.DurationCounter
import com.evsaria.android.web.BaseBrowserFragment
import com.evsaria.android.web.console.ConsoleMessageCallback
import com.evsaria.android.web.console.ConsoleMessageHandler
import com.evsaria.android.webui.CustomBrowserFragment
import com.evsaria.android.webui.DefaultBrowserFragment
import com.evsaria.superb.feedui.R
import com.evsaria.superb.feedui.repo.FeedCategoryRepo
import com.evsaria.superb.feedui.util.FeedLogReporter
import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.i_feedui.listener.FeedFragment2
import com.evsaria.superb.i_feedui.listener.FeedListState
import com.evsaria.superb.i_feedui.listener.FeedPageStateListener
import com.evsaria.superb.i_feedui.listener.ScrollListeners
import com.evsaria.superb.i_feedui_common.interfaces.FeedInfoListener
import com.evsaria.superb.i_feedui_common.interfaces.loading.FeedLoadingListener
import com.evsaria.superb.i_feedui_common.interfaces.FeedState
import com.evsaria.superb.m_feedui_common.util.FeedErrorUtil

/**
 * Besides the browser behaviour, answers the feed interfaces; several of their methods near the
 * end return constants or have empty bodies.
 */
class FeedWebFragment : CustomBrowserFragment(), IComponent, IPageFragment, CommonRefreshLayout.PullListener,
    FeedFragment2, ScrollListeners, IFragmentInfoProvider, FeedInfoListener {
    /**
     * Read from bundle_list_id. A value of 0 picks the main-channel case in getTabHeight and
     * resolveTabColor, and any other value picks the sub-channel case.
     */
    private var listType = 0
    private var eventType = ""
    /**
     * When non-empty, getExtraLogInfo logs this as both sub_channel and origin_channel; otherwise
     * origin_channel falls back to eventType.
     */
    private var subEventType: String? = ""
    /**
     * Stays null until onViewCreated finds it, so every use is null-safe.
     */
    private var refreshLayout: CommonRefreshLayout? = null
    /**
     * These four spacers are bound in onViewCreated; initImmersiveStubView checks the first three
     * with isInitialized before touching them.
     */
    lateinit var statusBarStubView: View
    lateinit var categoryStubView: View
    lateinit var stubViewContainer: View
    lateinit var bottomBarStubView: View
    private var worldCupMask: View? = null
    private var logCache: HashMap<String, Any>? = null
    /**
     * Cleared after the first preload pass in onActivityCreated, so only that first pass can use
     * the 3000 ms delay.
     */
    private var firstActivityCreated = true
    /**
     * True until refresh performs the initial loadUrl. onViewCreated sets it to true again, so a
     * recreated view loads the URL once more instead of reloading.
     */
    private var needsInitialLoad = true
    /**
     * Set by onReceivedError so that the next onPageStarted hides the error view and resets the
     * flag.
     */
    private var pendingRefresh = false
    /**
     * Runs the delayed onPageShown notices from onPullEnd; onPullStart, onPullEnd and onScrollStop
     * clear all of its pending callbacks with removeCallbacksAndMessages(null).
     */
    private var mainHandler = Handler(Looper.getMainLooper())
    /**
     * Shows the error view and calls its retry listener, which re-runs refresh; it is released in
     * onDestroy.
     */
    private val loadingHelper = FeedErrorUtil()
    private var preloadCategory = false
    private var immersive = false
    private var primaryListId = 0
    /**
     * 1 while a page load is in progress and 0 otherwise, as set by applyRefreshingState;
     * FeedStateProvider reports it.
     */
    private var loadingState = 0
    /**
     * Built on the first getExtraLogInfo call and then reused, so later changes to eventType or
     * subEventType do not reach it.
     */
    private var extraLogInfo: MutableMap<String, Any>? = null
    /**
     * Receives the scroll changes forwarded from the browser's ScrollListener, plus zero resets on
     * URL changes; each call is skipped while it is null.
     */
    private var scrollCallback: ScrollListeners.ScrollPositionListener? = null

    val feedLogger = FeedLogReporter(this)
    /**
     * Started when the page becomes visible and stopped when it is hidden; the stopped duration
     * goes to feedLogger.
     */
    private val durationCounter = DurationCounter()

    companion object {
        // Passed to every PatchProxy.proxy call in this class, including those in anonymous
        // objects and nested classes, which reach it through the companion.
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(savedInstanceState),
                this,
                patchRedirect,
                false,
                34258
            ).isSupported
        ) {
            return
        }

        // Each argument below falls back to 0, an empty string or false when webBundle is null or
        // lacks the key.
        super.onCreate(savedInstanceState)
        listType = webBundle?.getInt("bundle_list_id") ?: 0
        eventType = webBundle?.getString("bundle_event_type", "") ?: ""
        subEventType = webBundle?.getString("bundle_sub_event_type", "") ?: ""
        preloadCategory = webBundle?.getBoolean("feedui_bundle_web_category_preload", false) ?: false
        immersive = webBundle?.getBoolean("is_immersive", false) ?: false
        primaryListId = webBundle?.getInt("bundle_primary_list_id") ?: 0

        // Registers the two console keys here, so the matching unregister calls in onDestroy pair
        // with this call.
        initConsoleMessageHandler()
        // Retry comes from the error view, usually after a first load has cleared
        // needsInitialLoad, so refresh then goes down its reload path.
        loadingHelper.retryListener = object : FeedErrorUtil.RetryListener {
            override fun onRetry() {
                if (PatchProxy.proxy(
                        arrayOfNulls<Any>(0),
                        this,
                        patchRedirect,
                        false,
                        34249
                    ).isSupported
                ) {
                    return
                }

                refresh("cell", false)
            }
        }

        setEmbedded(true)
        // Forwards the browser's scroll events to scrollCallback, which may be null.
        setScrollListener(object : DefaultBrowserFragment.ScrollListener {
            override fun onPositionChanged(position: Int) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(position), this, patchRedirect,
                        false, 34251
                    ).isSupported
                ) {
                    return
                }

                scrollCallback?.onPositionChanged(position)
            }

            override fun onScrollChanged(scrollY: Int, scrollRange: Int, prevScrollY: Int, prevScrollRange: Int) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(scrollY, scrollRange, prevScrollY, prevScrollRange),
                        this,
                        patchRedirect,
                        false,
                        34250
                    ).isSupported
                ) {
                    return
                }

                // Converts absolute values into deltas; for example, scrollY 300 from 250 with
                // scrollRange 2000 from 1800 reports 50 and 200, followed by 300 and 2000.
                scrollCallback?.onScrollRangeChanged(scrollY - prevScrollY, scrollRange - prevScrollRange, scrollY, scrollRange)
            }
        })

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (PatchProxy.proxy(
                arrayOf(newConfig),
                this,
                patchRedirect,
                false,
                34266
            ).isSupported
        ) {
            return
        }

        super.onConfigurationChanged(newConfig)
        // Only when DeviceInfoUtil.isHuaWeiAN00 is true does a configuration change re-run
        // refresh; otherwise the base handling is all that happens.
        if (DeviceInfoUtil.isHuaWeiAN00) {
            refresh("cell", false)
        }
    }

    override fun getLayoutId() = R.layout.feedui_feed_web_fragment

    /**
     * Public, and can be called before the views are bound; in that case it returns without doing
     * anything.
     */
    fun initImmersiveStubView() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                patchRedirect,
                false,
                34261
            ).isSupported
        ) {
            return
        }

        if (!this::stubViewContainer.isInitialized || !this::categoryStubView.isInitialized || !this::statusBarStubView.isInitialized)
            return
        // Immersive mode removes all four spacers; otherwise they keep their reserved space.
        val visibility = if (immersive) View.GONE else View.VISIBLE
        stubViewContainer.visibility = visibility
        categoryStubView.visibility = visibility
        statusBarStubView.visibility = visibility
        bottomBarStubView.visibility = visibility
        // The mask follows isWorldCupChannel alone, whatever the immersive flag says.
        worldCupMask?.visibility = if (isWorldCupChannel()) View.VISIBLE else View.GONE
        // Heights are set only while the fragment is attached to a context.
        context?.let { cxt ->
            statusBarStubView.layoutParams.height = DeviceInfoUtil.getStatusBarHeight(cxt)
            categoryStubView.layoutParams.height = getTabHeight(cxt)
        }
        activity?.let {
            // The bottom spacer copies the bar height only when the activity is a BottomBarHost
            // with a non-null bottomBarController.
            if (it is BottomBarHost) {
                it.bottomBarController?.let { bottomBarView ->
                    bottomBarStubView.setViewHeight(bottomBarView.getBarHeight())
                }
            }
        }

        // API 23 and higher use c7 for the status bar spacer, while older versions use
        // status_bar_bg; both colours pass through resolveTabColor's channel override.
        statusBarStubView.setBackgroundColor(resolveTabColor(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) R.color.c7 else R.color.status_bar_bg))
        categoryStubView.setBackgroundColor(resolveTabColor(R.color.c7))
        if (immersive) {
            // Immersive pages have no tab spacer, so the pull distance is set from the tab-height
            // dimension instead, or 64 when there is no context.
            refreshLayout?.setCustomDragDistance(context?.resources?.getDimensionPixelSize(R.dimen.feedui_category_tab_height) ?: 64)
        }
    }

    // Sub channels reserve room for the secondary tab bar as well.
    private fun getTabHeight(context: Context) =
        if (listType != 0)
            /**
             * For example, any non-zero listType returns the v2 tab height plus the sub tab
             * height, while listType 0 returns only the v2 tab height.
             */
            context.resources.getDimensionPixelSize(R.dimen.feedui_tab_fragment_v2_tab_height) + context.resources.getDimensionPixelSize(R.dimen.feedui_sub_tab_fragment_v2_tab_height)
        else {
            context.resources.getDimensionPixelSize(R.dimen.feedui_tab_fragment_v2_tab_height)
        }

    fun isWorldCupChannel(): Boolean {
        val result = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            patchRedirect,
            false,
            34274
        )
        if (result.isSupported) {
            return result.result as Boolean
        }

        // Decided from getListId(), which combines primaryListId and listType.
        return ListIdUtil.isWorldCupChannel(listId)
    }

    override fun onPullStart() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                patchRedirect,
                false,
                34296
            ).isSupported
        ) {
            return
        }

        // Cancels any pending onPageShown left by an earlier onPullEnd before it reports the page
        // as hidden, so a late "shown" cannot arrive during the pull.
        mainHandler.removeCallbacksAndMessages(null)
        (parentFragment as? FeedPageStateListener)?.onPageHidden()
    }

    override fun onPullEnd() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                patchRedirect,
                false,
                34263
            ).isSupported
        ) {
            return
        }

        mainHandler.removeCallbacksAndMessages(null)
        // Posting defers the offset check until the refresh layout has handled the current event.
        mainHandler.post(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 34253).isSupported) {
                    return
                }

                // A missing refresh layout counts as offset -1, so it takes the delayed branch.
                if ((refreshLayout?.currentTargetOffsetTop ?: -1) == 0)
                    (parentFragment as? FeedPageStateListener)?.onPageShown()
                else
                    mainHandler.postDelayed(object : Runnable {
                        override fun run() {
                            if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 34252).isSupported) {
                                return
                            }

                            (parentFragment as? FeedPageStateListener)?.onPageShown()

                        }
                    }, 2000)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(view, savedInstanceState),
                this,
                patchRedirect,
                false,
                34283
            ).isSupported
        ) {
            return
        }

        super.onViewCreated(view, savedInstanceState)
        // Reset on each view creation so that the next visibility or preload refresh performs
        // loadUrl instead of reload.
        needsInitialLoad = true

        refreshLayout = view.findViewById<CommonRefreshLayout>(R.id.feedui_web_fragment_refresh).apply {
            setOnRefreshListener(object : CommonRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    if (PatchProxy.proxy(
                            arrayOfNulls<Any>(0),
                            this,
                            patchRedirect,
                            false,
                            34254
                        ).isSupported
                    ) {
                        return
                    }

                    refresh("cell", false)
                }

            })
        }
        stubViewContainer = view.findViewById(R.id.feedui_stub_layout)
        statusBarStubView = view.findViewById(R.id.feedui_status_bar_stub_view)
        categoryStubView = view.findViewById(R.id.feedui_category_stub_view)
        bottomBarStubView = view.findViewById(R.id.feedui_bottom_bar_stub_view)
        worldCupMask = view.findViewById(R.id.world_cup_grey_mask)
        // Called only after all stub fields are assigned, so its isInitialized checks pass here.
        initImmersiveStubView()
        val refreshLayoutContainer = view.findViewById<RelativeLayout>(R.id.container_refresh)
        refreshLayout?.setRefreshHeaderAnim(DarkLoadingAnimConfig)
        refreshLayoutContainer?.setBackgroundColor(resolveTabColor(R.color.transparent))
        setPageLoadListener(object : BaseBrowserFragment.PageLoadListener {
            override fun onPageStarted(contentView: ViewGroup?) {
                if (PatchProxy.proxy(
                        arrayOf(contentView),
                        this,
                        patchRedirect,
                        false,
                        34256
                    ).isSupported
                ) {
                    return
                }

                // After an error, the next load start hides the error view and the web view;
                // onPageFinished shows the web view again.
                if (pendingRefresh) {
                    loadingHelper.updateEmptyView(view as? ViewGroup, false, 0)
                    webView?.visibility = View.GONE
                    pendingRefresh = false
                }
                // Every page start turns the spinner on and sets loadingState to 1.
                applyRefreshingState(true, 0)
            }

            override fun onPageFinished(requestUrl: String?) {
                if (PatchProxy.proxy(
                        arrayOf(requestUrl),
                        this,
                        patchRedirect,
                        false,
                        34257
                    ).isSupported
                ) {
                    return
                }

                webView?.visibility = View.VISIBLE
                // A successful finish clears the spinner and loadingState, with error code 0.
                applyRefreshingState(false, 0)
            }

            override fun onLoadCancelled() {
            }

            override fun onReceivedError(contentView: ViewGroup?, error: Int) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(contentView, error),
                        this,
                        patchRedirect,
                        false,
                        34255
                    ).isSupported
                ) {
                    return
                }

                // Hides the page, stops the spinner with the received error code, shows the error
                // view, and marks pendingRefresh so the next start clears it.
                webView?.visibility = View.GONE
                applyRefreshingState(false, error)
                loadingHelper.updateEmptyView(view as? ViewGroup, true, 10000000)
                pendingRefresh = true
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(savedInstanceState),
                this,
                patchRedirect,
                false,
                34272
            ).isSupported
        ) {
            return
        }

        super.onActivityCreated(savedInstanceState)
        // Lets the refresh layout ask the WebView whether it can still scroll before starting a
        // pull.
        webView?.let {
            refreshLayout?.setScrollChecker(WebViewScrollChecker(it))
        }
        // Only preloaded channels load here; other channels wait for onVisibilityChanged.
        if (preloadCategory && needsInitialLoad) {
            val refreshTask = Runnable {
                if (PatchProxy.proxy(
                        arrayOfNulls<Any>(0),
                        this,
                        patchRedirect,
                        false,
                        34248
                    ).isSupported
                ) {
                    return@Runnable
                }

                // Checked again inside the task because a visibility refresh may already have
                // loaded the page during the delay.
                if (needsInitialLoad)
                    refresh("cell", false)
            }
            val isVisible = (parentFragment as? FeedListState)?.isItemVisible(listType, primaryListId)
            // The first time, when the parent says this item is visible, the load waits 3000 ms;
            // in every other case it runs at once.
            if (firstActivityCreated && isVisible == true) {
                view?.postDelayed(refreshTask, 3000)
            } else {
                refreshTask.run()
            }
            firstActivityCreated = false
        }
    }

    /**
     * Keeps the spinner, loadingState and the activity's FeedLoadingListener in step; the third
     * argument to the listener is always false here.
     */
    private fun applyRefreshingState(refreshing: Boolean, error: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(if (refreshing) 1.toByte() else 0.toByte(), error),
                this,
                patchRedirect,
                false,
                34279
            ).isSupported
        ) {
            return
        }

        refreshLayout?.isRefreshing = refreshing
        loadingState = if (refreshing) 1 else 0
        (activity as? FeedLoadingListener)?.onFeedLoadingStateChange(userVisibleHint, refreshing, false)
    }

    /**
     * Shared entry point for pull, retry, visibility, preload and configuration refreshes.
     */
    override fun refresh(module: String, filter: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(module, if (filter) 1.toByte() else 0.toByte()),
                this,
                patchRedirect,
                false,
                34292
            ).isSupported
        ) {
            return
        }

        // A module of "back" is ignored completely, with no load and no log.
        if (TextUtils.equals(module, "back")) {
            return
        }
        // The first call loads the target URL; later calls reload, but are dropped while
        // isLoading() is true and so do not restart an active load.
        if (needsInitialLoad) {
            needsInitialLoad = false
            loadUrl(getTargetUrl())
        } else {
            if (isLoading())
                return
            reload()
        }
        // Scrolls to the top and stops any fling; exceptions here are swallowed so the query log
        // still runs.
        try {
            webView?.apply {
                scrollTo(0, 0)
                flingScroll(0, 0)
            }
        } catch (e: Exception) {

        }
        feedLogger.logQuery(null, module, "")
    }

    override fun onUrlChanged(url: String?, isReload: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(url, if (isReload) 1.toByte() else 0.toByte()),
                this,
                patchRedirect,
                false,
                34281
            ).isSupported
        ) {
            return
        }

        super.onUrlChanged(url, isReload)
        // A URL change zeroes the scroll listener's deltas and positions; doUpdateVisitedHistory
        // below does the same.
        scrollCallback?.onScrollRangeChanged(0, 0, 0, 0)
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(view, url, if (isReload) 1.toByte() else 0.toByte()),
                this,
                patchRedirect,
                false,
                34284
            ).isSupported
        ) {
            return
        }

        super.doUpdateVisitedHistory(view, url, isReload)
        scrollCallback?.onScrollRangeChanged(0, 0, 0, 0)
    }

    override fun setupWebViewBackground() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                patchRedirect,
                false,
                34262
            ).isSupported
        ) {
            return
        }

        // Any failure is passed to EnsureManager.ensureNotReachHere instead of being thrown.
        try {
            webView?.setBackgroundColor(resolveTabColor(R.color.transparent))
        } catch (e: Exception) {
            EnsureManager.ensureNotReachHere(e)
        }
    }

    /**
     * Returns a colour int. The channel background colour from FeedCategoryRepo overrides the
     * requested resource only for main channels.
     */
    private fun resolveTabColor(@ColorRes color: Int): Int {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(color),
            this,
            patchRedirect,
            false,
            34260
        )
        if (result.isSupported) {
            return result.result as Int
        }

        // A missing category, tab colour bean or channel colour all collapse to an empty string,
        // which turns the override off.
        val tabColor = FeedCategoryRepo.getCategoryItem(primaryListId)?.tabColorBean?.channelBgColor ?: ""
        // For example, listType 0 with a non-empty channel colour returns
        // ColorUtil.parseColor(tabColor, R.color.c7); a sub channel, or an empty colour, resolves
        // the given resource.
        return (if (listType == 0 && !TextUtils.isEmpty(tabColor))
            ColorUtil.parseColor(tabColor, R.color.c7)
        else {
            ContextCompat.getColor(ContextSupplier.getApplicationContext(), color)
        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun getExtraLogInfo(): Map<String, Any> {
        val result = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            patchRedirect,
            false,
            34277
        )
        if (result.isSupported) {
            return result.result as Map<String, Any>
        }

        // Example: eventType "a" and an empty subEventType give channel "a" and origin_channel
        // "a", with no sub_channel key.
        return (extraLogInfo ?: hashMapOf<String, Any>().apply {
            this["event_page"] = "feed"
            this["channel"] = eventType ?: ""
            if (!TextUtils.isEmpty(subEventType)) {
                this["sub_channel"] = subEventType ?: ""
                this["origin_channel"] = subEventType ?: ""
            } else {
                this["origin_channel"] = eventType ?: ""
            }
            extraLogInfo = this
        }).let {
            // Only when primaryListId equals CellTypeIds.typeSixty and ICommentService is
            // available is enter_from set, defaulting to "tab" when the service returns null; this
            // happens on every call.
            if (primaryListId == CellTypeIds.typeSixty) {
                (ServiceManager.getService(ICommentService::class.java) as ICommentService?)?.let { commentService ->
                    it["enter_from"] = commentService.getGuessGodCommentEnterFrom() ?: "tab"
                }
            }
            it
        }
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                patchRedirect,
                false,
                34294
            ).isSupported
        ) {
            return
        }

        super.onDestroyView()
        // Pairs with addPullListener in onScrollStart, so the destroyed layout no longer calls
        // back into this fragment.
        refreshLayout?.removePullListener(this)
        clearLogCache()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                patchRedirect,
                false,
                34270
            ).isSupported
        ) {
            return
        }

        super.onDestroy()
        // Unregisters the same two keys that initConsoleMessageHandler registered.
        mConsoleMessageHandler.unregister("disable_swipe")
        mConsoleMessageHandler.unregister("enable_swipe")
        loadingHelper.release()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(if (visible) 1.toByte() else 0.toByte()),
                this,
                patchRedirect,
                false,
                34282
            ).isSupported
        ) {
            return
        }

        super.onVisibilityChanged(visible)
        // The first time the page becomes visible it loads, unless a preload has already done so.
        if (needsInitialLoad && visible)
            refresh("cell", false)
        // Feed页面进入统计
        if (visible) {
            // Each visible phase starts the counter and logs a page show; hiding stops the counter
            // and logs the elapsed duration.
            durationCounter.startCount()
            feedLogger.logPageShow()
        } else {
            val duration: Long = durationCounter.stopCount()
            feedLogger.logPageDuration(duration)
        }
    }

    override fun getConsoleMessageHandler(): ConsoleMessageHandler {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 34273)
        if (result.isSupported) {
            return result.result as ConsoleMessageHandler
        }

        // Set in initConsoleMessageHandler during onCreate.
        return mConsoleMessageHandler
    }

    /**
     * The page never asks for more items, so onLoadMore below has nothing to do.
     */
    override fun canLoadMore() = false

    override fun getListLayoutStyle() = 1

    fun clearLogCache() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 34278).isSupported) {
            return
        }

        // Also called from onDestroyView.
        logCache?.clear();
    }

    override fun isBackgroundTransparent() = true

    override fun showTitleBar() = false

    override fun onPageReselected() {
    }

    override fun onPageEnter() {
    }

    override fun onPageLeave() {
    }

    override fun onLoadMore() {
    }

    /**
     * Returns one shared FeedStateProvider that reads loadingState live rather than taking a
     * snapshot.
     */
    override fun getFeedState(): FeedState = stateProvider

    override fun onListIdChanged(listId: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(listId),
                this,
                patchRedirect,
                false,
                34280
            ).isSupported
        ) {
            return
        }
    }

    override fun setRefreshEnabled(enabled: Boolean) {
    }

    override fun getListId(): String {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 34264)
        if (result.isSupported) {
            return result.result as String
        }

        // Built by ListIdUtil from primaryListId and listType; isWorldCupChannel depends on this
        // value.
        return ListIdUtil.getListIdForChannel(primaryListId, listType)
    }

    override fun isImmersiveChannel() = false

    override fun isSupportDetailInner() = false

    override fun isPageVisible(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 34293)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // Visible only while the fragment is resumed and its userVisibleHint is true.
        return isResumed && userVisibleHint
    }

    override fun getFeedLogController(): IFeedLogController = feedLogger as IFeedLogController

    override fun onScrollStart(offset: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(offset),
                this,
                patchRedirect,
                false,
                34265
            ).isSupported
        ) {
            return
        }

        (activity as? BottomBarHost)?.bottomBarController?.animateTrans2Top(0)
        // Immersive pages subscribe to pull start and end each time scrolling starts;
        // onDestroyView removes the subscription.
        if (immersive)
            refreshLayout?.addPullListener(this)
    }

    override fun onScrollStop(offset: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(offset),
                this,
                patchRedirect,
                false,
                34275
            ).isSupported
        ) {
            return
        }

        // The end of a scroll cancels any delayed notices and reports the page as shown straight
        // away.
        mainHandler.removeCallbacksAndMessages(null)
        (parentFragment as? FeedPageStateListener)?.onPageShown()
    }

    private fun initConsoleMessageHandler() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                patchRedirect,
                false,
                34291
            ).isSupported
        ) {
            return
        }

        // Maps each page console key to setBottomBarAllowed on a parent FeedListState; the message
        // text itself is ignored.
        mConsoleMessageHandler = ConsoleMessageHandler.Factory.create().apply {
            register("disable_swipe", object : ConsoleMessageCallback {
                override fun onMessage(msg: String) {
                    if (PatchProxy.proxy(
                            arrayOf(msg),
                            this,
                            patchRedirect,
                            false,
                            34244
                        ).isSupported
                    ) {
                        return
                    }

                    (parentFragment as? FeedListState)?.setBottomBarAllowed(true)
                }

            })
            register("enable_swipe", object : ConsoleMessageCallback {
                override fun onMessage(msg: String) {
                    if (PatchProxy.proxy(
                            arrayOf(msg),
                            this,
                            patchRedirect,
                            false,
                            34245
                        ).isSupported
                    ) {
                        return
                    }

                    (parentFragment as? FeedListState)?.setBottomBarAllowed(false)
                }

            })
        }
    }

    /**
     * Declared after getFeedState, but as a property it is initialised during construction, before
     * that method can be called.
     */
    private val stateProvider = FeedStateProvider()

    /**
     * An inner class, so it can read the fragment's current loadingState.
     */
    inner class FeedStateProvider : FeedState {
        override fun getLoadingState(): Int {
            val result = PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                patchRedirect,
                false,
                34246
            )
            if (result.isSupported) {
                return result.result as Int
            }

            return loadingState
        }
    }

    /**
     * A nested class, so it holds only the WebView and reads patchRedirect through the outer
     * companion; it answers with the WebView's own canScrollVertically.
     */
    class WebViewScrollChecker(private val webView: WebView) : CommonRefreshLayout.ScrollChecker {
        override fun canScrollVertically(direction: Int): Boolean {
            val result = PatchProxy.proxy(
                arrayOf<Any?>(direction),
                this,
                patchRedirect,
                false,
                34247
            )
            if (result.isSupported) {
                return result.result as Boolean
            }

            return webView.canScrollVertically(direction)
        }

    }
}

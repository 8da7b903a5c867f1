/*
 * Builds a three-column grid of series with a watch-history view and a skeleton placeholder
 * inserted as header rows above the items, fed by two LiveData streams from
 * SeriesHomeLayoutViewModel. The expected call order is: setArguments stores the bundle, initData
 * turns it into pageConfig, initViews wires the recycler, adapter and observers, and the first
 * onResume starts the initial requests. The observers swap header rows in and out, set or append
 * series data, and clear the `loading` flag that gates page requests. Page show and hide events
 * and the page duration are reported on resume, pause and hidden-state changes, and a
 * shared-preferences flag set by item clicks reloads the history on the next resume.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.base.view.AutoRTLImageView
import com.bytedance.awemeopen.apps.framework.base.view.UnSaveStateRecyclerView
import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.layout.layout.AosBaseLayout
import com.bytedance.awemeopen.apps.framework.feed.series.SeriesFeedActivity
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.SingleState
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.HeaderAndFooterWrapper
import com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter.LoadMoreRecyclerViewAdapter
import com.bytedance.awemeopen.apps.framework.framework.viewpager.NetErrorView
import com.bytedance.awemeopen.apps.framework.series.PageDurationTracker
import com.bytedance.awemeopen.apps.framework.series.homepage.adapter.AosSeriesHomepageAdapter
import com.bytedance.awemeopen.apps.framework.series.homepage.adapter.HistoryClickListener
import com.bytedance.awemeopen.apps.framework.series.homepage.view.AosSeriesCommonDecoration
import com.bytedance.awemeopen.apps.framework.series.homepage.view.SeriesHomeSkeletonView
import com.bytedance.awemeopen.apps.framework.series.homepage.view.SeriesHomepageHistoryView
import com.bytedance.awemeopen.apps.framework.utils.DebounceClickListener
import com.bytedance.awemeopen.apps.framework.utils.statusbar.StatusBarStyleHelper
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.series.SeriesInfo
import com.bytedance.awemeopen.domain.series.homepage.HomepageSeries
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfigBuilder
import com.bytedance.awemeopen.export.api.series.homepage.HomeSeriesConfig
import com.bytedance.awemeopen.export.api.series.homepage.SeriesHomePageConfig
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.bytedance.awemeopen.infra.base.b.SharedPrefs
import java.util.HashMap
import kotlin.math.roundToInt

class AosSeriesHomepageLayout(context: Context) :
    AosBaseLayout<SeriesHomeLayoutViewModel>(context) {

    private var rootLayout: ViewGroup? = null
    private var recyclerView: UnSaveStateRecyclerView? = null
    private var adapter: AosSeriesHomepageAdapter? = null
    /**
     * Wraps the adapter so the history view and the skeleton view can sit as header rows ahead of
     * the series items; the recycler is given this wrapper, not the adapter itself.
     */
    private var headerFooterWrapper: HeaderAndFooterWrapper<RecyclerView.ViewHolder>? = null
    
    private var headerView: SeriesHomepageHistoryView? = null
    private var footerView: SeriesHomeSkeletonView? = null
    private var statusView: DmtStatusView? = null
    /**
     * Read in initViews to build the adapter, so setSeriesChannel must be called before initViews
     * for the channel variant to take effect. The channel variant has an empty fixed-height title,
     * no status bar padding and reports "playlet_tab".
     */
    private var isSeriesChannel = false
    /**
     * Set when a page request starts, and cleared only when a LOAD_MORE_SUCCESS or LOAD_MORE_FAIL
     * state arrives.
     */
    private var loading = false
    
    /**
     * A single instance is handed to the adapter and to every history header, so grid clicks and
     * history clicks open a series the same way.
     */
    private val albumClickListener = AlbumClickListener(context)
    private var pageConfig: SeriesHomePageConfig? = null



    override fun getLayoutRes(): Int {
        return R.layout.aos_layout_series_homepage
    }

    override fun setArguments(arguments: Bundle?) {
        bundle = arguments
    }

    override fun initData() {
        // Falls back to a default config when the bundle is null or holds nothing under the key,
        // so pageConfig is non-null from here on.
        pageConfig = bundle?.getParcelable("SERIES_HOMEPAGE_CONFIG_CONFIG_KEY") ?: SeriesHomePageConfig()
        if (pageConfig?.homepageSeries != null) {
            // homepageSeries carries JSON, which Gson parses into homeSeriesConfig; when it is
            // absent, a default HomeSeriesConfig is used instead.
            pageConfig?.homeSeriesConfig = GsonHolder.getGson3().fromJson(pageConfig?.homepageSeries, HomeSeriesConfig::class.java)
        } else {
            pageConfig?.homeSeriesConfig = HomeSeriesConfig()
        }
        // Runs for both the parsed and the default config, before updateTime and seriesMap are
        // passed to the page requests.
        pageConfig?.homeSeriesConfig?.resetSeriesMap()
    }
    
    override fun getViewModelClass(): Class<SeriesHomeLayoutViewModel> {
        return SeriesHomeLayoutViewModel::class.java
    }

    fun isSeriesChannel(): Boolean {
        return isSeriesChannel
    }

    fun setSeriesChannel(seriesChannel: Boolean) {
        this.isSeriesChannel = seriesChannel
    }

    override fun initViews() {
        // 初始化视图
        rootLayout = findViewById(R.id.root_layout)
        recyclerView = findViewById(R.id.rv_series_homepage)
        // With no item animator, setData, appendData and header changes redraw immediately without
        // change animations.
        recyclerView?.itemAnimator = null
        recyclerView?.apply {
            layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
            // Converts 6dp to pixels with the system display metrics and rounds the result, for
            // example 18px at density 3.0.
            addItemDecoration(AosSeriesCommonDecoration(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).roundToInt()))
        }
        
        // isSeriesChannel is captured here once, so later calls to setSeriesChannel do not reach
        // this adapter.
        adapter = AosSeriesHomepageAdapter(context, isSeriesChannel).apply {
            setLoadMoreListener(LoadMoreListener(this))
        }
        adapter?.setListener(albumClickListener)
        headerFooterWrapper = HeaderAndFooterWrapper(adapter!!)

        recyclerView?.adapter = headerFooterWrapper

        initBackButton()
        
        initStatusView()

        // Reacts to watch-history states by adding, filling or removing the history header row,
        // then rechecks whether the page is empty.
        vm.watchRecord.observe(this as LifecycleOwner, object : Observer<SingleState<List<SeriesInfo>?>> {
            override fun onChanged(operate: SingleState<List<SeriesInfo>?>?) {
                handleWatchRecord(operate)
            }
            private fun handleWatchRecord(watchRecordState: SingleState<List<SeriesInfo>?>?) {
                watchRecordState?.run {
                    when(watchRecordState.state) {
                        SingleState.State.INIT_SUCCESS -> {
                            if (!watchRecordState.value.isNullOrEmpty()) {
                                // Runs when the wrapper does not hold the current header, for
                                // example after an empty result removed it. A fresh view is built
                                // and added, and its history is filled 300 ms later instead of
                                // immediately.
                                if (headerFooterWrapper?.hasHeaderView(headerView) == false) {
                                    headerView = SeriesHomepageHistoryView(context)
                                    headerView?.setIsSeriesChannel(isSeriesChannel())
                                    headerView?.setSeriesClickListener(albumClickListener)
                                    headerFooterWrapper?.addHeaderView(headerView)
                                    headerView?.postDelayed(
                                        {
                                            headerView?.showHistory(watchRecordState.value!!)
                                        },
                                        300L
                                    )
                                } else {
                                    headerView?.showHistory(watchRecordState.value!!)
                                }
                            } else {
                                headerView?.showHistory(listOf())
                                headerFooterWrapper?.removeHeaderView(headerView)
                            }
                        }
                        else -> {
                            headerView?.showHistory(listOf())
                            headerFooterWrapper?.removeHeaderView(headerView)
                        }
                    }
                    updateEmptyState()
                }
            }
        })
        vm.seriesHomeList.observe(this as LifecycleOwner, object : Observer<SingleState<MutableList<HomepageSeries>?>> {
            override fun onChanged(operate: SingleState<MutableList<HomepageSeries>?>?) {
                handleSeriesHomeList(operate)
            }
            private fun handleSeriesHomeList(seriesHomeListState: SingleState<MutableList<HomepageSeries>?>?) {
                seriesHomeListState?.run {
                    // Either outcome of the initial request ends the skeleton, which was added as
                    // a header row and is removed here. The data is set only on success, and there
                    // it is assumed non-null.
                    if(seriesHomeListState.state == SingleState.State.INIT_SUCCESS || seriesHomeListState.state == SingleState.State.INIT_FAIL) {
                        footerView?.hideLoading()
                        headerFooterWrapper?.removeHeaderView(footerView)
                        if (seriesHomeListState.state == SingleState.State.INIT_SUCCESS) {
                            adapter?.setData(seriesHomeListState.value!!)
                        }
                        updateEmptyState()
                    } else if(seriesHomeListState.state == SingleState.State.LOAD_MORE_SUCCESS) {
                        adapter?.appendData(seriesHomeListState.value!!)
                        // `active` decides whether more pages remain: true resets the load-more
                        // footer so scrolling can trigger the next request, while false shows the
                        // end-of-list state.
                        if(seriesHomeListState.active) {
                            adapter?.resetLoadMoreState()
                        } else {
                            adapter?.showLoadMoreEmpty()
                        }
                        loading = false
                    } else if(seriesHomeListState.state == SingleState.State.LOAD_MORE_FAIL) {
                        // On failure the footer is reset, so the next scroll to the end retries
                        // the request.
                        adapter?.resetLoadMoreState()
                        loading = false
                    }

                }
            }
        })

        val titleView = findViewById<TextView>(R.id.tv_title)
        val homeSeriesConfig = pageConfig?.homeSeriesConfig
        // An enabled home series config hides the title entirely.
        if(homeSeriesConfig?.isEnabled == true) {
            ViewVisibilityUtils.hide(titleView)
        }
        
        // series 频道内清空标题文字，并使用固定的标题高度
        if (isSeriesChannel) {
            titleView.text = ""
            titleView.layoutParams = titleView.layoutParams.also {
                it.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 52f, Resources.getSystem().displayMetrics
                ).roundToInt()
            }
        } else {
            // 将返回按钮容器的上边距置为 0
            val feedBackContainer = findViewById<RelativeLayout>(R.id.feed_back_container)
            val feedBackContainerLp =
                feedBackContainer.layoutParams as ViewGroup.MarginLayoutParams
            // Outside the channel, the back button container loses its top margin.
            feedBackContainerLp.topMargin = 0
            feedBackContainer.layoutParams = feedBackContainerLp
        }
    }

    private fun updateEmptyState() {
        // dataSize counts header rows (history and skeleton), and footerSize is the adapter's item
        // count. The error view appears only when both are 0, for example after a failed initial
        // load with no history; nothing here hides it again.
        val dataSize = headerFooterWrapper?.getHeaderViews()?.size
        val footerSize = adapter?.itemCount
        if(dataSize == 0 && footerSize == 0) {
            statusView?.showError()
        }
    }

    private fun initStatusView() {
        statusView = findViewById(R.id.status_view)
        val builder = DmtStatusView.Builder.create(context)
        val errorPageView = NetErrorView(context)
        // Retry reruns the whole initial load through initHeaderAndFooter.
        errorPageView.findViewById<android.view.View>(R.id.retry_btn).setOnClickListener {
            initHeaderAndFooter()
        }
        builder.setErrorView(errorPageView)
        statusView?.setBuilder(builder)
        statusView?.reset()
    }

    /**
     * The `loading` check drops repeated load-more callbacks while a request is still pending, so
     * only one request is sent at a time.
     */
    private inner class LoadMoreListener(private val adapter: AosSeriesHomepageAdapter) : LoadMoreRecyclerViewAdapter.OnLoadMoreListener {
        override fun onLoadMore() {
            if(loading) {
                return
            }
            loading = true
            adapter.showLoadMoreLoading()
            // Sends 1L and the timestamp of the last result (0 when there is none), whereas the
            // initial request in initHeaderAndFooter sends 0L and 0L.
            vm.getSeriesHomepage(adapter.context, pageConfig?.homeSeriesConfig?.updateTime, pageConfig?.homeSeriesConfig?.seriesMap, 1L, vm.seriesHomeList.value?.timestamp ?: 0L
            )
        }
    }
    
    private fun initBackButton() {
        val autoRTLImageView = findViewById<AutoRTLImageView>(R.id.feed_back_btn)
        // The button stays in its default state unless showBackButton is true; a null config
        // counts as false.
        if(pageConfig?.showBackButton != true) return
        autoRTLImageView?.run {
            ViewVisibilityUtils.show(this)
            setOnClickListener(object : DebounceClickListener() {
                override fun onThrottledClick(v: View) {
                    // The click finishes the host only when this layout's context is an Activity.
                    if(this@AosSeriesHomepageLayout.context is Activity) {
                        (this@AosSeriesHomepageLayout.context as Activity).finish()
                    }
                }
            })
        }

    }
    
    /**
     * Adds a fresh history header and then the skeleton as header rows, resets the status view,
     * and requests watch history and the first series page. Called on the first resume and from
     * the retry button.
     */
    private fun initHeaderAndFooter() {
        headerView = SeriesHomepageHistoryView(context)
        headerView?.setIsSeriesChannel(isSeriesChannel)
        headerView?.setSeriesClickListener(albumClickListener)
        footerView = SeriesHomeSkeletonView(context)
        headerFooterWrapper?.addHeaderView(headerView)
        headerFooterWrapper?.addHeaderView(footerView)

        statusView?.reset()

        vm.getSeriesWatchRecord(context)
        vm.getSeriesHomepage(context, pageConfig?.homeSeriesConfig?.updateTime, pageConfig?.homeSeriesConfig?.seriesMap, 0L, 0L)
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Makes only the first onResume start the initial load; setFirst can set it again.
     */
    private var firstLoad = true
    fun setFirst(isFirst:Boolean) {
        firstLoad = isFirst
    }

    override fun onResume() {
        super.onResume()
        reportPageShow()
        
        if (firstLoad) {
            firstLoad = false
            initHeaderAndFooter()
        }

        PageDurationTracker.start()
        // AlbumClickListener sets this flag when a series is opened. It is cleared before the
        // reload, so returning to the page refreshes the history once.
        if (SharedPrefs.getPreferences(name = "series_homepage").getBoolean("should_refresh_history", false)) {
            SharedPrefs.getPreferences(name = "series_homepage").edit().putBoolean("should_refresh_history", false).apply()
            vm.getSeriesWatchRecord(context)
        }
    }

    override fun onPause() {
        super.onPause()
        reportPageHide()
    }

    /**
     * Resets the duration tracker before any resume starts it.
     */
    override fun initListeners() {
        PageDurationTracker.reset()
    }

    override fun setDeliverHiddenChangedFlag(deliverHiddenChangedFlag: Boolean) {
        super.setDeliverHiddenChangedFlag(deliverHiddenChangedFlag)
        // Becoming hidden reports a page hide; becoming visible reports a page show and restarts
        // duration tracking.
        if (deliverHiddenChangedFlag) {
            reportPageHide()
        } else {
            reportPageShow()
            PageDurationTracker.start()
        }
    }

    /**
     * Series 频道内不处理状态栏沉浸效果。
     */
    override fun shouldApplyStatusBarPadding(): Boolean {
        if (isSeriesChannel) {
            return false
        }
        // Outside the channel, padding follows the immersive status bar state when the context is
        // an Activity, and otherwise falls back to the base class.
        return if (context is Activity) {
            StatusBarStyleHelper.isImmersiveStatusBar(context as Activity)
        } else {
            super.shouldApplyStatusBarPadding()
        }
    }

    private fun reportPageShow() {
        val params = mutableMapOf<String, String>(
            "enter_from" to if (isSeriesChannel) "playlet_tab" else "playlet"
        )
        AosEventReporter.reportEventWithParams(
            eventName = "page_show", 
            params = params
        )
    }

    private fun reportPageHide() {
        val params = mutableMapOf<String, Any?>(
            "enter_from" to if (isSeriesChannel) "playlet_tab" else "playlet"
        )
        
        // The duration measured since the last PageDurationTracker.start is reported together with
        // these params.
        PageDurationTracker.report(params)
    }

    override fun releaseResources() {
    }



    class AlbumClickListener(private val context: Context): HistoryClickListener {
        override fun onItemClick(albumInfo: SeriesInfo, enterMethod: String) {
            // When parseSeriesInfo yields null, the click does nothing: no flag is written and no
            // page is launched.
            var album = albumInfo.parseSeriesInfo()
            album?.let {
                val seriesId = it.albumId
                val prefs = SharedPrefs.getPreferences(name = "series_homepage")
                // Written before the launch, so the homepage reloads the history on its next
                // onResume.
                prefs.edit().putBoolean("should_refresh_history", true).apply()
                // watchedIndex is narrowed to Int and used as the starting episode index.
                var configBuilder = SeriesPageConfigBuilder.newBuilder().withSeriesId(seriesId).withEnterMethod(enterMethod).withCurrentIndex(albumInfo.watchedIndex.toInt())
                SeriesFeedActivity.launch(context, configBuilder.build())
            }
        }
    
    }

    // 视图缓存
    private var viewCache: HashMap<Int, View?>? = null
    
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        // getOrPut caches each lookup by id. A null result is stored but counts as missing, so
        // that id is looked up again next time.
        return viewCache!!.getOrPut(id) { findViewById(id) }
    }

}

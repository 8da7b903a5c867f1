/*
 * Shows a channel feed of short plays in a three-column grid, loaded by a ChannelFeedPresenter
 * built from the "list_id" argument. An optional ShortFeedConfig, set through setConfig, receives
 * lifecycle and load events through its eventCallback. Those calls are skipped when no config is
 * set. `homeTracker` is called at view creation, page show, load more and load start or finish,
 * and also from EventBus events through `playListener`. That listener is registered in onCreate
 * and unregistered in onDetach. Drama clicks open the detail page with source "feed".
 */
package com.evsaria.android.sp_module.sp_feed.view.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.djx.core.expand.m
import com.bytedance.sdk.djx.model.entity.g
import com.bytedance.sdk.djx.model.entity.h
import com.evsaria.android.sp_module.shortplay.ShortDetailConfig
import com.evsaria.android.sp_module.shortplay.ShortFeedConfig
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.shortplay.eventbus.EventBus
import com.evsaria.android.sp_module.shortplay.eventbus.EventSubscriber
import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry
import com.evsaria.android.sp_module.sp_feed.FeedContract
import com.evsaria.android.sp_module.sp_feed.api.FeedLoadListener
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.sp_feed.presenter.ChannelFeedPresenter
import com.evsaria.android.sp_module.sp_feed.presenter.FeedPresenter
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import com.evsaria.android.sp_module.sp_feed.view.fragment.ui.GridDividerItemDecoration
import com.evsaria.android.sp_module.utils.ScreenUtils2
import com.evsaria.android.sp_module.utils.ViewMarginUtils

class FeedFragment : BaseFeedFragment() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * lateinit: createPresenter reads it, and reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listId: String
    /**
     * Built once in getEventParams and reused for every later call.
     */
    private var eventParams: MutableMap<String, Any>? = null
    /**
     * Stays null unless setConfig is called. Every eventCallback call uses safe calls, so a
     * missing config or callback skips it.
     */
    private var config: ShortFeedConfig? = null

    /**
     * One instance per fragment, created with "home". The playListener, the lifecycle overrides
     * and the presenter's load listener all call into it.
     */
    private val homeTracker = m("home")

    /**
     * Kept in a field so the same instance passed to register can be passed to unregister. Events
     * of type h pass their `a` to homeTracker.c, events of type g pass theirs to homeTracker.d,
     * and all other events are ignored.
     */
    private val playListener: EventSubscriber = object : EventSubscriber {
        override fun onEvent(event: QueueEntry) {
            if (PatchProxy.proxy(
                    arrayOf(event),
                    this,
                    changeQuickRedirect,
                    false,
                    21546
                ).isSupported
            ) {
                return
            }
            if (event is h) {
                homeTracker.c(event.a)
            } else if (event is g) {
                homeTracker.d(event.a)
            }
        }
    }

    /**
     * To reach the onPlay call in onCreate, this must be called before onCreate. A later call
     * still affects every callback after it.
     */
    fun setConfig(config: ShortFeedConfig) {
        if (PatchProxy.proxy(
                arrayOf(config),
                this,
                changeQuickRedirect,
                false,
                21562
            ).isSupported
        ) {
            return
        }
        this.config = config
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                21552
            ).isSupported
        ) {
            return
        }
        // A missing arguments bundle or key gives "". The value is assigned before super.onCreate,
        // so it is already set for any code the base onCreate runs.
        listId = arguments?.getString("list_id", "") ?: ""
        super.onCreate(savedInstanceState)
        config?.eventCallback?.onPlay()
        // Registered on every onCreate and removed in onDetach, so the listener outlives view
        // destruction and recreation.
        EventBus.getInstance().register(playListener)
    }

    override fun onDetach() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 21563).isSupported) {
            return
        }
        super.onDetach()
        EventBus.getInstance().unregister(playListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(inflater, container, savedInstanceState),
            this,
            changeQuickRedirect,
            false,
            21553
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as View?
        }
        // homeTracker.c() is called with no arguments before the base class builds the view.
        homeTracker.c()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPageShow() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 21559).isSupported) {
            return
        }
        super.onPageShow()
        homeTracker.d()
        config?.eventCallback?.onHide()
        config?.eventCallback?.onRetry()
    }

    override fun onLoadMore() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 21556).isSupported) {
            return
        }
        super.onLoadMore()
        // Reads the current value through a(), then passes it plus one back to a(Int). For
        // example, 2 is passed on as 3 for each load-more.
        homeTracker.a(homeTracker.a() + 1)
    }

    override fun onListLoaded(list: List<FeedContract.ViewItemWrapper>, type: FeedContract.CacheType) {
        if (PatchProxy.proxy(
                arrayOf(list, type),
                this,
                changeQuickRedirect,
                false,
                21557
            ).isSupported
        ) {
            return
        }
        super.onListLoaded(list, type)
        // onProgress is forwarded only while the page is visible, with the cache type's numeric
        // value. Lists loaded in the background are not reported.
        if (isPageVisible()) {
            config?.eventCallback?.onProgress(type.value)
        }
    }

    override fun createPresenter(): FeedPresenter {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            21560
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as FeedPresenter
        }
        // listId must already be set here. The load listener is attached inside apply, before the
        // presenter is returned to the base class.
        return ChannelFeedPresenter(listId).apply {
            setListener(object : FeedLoadListener {
                override fun onLoadStart() {
                    if (PatchProxy.proxy(
                            emptyArray<Any>(),
                            this,
                            changeQuickRedirect,
                            false,
                            21548
                        ).isSupported
                    ) {
                        return
                    }
                    homeTracker.e()
                    config?.eventCallback?.onFinish()
                }

                override fun onLoadFinish(z: Boolean, integer: Int?, str: String?) {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>((if (z) 1 else 0).toByte(), integer, str),
                            this,
                            changeQuickRedirect,
                            false,
                            21549
                        ).isSupported
                    ) {
                        return
                    }
                    // A null code is passed to the tracker as -1. For example, onLoadFinish(false,
                    // null, "timeout") gives a(false, -1, "timeout", null).
                    homeTracker.a(z, integer ?: -1, str, null)
                    config?.eventCallback?.onVisibilityChanged(z)
                }

                // Refresh start and finish are deliberately ignored. Only load start and finish
                // are reported.
                override fun onRefreshStart() {
                }

                override fun onRefreshFinish(z: Boolean, integer: Int?, str: String?) {
                }
            })
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            21558
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as RecyclerView.LayoutManager
        }
        // Three spans per row. The lookup below decides how many spans each item uses.
        return GridLayoutManager(activity, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Short play cards take one column; every other row spans the full width.
                override fun getSpanSize(position: Int): Int {
                    val patchProxyResult = PatchProxy.proxy(
                        arrayOf<Any?>(Integer.valueOf(position)),
                        this,
                        changeQuickRedirect,
                        false,
                        21547
                    )
                    if (patchProxyResult.isSupported) {
                        return patchProxyResult.result as Int
                    }
                    // A null adapter or a position with no item gives the full width, 3. A
                    // ShortPlayItem with showStyle 0 takes 1 span, so three such cards share a
                    // row. A ShortPlayItem with any other showStyle, such as 1, or any other item
                    // type fills the whole row.
                    val adapter = getFeedAdapter()
                    val item = adapter?.getItem(position)
                    var spanSize = 3
                    return if (item != null) {
                        val itemData = item.itemData
                        if (itemData is ShortPlayItem && itemData.showStyle == 0) {
                            1
                        } else {
                            spanSize
                        }
                    } else {
                        spanSize
                    }
                }
            }
        }
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            21555
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as RecyclerView.ItemDecoration
        }
        return GridDividerItemDecoration()
    }

    override fun getTopOffset(): Int {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            21554
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // The content is pushed below the status bar plus a 44 dp bar. The status-bar height
        // depends on the device.
        return ScreenUtils2.getStatusBarHeight(context) + ViewMarginUtils.dipToPx(44f).toInt()
    }

    override fun onItemClick(item: ViewItemData) {
        if (PatchProxy.proxy(
                arrayOf(item),
                this,
                changeQuickRedirect,
                false,
                21565
            ).isSupported
        ) {
            return
        }
        super.onItemClick(item)
        val activity = getActivity()
        // Same flow as the favorites tab, except the source is always "feed". It is ignored when
        // the fragment is detached or the item is not a ShortPlayItem.
        if (activity != null) {
            (item.itemData as? ShortPlayItem)?.let { shortPlayItem ->
                ShortPlayServiceImpl.getInst().openDramaDetail(
                    activity as Activity,
                    ShortDetailConfig(
                        shortPlayItem.shortplayId,
                        ShortPlayServiceImpl.getInst().queryLocalHistory(shortPlayItem.shortplayId),
                        "feed",
                        shortPlayItem.subType,
                        shortPlayItem.toMap()
                    )
                )
            }
        }
    }

    override fun getEventParams(): Map<String, Any> {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            21550
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Map<String, Any>
        }
        var map = eventParams
        if (map == null) {
            map = HashMap()
            map["event_page"] = "feed"
            // "channel" comes from the "bundle_event_type" argument and defaults to "". Because
            // the map is cached, argument changes after the first call are not reflected.
            val arguments = getArguments()
            map["channel"] = arguments?.getString("bundle_event_type", "") ?: ""
            eventParams = map
        }
        return map
    }

    override fun isPreloadEnabled(): Boolean {
        // Preloading is turned off for this feed.
        return false
    }

    override fun getPreloadCount(): Int {
        return 60
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 21564).isSupported) {
            return
        }
        super.onDestroyView()
    }
}

/*
 * Loads a paged feed through FeedRepository, turns the results into ViewItemWrapper rows and
 * pushes them to the attached FeedView. refresh resets to page 1 and requests every part's list,
 * while loadMore requests only the next page of the main part. Both end in bindResult, which
 * reports to the FeedLoadListener, updates feedItems and moves loadState through setState, which
 * tells selection listeners. canRefresh allows one request at a time: it is cleared before a
 * request and set again in that request's callback. attachView registers with the EventBus so
 * favorite changes can refresh matching rows, and detachView unregisters.
 */
package com.evsaria.android.sp_module.sp_feed.presenter

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.shortplay.ResultCallback
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.shortplay.eventbus.EventBus
import com.evsaria.android.sp_module.shortplay.eventbus.EventSubscriber
import com.evsaria.android.sp_module.shortplay.eventbus.QueueEntry
import com.evsaria.android.sp_module.shortplay.network.ApiResult
import com.evsaria.android.sp_module.sp_feed.FeedContract.CacheType
import com.evsaria.android.sp_module.sp_feed.FeedContract.FeedView
import com.evsaria.android.sp_module.sp_feed.FeedContract.ListPart
import com.evsaria.android.sp_module.sp_feed.FeedContract.RefreshType
import com.evsaria.android.sp_module.sp_feed.FeedContract.ViewItemWrapper
import com.evsaria.android.sp_module.sp_feed.api.FeedIndexListener
import com.evsaria.android.sp_module.sp_feed.api.FeedLoadListener
import com.evsaria.android.sp_module.sp_feed.api.FeedSelectionProvider
import com.evsaria.android.sp_module.sp_feed.model.DramaItemChangeEvent
import com.evsaria.android.sp_module.sp_feed.model.FeedCallback
import com.evsaria.android.sp_module.sp_feed.model.FeedRepository
import com.evsaria.android.sp_module.sp_feed.model.FeedResult
import com.evsaria.android.sp_module.sp_feed.model.ModelResult as ModelResult2
import com.evsaria.android.sp_module.sp_feed.repo.model.DramaPlaceholder
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.sp_feed.view.ViewItemData
import org.json.JSONObject

/**
 * The first part with isMain drives paging, status and placeholders; if no part has isMain,
 * bindResult and loadMore return without doing anything.
 */
abstract class FeedPresenter(val parts: List<ListPart>) :
    EventSubscriber,
    FeedSelectionProvider {

    var view: FeedView? = null
        private set
    /**
     * Values used here are 0 (set on a first-load failure or when more pages exist), 1 (load more
     * running), 3 (no more pages) and 4 (load more failed); selectedIndex exposes this value.
     */
    private var loadState = 0
    private var listener: FeedLoadListener? = null
    /**
     * Guards against overlapping requests and is only set back to true inside a repository
     * callback.
     */
    private var canRefresh = true
    private var page = 1
    private val listeners = mutableListOf<FeedIndexListener>()
    val feedItems = mutableListOf<ViewItemWrapper>()

    open fun refresh(refreshType: RefreshType) {
        // A refresh asked for while a request is running only shows loading and sends no second
        // request.
        if (!canRefresh) {
            view?.showLoading()
            return
        }
        canRefresh = false
        page = 1
        listener?.onLoadStart()
        val keys = parts.map { it.listKey }
        // prepareParams runs last here, so it can override the common params and page; in loadMore
        // it runs before page is put, so page wins there.
        val params = parts.associate { it.listKey to  mutableMapOf<String, String>().apply {
            putAll(getCommonParams())
            put("page", page.toString())
            prepareParams(true, it.listKey, this)
        } }
        // Only an automatic first load may be answered from memory; other refresh types go to the
        // network.
        if (refreshType == RefreshType.FIRST_AUTO) {
            FeedRepository.loadFromMemFirst(keys, params, object : FeedCallback<List<FeedResult>> {
                override fun onResult(result: ModelResult2<List<FeedResult>>) {
                    bindResult(true, result)
                    canRefresh = true
                }
            })
        } else {
            FeedRepository.loadFromNet(keys, params, object : FeedCallback<List<FeedResult>> {
                override fun onResult(result: ModelResult2<List<FeedResult>>) {
                    bindResult(true, result)
                    canRefresh = true
                }
            })
        }
    }

    private fun bindResult(isFirstLoad: Boolean, result: ModelResult2<List<FeedResult>>) {
        val part = parts.firstOrNull { it.isMain } ?: return
        // Holds the main list's FeedResult whether it succeeded or failed, and is null when the
        // response has no entry for that key.
        val error = result.data?.firstOrNull { it.listKey == part.listKey }
        val isSuccess = error != null && error.isSuccess
        // Listeners get code -1 and "unknown" when the entry or its error is missing.
        val code = error?.error?.code ?: -1
        val msg = error?.error?.msg ?: "unknown"
        if (isFirstLoad) {
            listener?.onLoadFinish(isSuccess, code, msg)
        } else {
            listener?.onRefreshFinish(isSuccess, code, msg)
        }
        // When a load-more page fails, page is rolled back so the next loadMore asks for the same
        // page again.
        if (error == null || !error.isSuccess) {
            if (isFirstLoad) {
                setState(0)
                view?.hideLoading()
            } else {
                page -= 1
                setState(4)
                view?.showEmpty()
            }
            return
        }
        val hasList = !error.list.isNullOrEmpty()
        if (error.hasMore) {
            setState(0)
        } else {
            // 3: no more pages to load
            setState(3)
        }

        // data cannot be null here, because the non-null entry above was found inside it.
        val wrappers = buildFeedItems(isFirstLoad, result.data!!)
        if (isFirstLoad) {
            feedItems.clear()
            feedItems.addAll(wrappers)
            // The trailing placeholder is added on a first load only if the main list is
            // non-empty, so an empty feed gets no placeholder.
            if (hasList) {
                // cell type 257 marks the trailing placeholder item
                feedItems.add(ViewItemWrapper(part, ViewItemData(257, 257.toString(), DramaPlaceholder())))
            }
            // Cases are checked in order. With caching off the type is always NOT_PRELOAD; a
            // preload request gives HIT_MEM_CACHE if from equals 1 and HIT_MEM_REQ otherwise.
            val type = when {
                !FeedRepository.isFeedCacheEnabled() -> CacheType.NOT_PRELOAD
                error.request.isPreload && error.from == 1 -> CacheType.HIT_MEM_CACHE
                error.request.isPreload -> CacheType.HIT_MEM_REQ
                else -> CacheType.HIT_NOTHING
            }
            view?.showItemsWithCache(feedItems, type)
        } else {
            // The old placeholder is removed before the new page and its own placeholder are
            // appended, which keeps one placeholder at the end. For example, 10 items plus a
            // placeholder, followed by a page of 5, gives 10 + 5 + 1 = 16 items, and showItems
            // receives only the 6 new ones.
            wrappers.add(ViewItemWrapper(part, ViewItemData(257, 257.toString(), DramaPlaceholder())))
            feedItems.removeAll { it.viewItemData.cellType == 257 }
            feedItems.addAll(wrappers)
            view?.showItems(wrappers)
        }
    }

    /**
     * Builds the rows for one response; the result must be mutable because bindResult appends a
     * placeholder to it on load more.
     */
    abstract fun buildFeedItems(isFirstLoad: Boolean, results: List<FeedResult>): MutableList<ViewItemWrapper>

    /**
     * isFullLoad is true when called from refresh and false from loadMore.
     */
    open fun prepareParams(isFullLoad: Boolean, listKey: String, params: MutableMap<String, String>) {}

    open fun loadMore() {
        if (!canRefresh) {
            return
        }
        val part = parts.firstOrNull { it.isMain } ?: return
        // State 3 stops paging until a refresh succeeds with hasMore set, which brings the state
        // back to 0.
        if (loadState == 3) {
            return
        }
        canRefresh = false
        // page moves forward before the request and is restored in bindResult if the request
        // fails.
        page += 1
        setState(1)
        listener?.onRefreshStart()
        FeedRepository.loadFromNet(
            listOf(part.listKey),
            mapOf(
                part.listKey to mutableMapOf<String, String>().apply {
                    putAll(getCommonParams())
                    prepareParams(false, part.listKey, this)
                    put("page", page.toString())
                }
            ),
            object : FeedCallback<List<FeedResult>> {
                override fun onResult(result: ModelResult2<List<FeedResult>>) {
                    bindResult(false, result)
                    canRefresh = true
                }
            }
        )
    }

    private fun getCommonParams(): Map<String, String> {
        val recommendEnabled = ShortPlayServiceImpl.getInst().depends.getAppDepend().isRecommendEnabled()
        // The flag is the inverse of the setting: recommendations enabled sends "0", and disabled
        // sends "1".
        return mutableMapOf("is_close_recommend" to if (recommendEnabled) "0" else "1")
    }

    override val selectedIndex: Int get() {
        return loadState
    }

    /**
     * Reacts only to DramaItemChangeEvent for one of this presenter's list keys; each adapter row
     * holding a ShortPlayItem with the same id gets a partial change with payload [2].
     */
    override fun onEvent(message: QueueEntry?) {
        if (message is DramaItemChangeEvent && parts.map { it.listKey }.contains(message.listKey)) {
            when(message.type) {
                "favorite", "cancel_favorite" -> {
                    view?.adapter?.getItems()?.forEachIndexed { index: Int, item: ViewItemData ->
                        val data = item.itemData
                        if (data is ShortPlayItem) {
                            if (data.shortplayId == message.id) {
                                view?.adapter?.notifyItemChanged(index, mutableListOf(2))
                            }
                        }
                    }
                }
            }
        }
    }

    open fun attachView(view: FeedView) {
        this.view = view
        // Registration is required before onEvent can be called.
        EventBus.getInstance().register(this)
    }

    open fun detachView(view: FeedView) {
        this.view = null
        EventBus.getInstance().unregister(this)
    }

    fun setListener(loadListener: FeedLoadListener?) {
        listener = loadListener
    }

    override fun addSelectionListener(listener: FeedIndexListener) {
        listeners.add(listener)
    }

    override fun removeSelectionListener(listener: FeedIndexListener) {
        listeners.remove(listener)
    }

    private fun setState(state: Int) {
        // Listeners are told only when the value actually changes, so repeated states cause no
        // callbacks.
        if (loadState != state) {
            loadState = state
            listeners.forEach { it.onIndexChanged(loadState) }
        }
    }

    /**
     * Updates the local favorite state first and sends state "1". On success it shows a success
     * message through openPage; on failure it sets the local state back to cancel_favorite.
     */
    fun favorite2(id: Long) {
        FeedRepository.updateFavoriteState(id, "favorite")
        ServiceManager.getService(IShortPlayService::class.java).favorite(
            mapOf("shortplay_id" to "$id", "state" to "1"),
            object : ResultCallback<JSONObject> {
                override fun onResult(result: ApiResult<JSONObject>) {
                    if (result.isSuccess()) {
                        val context = ShortPlayServiceImpl.depends.getAppDepend().getContext()
                        ShortPlayServiceImpl.depends.getUiDepend().openPage(context, context.resources.getString(R.string.sp_favorite_success))
                    } else {
                        FeedRepository.updateFavoriteState(id, "cancel_favorite")
                    }
                }
            }
        )
    }

    /**
     * Mirrors favorite2: marks the item locally as cancelled and sends state "2", then restores
     * favorite if the request fails.
     */
    fun cancelFavorite(id: Long) {
        FeedRepository.updateFavoriteState(id, "cancel_favorite")
        ServiceManager.getService(IShortPlayService::class.java).favorite(
            mapOf("shortplay_id" to "$id", "state" to "2"),
            object : ResultCallback<JSONObject> {
                override fun onResult(result: ApiResult<JSONObject>) {
                    if (result.isSuccess()) {
                        val context = ShortPlayServiceImpl.depends.getAppDepend().getContext()
                        ShortPlayServiceImpl.depends.getUiDepend().openPage(context, context.resources.getString(R.string.sp_favorite_cancel_success))
                    } else {
                        FeedRepository.updateFavoriteState(id, "favorite")
                    }
                }
            }
        )
    }
}

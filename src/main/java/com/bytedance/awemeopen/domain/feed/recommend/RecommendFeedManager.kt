/*
 * Holds the recommend feed's shared flags and listener sets and issues its feed requests. Each
 * request method posts a task through AoPool.postTask and calls FeedRepository. It copies the
 * response logPb and the authorInfo openId onto each item, runs the caller's filter and posts the
 * callback through AoPool.postFront. Notify and insert methods post a delayed block that walks one
 * listener set. EventNotifyTask and ExternalCardTask read eventListeners, enabled and the
 * conversion helpers from here.
 */
package com.bytedance.awemeopen.domain.feed.recommend

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.FeedExtraInfo
import com.bytedance.awemeopen.domain.feed.listen.FeedRepository
import com.bytedance.awemeopen.domain.feed.listen.FeedSource
import com.bytedance.awemeopen.domain.feed.listen.GeoLocation
import com.bytedance.awemeopen.infra.base.task.AoPool

class RecommendFeedManager {

    /**
     * Sets keep a listener once even if it is added twice, and call listeners in no guaranteed
     * order; no method here removes entries.
     */
    private val insertListeners = HashSet<(String) -> Unit>()
    private val updateListeners = HashSet<(String) -> Unit>()
    private val startListeners = HashSet<() -> Unit>()
    private val finishListeners = HashSet<() -> Unit>()
    private val completeListeners = HashSet<() -> Unit>()
    /**
     * Internal so EventNotifyTask can iterate it directly.
     */
    internal val eventListeners = HashSet<(String, Map<String, String>) -> Unit>()
    /**
     * Sent by requestFeedCached and requestFeedMerged; requestFeed sends null instead.
     */
    var scene: String? = null

    /**
     * Forwarded on every request; ExternalCardTask passes it as needPersonalRecommend.
     */
    internal var enabled = true

    /**
     * Returns null when labelInfo is null; otherwise copies only its latitude and longitude into a
     * new GeoLocation.
     */
    internal fun toCursorParam(param: FeedRequestParams): GeoLocation? {
        return param.labelInfo?.let {
            return@let GeoLocation().also {loc ->
                loc.latitude = it.latitude
                loc.longitude = it.longitude
            }
        }
    }

    /**
     * Returns null when source is null; otherwise returns a new FeedSource whose source field
     * holds the label of params.source.
     */
    internal fun toExtraParam(param: FeedRequestParams): FeedSource? {
        return param.source?.let {
            return@let FeedSource().also {
                it.source = param.source!!.label
            }
        }
    }

    /**
     * 获取feed
     */
    fun requestFeed(
        context: Context,
        params: FeedRequestParams,
        filter: (List<Aweme>) -> List<Aweme>,
        callback: (items: List<Aweme>?, extraInfo: FeedExtraInfo?, error: Exception?) -> Unit
    ) {
        // enabled is read when the posted task runs, not when requestFeed is called.
        AoPool.postTask {
            FeedRepository.instance
                .fetchFeed(context, params, enabled,null)
                .onResult({
                    // On success the callback gets a non-null list (empty when awemeList is
                    // missing) plus extraInfo and a null error.
                    val items = it.awemeList ?: arrayListOf()
                    //将列表的logPb下发到每个item
                    items.forEach { aweme ->
                        aweme.logPb = it.logPb
                    }
                    //用authorInfo中的openId填充author
                    items.forEach { aweme ->
                        aweme.author?.openId = aweme.authorInfo.openId ?: ""
                    }
                    // The filter sees items after logPb and openId are set; only its returned list
                    // reaches the callback.
                    val result = filter(items)
                    AoPool.postFront {
                        callback(result, it.extraInfo, null)
                    }

                }, { err: Exception?, code: Int ->

                    AoPool.postFront {
                        // The failure code is dropped; the callback gets null items and extraInfo,
                        // and err, which may be null.
                        callback(null, null, err)
                    }
                })
        }
    }

    /**
     * Same flow as requestFeed, except that fetchFeed also receives the current scene, read when
     * the task runs.
     */
    fun requestFeedCached(
        context: Context,
        params: FeedRequestParams,
        filter: (List<Aweme>) -> List<Aweme>,
        callback: (items: List<Aweme>?, extraInfo: FeedExtraInfo?, error: Exception?) -> Unit
    ) {
        AoPool.postTask {
            FeedRepository.instance
                .fetchFeed(context, params, enabled, scene)
                .onResult({
                    val items = it.awemeList ?: arrayListOf()
                    //将列表的logPb下发到每个item
                    items.forEach { aweme ->
                        aweme.logPb = it.logPb
                    }
                    //用authorInfo中的openId填充author
                    items.forEach { aweme ->
                        aweme.author?.openId = aweme.authorInfo.openId ?: ""
                    }
                    val result = filter(items)
                    AoPool.postFront {
                        callback(result, it.extraInfo, null)
                    }

                }, { err: Exception?, code: Int ->

                    AoPool.postFront {
                        callback(null, null, err)
                    }
                })
        }
    }

    /**
     * 获取指定视频列表
     */
    fun requestFeedMerged(
        context: Context,
        params: FeedRequestParams,
        filter: (List<Aweme>) -> List<Aweme>,
        callback: (items: List<Aweme>?, extraInfo: FeedExtraInfo?, error: Exception?) -> Unit
    ) {
        // Same post-processing and callback contract as requestFeed, but fetches through
        // fetchSpecifiedItems with enabled and scene.
        AoPool.postTask {
            FeedRepository.instance
                .fetchSpecifiedItems(context, params, enabled, scene)
                .onResult({
                    val items = it.awemeList ?: arrayListOf()
                    //将列表的logPb下发到每个item
                    items.forEach { aweme ->
                        aweme.logPb = it.logPb
                    }
                    //用authorInfo中的openId填充author
                    items.forEach { aweme ->
                        aweme.author?.openId = aweme.authorInfo.openId ?: ""
                    }
                    val result = filter(items)
                    AoPool.postFront {
                        callback(result, it.extraInfo, null)
                    }

                }, { err: Exception?, code: Int ->

                    AoPool.postFront {
                        callback(null, null, err)
                    }
                })
        }
    }

    /**
     * Posts a block with delay argument 1; the set is iterated when that block runs, so listeners
     * added before then are also called.
     */
    fun insert(hostRawData: String) {
        AoPool.postDelayed({
            insertListeners.forEach {
                it(hostRawData)
            }
        }, 1)
    }

    fun addInsertListener(listener: (String) -> Unit) {
        insertListeners.add(listener)
    }

    fun addUpdateListener(listener: (String) -> Unit) {
        updateListeners.add(listener)
    }

    fun addStartListener(listener: () -> Unit) {
        startListeners.add(listener)
    }

    /**
     * Same delayed pattern as insert, for start listeners, with no argument.
     */
    fun notifyStart() {
        AoPool.postDelayed({
            startListeners.forEach {
                it()
            }
        }, 1)
    }

    fun addFinishListener(listener: () -> Unit) {
        finishListeners.add(listener)
    }

    fun addCompleteListener(listener: () -> Unit) {
        completeListeners.add(listener)
    }

    /**
     * Nothing in this class calls these listeners; EventNotifyTask invokes them with an event name
     * and parameter map.
     */
    fun addEventListener(listener: (String, Map<String, String>) -> Unit) {
        eventListeners.add(listener)
    }

    /**
     * Delayed like notifyStart; calls each finish listener.
     */
    fun notifyFinish() {
        AoPool.postDelayed({
            finishListeners.forEach {
                it()
            }
        }, 1)
    }

    fun notifyComplete() {
        AoPool.postDelayed({
            completeListeners.forEach {
                it()
            }
        }, 1)
    }

    /**
     * Delayed like insert, but hands hostRawData to the update listeners instead of the insert
     * listeners.
     */
    fun notifyUpdate(hostRawData: String) {
        AoPool.postDelayed({
            updateListeners.forEach {
                it(hostRawData)
            }
        }, 1)
    }

    fun release() {
    }

}

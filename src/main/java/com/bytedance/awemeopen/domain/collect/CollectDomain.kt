/*
 * Tracks and changes whether videos are collected for the current user, using an in-memory cache
 * keyed by user id and then by video id. Collect and uncollect calls first check that cache. They
 * then check the network, the token and the ownership rules, and finally run the repository call
 * as an AoPool task, storing the outcome and notifying the registered listeners. Results reach the
 * caller as CodeResult codes through the config's callbacks. fetchCollectList loads a page of
 * collected videos and seeds the same cache, so later isCollected and getCollectCountDelta calls
 * reflect it.
 */
package com.bytedance.awemeopen.domain.collect

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.FeedTypeChecker
import com.bytedance.awemeopen.bizmodels.user.FeedUserChecker
import com.bytedance.awemeopen.domain.base.Response2
import com.bytedance.awemeopen.domain.collect.list.CollectListConfig
import com.bytedance.awemeopen.domain.collect.list.CollectListParams
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.support.CodeResult
import com.bytedance.awemeopen.infra.util.NetworkUtils
import java.util.concurrent.ConcurrentHashMap

class CollectDomain {

    private val tag = "CollectDomain"
    // collect status per user id, then per aweme id
    private val collectStatus = mutableMapOf<String, ConcurrentHashMap<String, Boolean>>()
    /**
     * Each listener hears every status change that a list fetch or a successful request produces,
     * in registration order.
     */
    private val listeners = mutableListOf<CollectListener>()

    fun fetchCollectList(
        context: Context,
        listParams: CollectListParams,
        configList: CollectListConfig
    ) {
        // Without a network the failure is reported at once and nothing is posted to AoPool.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            configList.callback?.onFailure("network is not available, code = 101")
            return
        }
        fetchCollectListAsync(context, listParams, configList)
    }

    private fun fetchCollectListAsync(
        context: Context,
        listParams: CollectListParams,
        configList: CollectListConfig
    ) {
        AoPool.postTask {
            // The repository call runs inside the posted AoPool task, and its result is handled in
            // a separate AoPool callback.
            val repoResult = configList.collectRepo(
                listParams.cursor,
                listParams.count,
                "2",
                listParams.userOpenId
            )
            AoPool.postCallback {
                repoResult.onResultOrLogin(
                    success = {
                        if (it.statusCode == 0) {
                            // Only items flagged collected are cached and broadcast, so an item
                            // flagged uncollected leaves any cached value for it unchanged.
                            it.awemeList?.forEach { aweme ->
                                if (aweme.isCollected) {
                                    storeCollectStatus(
                                        configList.userHolder(), aweme.aid, aweme.isCollected
                                    )
                                    listeners.forEach { listener ->
                                        listener.onCollectChanged(aweme.aid, aweme.isCollected)
                                    }
                                }
                            }
                            // The callback fires only after every item is cached, so it sees
                            // matching isCollected results. A non-zero statusCode takes the
                            // failure branch instead.
                            configList.callback?.onSuccess(it)
                        } else
                            configList.callback?.onFailure("get collect list failed, status_code = " + it.statusCode)
                    },
                    fail = { error, errorNo ->
                        configList.callback?.onFailure("get collect list failed, error = $error, errorNo = $errorNo")
                    },
                    needLogin = {
                        configList.callback?.onFailure("get collect list failed")
                    },
                )
            }
        }
    }

    /**
     * Reports success without a request when the video already counts as collected. The shortcut
     * applies only once this user has a cache map, which isCollected, a list fetch or a stored
     * result creates. An empty user id always goes on to performCollect, and any exception thrown
     * while starting the request becomes fail(100).
     */
    fun collectAweme(
        context: Context,
        aweme: Aweme,
        itemType: Int,
        config: CollectConfig
    ) {
        val userId = config.userHolder()
        if (userId.isNotEmpty()) {
            val currentUserCollectStatues = collectStatus[userId]
            if (currentUserCollectStatues != null) {
                // The cached value wins over the aweme flag, which serves only when no entry
                // exists. For example, cached false with aweme.isCollected true gives false, so
                // the request is still sent.
                val collected = currentUserCollectStatues[aweme.aid]
                // already collected, report success without a request
                if (collected ?: aweme.isCollected) {
                    config.resultCallback?.invoke(CodeResult.success(aweme.aid))
                    return
                }
            }
        }

        try {
            performCollect(
                context, aweme, itemType, config, true
            )
        } catch (e: Exception) {
            config.resultCallback?.invoke(CodeResult.fail(100))
            AoLog.error(tag, e)
        }

    }

    /**
     * Works like collectAweme with the test inverted: it skips the request when the cache, or the
     * aweme flag when uncached, already says not collected, and otherwise calls performCollect
     * with collect set to false.
     */
    fun uncollectAweme(
        context: Context,
        aweme: Aweme,
        itemType: Int,
        config: CollectConfig
    ) {
        val userId = config.userHolder()
        if (userId.isNotEmpty()) {
            val currentUserCollectStatues = collectStatus[userId]
            if (currentUserCollectStatues != null) {
                val collected = currentUserCollectStatues[aweme.aid]
                // already not collected, report success without a request
                if (!(collected ?: aweme.isCollected)) {
                    config.resultCallback?.invoke(CodeResult.success(aweme.aid))
                    return
                }
            }
        }

        try {
            performCollect(
                context, aweme, itemType, config, false
            )
        } catch (e: Exception) {
            config.resultCallback?.invoke(CodeResult.fail(100))
            AoLog.error(tag, e)
        }
    }

    /**
     * The checks run in order, and the first one that fails ends the call with its code. No
     * network gives 101, a missing token or openId gives 100, the owner's type-one feed gives 102,
     * and another user's non-private type-two feed gives 103. A null aweme returns without any
     * callback.
     */
    private fun performCollect(
        context: Context,
        aweme: Aweme?,
        itemType: Int,
        config: CollectConfig,
        collect: Boolean
    ) {
        val currentAweme = aweme ?: return

        if (!NetworkUtils.isNetworkAvailable(context)) {
            config.resultCallback?.invoke(CodeResult.fail(101))
            return
        }

        val aid = currentAweme.aid
        // Everything from here on runs inside the callback passed to tokenSource, whenever
        // tokenSource invokes it.
        config.tokenSource.invoke { authInfo ->
            if (authInfo == null || authInfo.accessToken.isEmpty() || authInfo.openId.isEmpty()) {
                config.resultCallback?.invoke(CodeResult.fail(100))
                return@invoke
            }

            if (FeedUserChecker.isProfileOwner(currentAweme, authInfo.openId)) {
                if (FeedTypeChecker.isTypeOneFeed(currentAweme)) {
                    config.resultCallback?.invoke(CodeResult.fail(102))
                    return@invoke
                }
            } else {
                if (FeedTypeChecker.isTypeTwoFeed(currentAweme) && !FeedTypeChecker.isPrivateProfile(
                        currentAweme
                    )
                ) {
                    config.resultCallback?.invoke(CodeResult.fail(103))
                    return@invoke
                }
            }

            // No continuable is passed here, so a login-required response to this request ends in
            // fail(105).
            sendCollectRequest(config, aid, authInfo.accessToken, itemType, collect, null)
        }
    }

    /**
     * A non-null continuable turns a login-required response into a continuableCallback call
     * instead of fail(105).
     */
    fun sendCollectRequest(
        config: CollectConfig,
        aid: String,
        t: String,
        itemType: Int,
        collect: Boolean,
        continuable: Response2?
    ) {
        AoPool.postTask {
            // Both branches make the same call and differ only in the flag; the repository
            // receives the token, item type, video id and flag in that order.
            val request = if (collect) {
                config.collectRepo(t, itemType, aid, true)
            } else {
                config.collectRepo(t, itemType, aid, false)
            }
            AoPool.postCallback {
                request.onResultOrLogin(
                    success = {
                        if (it.isCollect == 0) {
                            // isCollect equal to 0 in the response marks success. Only then is the
                            // cache set to the requested state and the listeners told, before the
                            // result callback fires.
                            storeCollectStatus(config.userHolder(), aid, collect)
                            listeners.forEach { listener ->
                                listener.onCollectChanged(aid, collect)
                            }
                            config.resultCallback?.invoke(CodeResult.success(aid))
                        } else {
                            config.resultCallback?.invoke(CodeResult.fail(100))
                        }
                    },
                    fail = { _, _ ->
                        config.resultCallback?.invoke(CodeResult.fail(100))
                    },
                    needLogin = {
                        if (continuable != null) {
                            config.continuableCallback?.invoke(continuable)
                        } else {
                            config.resultCallback?.invoke(CodeResult.fail(105))
                        }
                    },
                )
            }
        }
    }

    /**
     * Returns false for an empty user id, even when aweme.isCollected is true. getOrPut also
     * creates this user's empty cache map, which switches on the cached shortcut in collectAweme
     * and uncollectAweme.
     */
    fun isCollected(
        aweme: Aweme, config: CollectConfig
    ): Boolean {
        val userId = config.userHolder()
        if (userId.isEmpty()) {
            return false
        }
        val currentUserCollectStatues =
            collectStatus.getOrPut(userId) { ConcurrentHashMap() }
        val perviousCollected = currentUserCollectStatues[aweme.aid]
        return perviousCollected ?: aweme.isCollected
    }

    /**
     * Creates the per-user map on its first write, and a later write for the same aid overwrites
     * the earlier value.
     */
    private fun storeCollectStatus(userId: String, aid: String, isCollect: Boolean) {
        val currentUserCollectStatues = collectStatus.getOrPut(userId) { ConcurrentHashMap() }
        currentUserCollectStatues[aid] = isCollect
    }

    /**
     * Shifts the server's collect count by the local change. For example, aweme.isCollected false
     * with cached true and collectCount 10 gives 11, and the reverse gives 9. With no statistics
     * the result is just the delta of 1, -1 or 0. With an empty user id a collected aweme yields
     * the count minus one.
     */
    fun getCollectCountDelta(aweme: Aweme, collectConfig: CollectConfig): Long {
        var deltaCount = 0
        if (!aweme.isCollected && isCollected(aweme, collectConfig)) {
            deltaCount = 1
        } else if (aweme.isCollected && !isCollected(aweme, collectConfig)) {
            deltaCount = -1
        }
        return aweme.statistics?.collectCount?.plus(deltaCount) ?: deltaCount.toLong()
    }

    fun addListener(listener: CollectListener) {
        // Duplicates are ignored, so one listener is notified only once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: CollectListener) {
        // Removing a listener that was never registered does nothing.
        listeners.remove(listener)
    }
}

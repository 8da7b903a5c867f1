/*
 * Runs mix requests for callers on the front thread. It checks connectivity first, runs the
 * network work through AoPool.postTask and hands results back through AoPool.postFront. It also
 * keeps a per-instance map of collect states per mix id, seeded by isCollected and updated by
 * setCollected or a successful collect. A collect request flows from the network check to
 * config.tokenSource, then to CollectRepository, and ends in exactly one of the config callbacks.
 */
package com.bytedance.awemeopen.domain.mix

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.MixCollectParams
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.domain.R
import com.bytedance.awemeopen.domain.base.Response2
import com.bytedance.awemeopen.domain.collect.CollectRepository
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.support.CodeResult
import com.bytedance.awemeopen.infra.util.NetworkUtils

class MixRepository {
    /**
     * Written only by isCollected, setCollected and the postFront collect callback; nothing here
     * removes entries.
     */
    private val collectStates: MutableMap<String, Boolean> = mutableMapOf()

    fun fetchMixDetail(
        context: Context,
        mixId: String,
        callback: (CodeResult<MixResponse2>) -> Unit
    ) {
        // When offline, this fails at once on the caller's thread with code 1, the same code
        // MixApi uses for connection errors.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.invoke(CodeResult.fail(1))
            return
        }
        AoPool.postTask {
            val result = MixApi.fetchDetail(mixId)
            AoPool.postFront {
                callback.invoke(result)
            }
        }
    }

    fun fetchMixAwemes(
        context: Context,
        mixId: String,
        cursor: Int,
        count: Int,
        filter: (List<Aweme>?) -> List<Aweme>?,
        callback: (CodeResult<MixResponse>) -> Unit
    ) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.invoke(CodeResult.fail(1))
            return
        }
        AoPool.postTask {
            val result = MixApi
                .fetchAwemes(mixId, cursor, count)
                .map {
                    // Replaces the parsed list in place, so the callback sees only what filter
                    // returns, which may be null.
                    it.data?.awemeList = filter(it.data?.awemeList)
                    it
                }
            AoPool.postFront {
                callback.invoke(result)
            }
        }
    }

    fun isCollected(mixId: String, isCollect: Boolean): Boolean {
        // The first call for a mix id stores the given value; later calls ignore the argument. For
        // example, isCollected("a", true) gives true, and a following isCollected("a", false)
        // still gives true.
        return collectStates.getOrPut(mixId) { isCollect }
    }

    fun setCollected(mixId: String, isCollect: Boolean) {
        collectStates[mixId] = isCollect
    }

    fun collectMix(
        context: Context,
        mixId: String,
        isCollect: Boolean,
        config: MixRequestConfig
    ) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            config.onFailure?.invoke(context.getString(R.string.network_unavailable))
            return
        }
        config.tokenSource { token ->
            if (token.isNullOrEmpty()) {
                // A null or empty token ends the request here with onUnavailable("") and no
                // network call.
                config.onUnavailable?.invoke("")
            } else {
                // A fresh empty Response2 is always passed, so from this path the last handler in
                // collectRemote always reaches onContinuable.
                collectRemote(
                    token,
                    mixId,
                    isCollect,
                    config,
                    object : Response2 {}
                )
            }
        }
    }

    private fun collectRemote(
        token: String,
        mixId: String,
        isCollect: Boolean,
        config: MixRequestConfig,
        continuable: Response2?
    ) {
        AoPool.postTask {
            // The item type is read on the background thread at the moment the task runs.
            val itemType = MixCollectParams.currentType()
            val result = CollectRepository.collectItem(
                token = token,
                itemType = itemType,
                aid = mixId,
                shouldCollect = isCollect
            )
            AoPool.postFront {
                result.onResultOrLogin(
                    { value ->
                        if (value.isCollect == 0) {
                            // The stored state changes only when the returned isCollect is 0; any
                            // other value leaves it unchanged and reports onUnavailable.
                            collectStates[mixId] = isCollect
                            config.onSuccess?.invoke("")
                        } else {
                            config.onUnavailable?.invoke("")
                        }
                    },
                    { _, _ ->
                        config.onUnavailable?.invoke("")
                    },
                    {
                        // The last handler forwards continuable when one was given and otherwise
                        // falls back to onUnavailable.
                        if (continuable != null) {
                            config.onContinuable?.invoke(continuable)
                        } else {
                            config.onUnavailable?.invoke("")
                        }
                    }
                )
            }
        }
    }
}

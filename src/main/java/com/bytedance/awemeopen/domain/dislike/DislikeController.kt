/*
 * Reports one or several disliked items and delivers the outcome through a DislikeConfig's
 * callbacks. Each public call checks the network, asks tokenSource for a token, and runs the
 * request in an AoPool task. The result handling is then posted with AoPool.postFront, and it
 * chooses the success, failure or continuation callback.
 */
package com.bytedance.awemeopen.domain.dislike

import android.content.Context
import com.bytedance.awemeopen.bizmodels.favorite.FavoriteResponse
import com.bytedance.awemeopen.domain.base.Response2
import com.bytedance.awemeopen.domain.base.repo.ApiResult
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.util.NetworkUtils

internal class DislikeController {
    fun showDislike(context: Context, dislikeModelDm: DislikeModelDm, config: DislikeConfig) {
        // Without network only onNoNetwork runs, and tokenSource is never asked for a token.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            config.onNoNetwork?.invoke()
            return
        }
        // A null or empty token fails with a null exception. The rest runs on whatever thread
        // tokenSource calls back on.
        config.tokenSource { token: String? ->
            if (token.isNullOrEmpty()) {
                config.onFailure?.invoke(null)
            } else {
                // A new empty Response2 goes along so the third result branch can pass it to
                // onContinuable.
                val continuable = object : Response2 {}
                fetchAndShow(context, dislikeModelDm, token, config, continuable)
            }
        }
    }

    fun showDislikes(
        context: Context,
        dislikeModelDms: List<DislikeModelDm>,
        config: DislikeConfig,
    ) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            config.onNoNetwork?.invoke()
            return
        }
        config.tokenSource { token: String? ->
            if (token.isNullOrEmpty()) {
                config.onFailure?.invoke(null)
            } else {
                val continuable = object : Response2 {}
                // The whole list goes to reportDislikes in one call rather than one call per item.
                fetchAndShowList(context, dislikeModelDms, token, config, continuable)
            }
        }
    }

    private fun fetchAndShow(
        context: Context,
        dislikeModelDm: DislikeModelDm,
        token: String,
        config: DislikeConfig,
        continuable: Response2?
    ) {
        // The API call returns its result directly, so it blocks inside the pooled task rather
        // than on the caller's thread.
        AoPool.postTask {
            val repoResult = DislikeApi.instance.reportDislike(context, dislikeModelDm, token)
            handleResult(repoResult, config, continuable)
        }
    }

    private fun fetchAndShowList(
        context: Context,
        dislikeModelDms: List<DislikeModelDm>,
        token: String,
        config: DislikeConfig,
        continuable: Response2?
    ) {
        AoPool.postTask {
            val repoResult = DislikeApi.instance.reportDislikes(context, dislikeModelDms, token)
            handleResult(repoResult, config, continuable)
        }
    }

    private fun handleResult(
        repoResult: ApiResult<FavoriteResponse>,
        config: DislikeConfig,
        continuable: Response2?
    ) {
        AoPool.postFront {
            // onResultOrLogin is given three handlers here: a parsed result, an error with its
            // code, and a third that leads to onContinuable.
            repoResult.onResultOrLogin({ result ->
                if (result.isSaved()) {
                    config.onSuccess?.invoke()
                } else {
                    config.onFailure?.invoke(null)
                }
            },
                { ex: Exception?,
                  code -> config.onFailure?.invoke(ex) },
                {
                    // Both public entry points pass a non-null continuable, so from them this
                    // branch always calls onContinuable.
                    if (continuable != null) {
                        config.onContinuable?.invoke(continuable)
                    } else {
                        config.onFailure?.invoke(null)
                    }
                })
        }
    }
}

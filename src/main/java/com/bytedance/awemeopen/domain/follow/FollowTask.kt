/*
 * Carries one follow or unfollow attempt from a token through to the config callbacks. onToken
 * sends the request through FollowRepository inside an AoPool.postTask block, then handles the
 * ApiResult inside an AoPool.postFront block. A status that matches the direction calls
 * successThen and then onSuccess; anything else calls onFailure. The task is its own Response2, so
 * it can be handed back through onContinue.
 */
package com.bytedance.awemeopen.domain.follow

import android.content.Context
import com.bytedance.awemeopen.domain.base.Response2
import com.bytedance.awemeopen.infra.base.task.AoPool

class FollowTask(
    val context: Context,
    val openId: String,
    val type: Int,
    val follow: Boolean,
    val config: FollowConfig,
    val successThen: (String, Int) -> Unit
) : Response2 {

    // Number of times the task has been handed back through onContinue
    private var stage = 0

    fun onToken(token: String) {
        // Read when onToken is called, so later changes to serverRecord do not affect this
        // request.
        val record = config.serverRecord
        AoPool.postTask {
            val result = FollowRepository.requestFollow(
                context,
                openId,
                token,
                type,
                record?.followFromPre,
                record?.followFromLabel,
                record?.followFromAction
            )

            AoPool.postFront {
                result.onResultOrLogin(
                    { followResult ->
                        if (follow) {
                            // The returned status must match the direction: a follow needs 1, 2 or
                            // 4, and an unfollow needs 0. successThen updates the cache before
                            // onSuccess fires.
                            if (followResult.isFollowed) {
                                successThen(openId, followResult.getFollowStatus())
                                config.onSuccess?.invoke("")
                            } else {
                                config.onFailure?.invoke("", -1)
                            }
                        } else if (followResult.isUnfollowed) {
                            successThen(openId, followResult.getFollowStatus())
                            config.onSuccess?.invoke("")
                        } else {
                            config.onFailure?.invoke("", -1)
                        }
                    },
                    { ex, code ->
                        config.onFailure?.invoke(ex?.message.orEmpty(), code)
                    },
                    {
                        // Only the first login request is passed on; later ones fail
                        if (stage == 0) {
                            // Hands over this same task, with its open id, type and callbacks, as
                            // the Response2 to continue with.
                            config.onContinue?.invoke(this)
                            stage++
                        } else {
                            config.onFailure?.invoke("", -1)
                        }
                    }
                )
            }
        }
    }

}

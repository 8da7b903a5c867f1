/*
 * Tracks follow status for each signed-in user and starts follow and unfollow requests. follow and
 * unfollow first answer from the cache when it already shows the wanted state. Otherwise they
 * check the network, fetch a token through config.tokenSource and hand it to a FollowTask. The
 * task's success callback writes the cache and notifies every registered listener. Status and
 * count reads combine the server values in User with these cached changes.
 */
package com.bytedance.awemeopen.domain.follow

import android.content.Context
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.domain.R
import com.bytedance.awemeopen.infra.util.CountFormatter
import com.bytedance.awemeopen.infra.util.NetworkUtils

class FollowManager {
    private val listeners = mutableListOf<FollowListener>()
    /**
     * The outer key is the id from config.userHolder and the inner key is an open id. Inner maps
     * are only created by a successful follow or unfollow, so a status read before that falls back
     * to the caller's default.
     */
    private val statusCache = mutableMapOf<String, MutableMap<String, Int>>()

    fun addListener(listener: FollowListener) {
        // Duplicate registrations are ignored, so each listener is notified once per change.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: FollowListener) {
        listeners.remove(listener)
    }

    /**
     * Only overwrites an existing per-user map, so with no signed-in user or no earlier successful
     * request for this user the call does nothing. An equal status returns early, so listeners
     * hear only real changes.
     */
    fun updateCachedStatus(openId: String?, status: Int, config: FollowConfig) {
        val user = config.userHolder()
        val id = openId ?: return
        if (user.isEmpty()) return
        val perUser = statusCache[user] ?: return
        val current = perUser[id]
        if (current == status) return
        perUser[id] = status
        listeners.forEach { it.onFollowChanged(id, status) }
    }

    fun getCachedStatus(openId: String, default: Int, config: FollowConfig): Int {
        val user = config.userHolder()
        // With no signed-in user this returns 0 (not following), not the given default.
        if (user.isEmpty()) return 0
        val perUser = statusCache[user]
        return perUser?.get(openId) ?: default
    }

    private fun getOpenId(user: User?): String = user?.openId.orEmpty()

    fun getFollowStatus(user: User?, config: FollowConfig): Int {
        val id = getOpenId(user)
        // The server-side followStatus in User is the fallback when the cache has no entry.
        val def = user?.followStatus ?: 0
        return getCachedStatus(id, def, config)
    }

    /**
     * Statuses 1, 2 and 4 all count as following, and only 4 counts as mutual.
     */
    private fun isFollowing(status: Int) = status == 1 || status == 2 || status == 4
    private fun isUnfollowed(status: Int) = status == 0
    private fun isMutual(status: Int) = status == 4

    fun formatFollowCount(user: User?, config: FollowConfig): String {
        val value = getFollowCount(user, config)
        // Only counts above 99990000 on users flagged isFansCountLimit are capped to a fixed text;
        // all other counts go to CountFormatter.
        return if (value > 99990000 && user?.isFansCountLimit == true) {
            "9999万+"
        } else {
            CountFormatter.format(value)
        }
    }

    fun getFollowCount(user: User?, config: FollowConfig): Long {
        val id = config.userHolder()
        // Adjusts the server count by the locally cached follow change
        val incremental = if (id.isEmpty()) {
            0
        } else {
            val origin = user?.followStatus ?: 0
            val status = getFollowStatus(user, config)
            // Example: fanCount 10 with server status 0 and cached status 1 gives 11. Server
            // status 2 with cached 0 gives 9. Any other origin, such as 3, adds nothing.
            when (origin) {
                0 -> if (isFollowing(status)) 1 else 0
                else -> if (isFollowing(origin) && isUnfollowed(status)) -1 else 0
            }
        }
        // A missing user or fanCount counts as 0.
        return (user?.fanCount?.toLong() ?: 0L) + incremental
    }

    fun unfollow(context: Context, openId: String, default: Int, config: FollowConfig) {
        val user = config.userHolder()
        if (user.isNotEmpty()) {
            // The shortcut only applies once this user has a cache map. Otherwise a request is
            // sent even if default is already 0.
            val perUser = statusCache[user]
            if (perUser != null) {
                val current = perUser[openId] ?: default
                if (isUnfollowed(current)) {
                    // Already unfollowed: reports success without sending a request or calling
                    // listeners.
                    config.onSuccess?.invoke("")
                    return
                }
            }
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            config.onNetworkError?.invoke(context.getString(R.string.network_unavailable))
            return
        }

        // Runs after the server confirms the change. It creates the per-user map on first use and
        // notifies listeners even when the status is unchanged.
        val success: (String, Int) -> Unit = { id, s ->
            val holder = config.userHolder()
            if (!holder.isNullOrEmpty()) statusCache.getOrPut(holder) { mutableMapOf() }[id] = s
            listeners.forEach { it.onFollowChanged(id, s) }
        }

        // Action type 0 with follow false makes the task require an unfollowed result.
        val unfollowContinue = FollowTask(context, openId, 0, false, config, success)
        config.tokenSource { token: String? ->
            if (token.isNullOrEmpty()) {
                // A null or empty token ends the call with onFailure and code -1.
                config.onFailure?.invoke("", -1)
            } else {
                unfollowContinue.onToken(token)
            }
        }
    }

    fun follow(context: Context, openId: String, default: Int, config: FollowConfig) {
        val user = config.userHolder()
        if (user.isNotEmpty()) {
            val perUser = statusCache[user]
            if (perUser != null) {
                val current = perUser[openId] ?: default
                // Any following status, including mutual, counts as already done.
                if (isFollowing(current) || isMutual(current)) {
                    config.onSuccess?.invoke("")
                    return
                }
            }
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            config.onNetworkError?.invoke(context.getString(R.string.network_unavailable))
            return
        }

        val success: (String, Int) -> Unit = { id, s ->
            val holder = config.userHolder()
            if (holder.isNotEmpty()) statusCache.getOrPut(holder) { mutableMapOf() }[id] = s
            listeners.forEach { it.onFollowChanged(id, s) }
        }

        // Action type 1 also makes the request carry the follow-from extras from
        // config.serverRecord.
        val followContinue = FollowTask(context, openId, 1, true, config, success)
        config.tokenSource { token: String? ->
            if (token.isNullOrEmpty()) {
                config.onFailure?.invoke("", -1)
            } else {
                followContinue.onToken(token)
            }
        }
    }
}

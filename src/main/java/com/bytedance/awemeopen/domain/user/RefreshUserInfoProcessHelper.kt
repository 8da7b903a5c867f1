/*
 * Merges concurrent user-info refresh requests. Each caller's callback is queued in a shared set,
 * and a caller starts a refresh only when none is running. The refresh reads the stored access
 * token and fails at once if the token or the openId is missing. It uses the host-provided
 * nickname when there is one and otherwise asks UserInfoDomain to fetch the profile. On
 * completion, success or error, the in-progress flag is reset and the queued set is drained, so
 * callbacks added in the meantime get the same result.
 */
package com.bytedance.awemeopen.domain.user

import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.bizmodels.user.AuthInfo
import com.bytedance.awemeopen.bizmodels.user.ProfileCallback
import com.bytedance.awemeopen.bizmodels.user.UserInfo2
import com.bytedance.awemeopen.bizmodels.user.UserInfoCallback
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.log.AoLog

internal class RefreshUserInfoProcessHelper(private val userInfoDomain: UserInfoDomain) {
    companion object {
        val TAG: String = "RefreshUserInfoProcessHelper"
    }

    /**
     * Volatile so that a reset made on the thread that runs the completion callback is seen by
     * later callers of refresh2.
     */
    @Volatile
    private var isRefreshing = false
    /**
     * Guarded by this instance's lock. Being a HashSet, it invokes the same callback object once
     * even if it was registered twice, and a null entry is kept but skipped when the callbacks
     * run.
     */
    private val pendingCallbacks = HashSet<UserInfoCallback?>()

    fun refresh2(callback: UserInfoCallback?) {
        // 添加回调
        AoLog.info(TAG, "refresh(),addAutoLoginCallbacks()")
        addCallback(callback)
        // 刷新是异步方法。刷新结果，统一在addCallback中回调
        if (isRefreshing) {
            AoLog.info(
                TAG,
                "refresh(),isRefreshing=true,return,but callback will been invoked after last refresh finished!"
            )
            return
        }
        // isRefreshing所以，只有一次自动登录进行中。
        isRefreshing = true
        AoLog.info(TAG, "refresh(),isRefreshing=true")

        // Every exit path, the synchronous early failures below and the asynchronous fetch, goes
        // through this wrapper, so the flag is always reset and the queue is always drained in the
        // same way.
        val tempCallback = object : UserInfoCallback {
            override fun onSuccess(data: UserInfo2) {
                // The flag is reset before pending callbacks are taken, so a later caller starts a new refresh.
                isRefreshing = false
                invokeSuccessAndClear(data)
                AoLog.info(TAG, "refresh(),dispatchAutoLoginCallbacksSuccessAndClear()")
            }

            override fun onError(e: Exception?) {
                isRefreshing = false
                invokeFailureAndClear(e)
                AoLog.info(TAG, "refresh(),dispatchAutoLoginCallbacksFailAndClear()")
            }
        }

        val accessTokenInfo = userInfoDomain.getAccessTokenInfo()
        // Early failures call tempCallback synchronously, so the drain includes the callback this
        // same call queued above.
        if (accessTokenInfo == null) {
            var log = "refresh(),accessTokenInfo is null"
            log += ",direct invoke callback fail,return"
            AoLog.info(TAG, log)
            tempCallback.onError(Exception("refresh(),accessTokenInfo is null"))
            return
        }
        // Null and empty strings are treated alike for both the token and the openId.
        if (accessTokenInfo.accessToken == null ||
            accessTokenInfo.accessToken == "" ||
            accessTokenInfo.openId == null ||
            accessTokenInfo.openId == ""
        ) {
            var log = "refresh(),accessTokenInfo is not null,"
            log += "but accessToken is empty || openId is empty,auto login failed!"
            log += ",direct invoke callback fail,return"
            AoLog.info(TAG, log)
            tempCallback.onError(Exception("refresh(),accessTokenInfo is not null,but accessToken is empty || openId is empty,auto login failed!"))
            return
        }
        AoLog.info(TAG, "refresh(),autoLoginFetchUserInfoByAccessToken()")
        fetchUserInfoByAccessToken2(accessTokenInfo, tempCallback)
    }

    private fun fetchUserInfoByAccessToken2(
        accessTokenInfo: com.bytedance.awemeopen.bizmodels.user.AuthInfo,
        callback: UserInfoCallback?
    ) {
        // A non-empty nickname from the host skips the network fetch, and the result then carries
        // only the nickname.
        if (!accessTokenInfo.nickName.isNullOrEmpty()) {
            AoLog.info(TAG, "fetchUserInfoByAccessToken(),host provide ,direct invoke callback success")
            val userInfo = UserInfo2(accessTokenInfo.nickName)
            if (callback != null) {
                callback.onSuccess(userInfo)
            }
        } else {
            AoLog.info(TAG, "fetchUserInfoByAccessToken(),host no ,invoke userInfoSource to get")
            // Otherwise the profile is fetched asynchronously, and FetchUserInfoCallback maps its
            // three outcomes onto the wrapper callback.
            userInfoDomain.fetchUserInfo(
                ApplicationHolder.getApplication(),
                accessTokenInfo.accessToken,
                FetchUserInfoCallback(callback)
            )
        }
    }

    /**
     * Adapts ProfileCallback to UserInfoCallback: success yields the nickname plus the avatar
     * thumb, and both onError and onStart end up as onError.
     */
    class FetchUserInfoCallback(private val callback: UserInfoCallback?) :
        ProfileCallback {
        override fun onSuccess(user: User) {
            AoLog.info(
                TAG,
                "autoLoginFetchUserInfoByAccessToken(),userInfoSource callback==success,save login info"
            )
            if (callback != null) {
                callback.onSuccess(UserInfo2(user.nickname, user.avatarThumb))
            }
        }

        override fun onError(e: Exception?) {
            AoLog.info(
                TAG,
                "autoLoginFetchUserInfoByAccessToken(),userInfoSource callback==fail"
            )
            callback?.onError(e)
        }

        /**
         * UserInfoDomain.fetchUserInfo calls onStart for the need-login response, so here it is
         * reported as a tokenInvalid error.
         */
        override fun onStart() {
            AoLog.info(
                TAG,
                "autoLoginFetchUserInfoByAccessToken(),userInfoSource callback==tokenInvalid"
            )
            callback?.onError(RuntimeException("tokenInvalid"))
        }
    }

    /**
     * Takes the same lock as the drain methods, so an add cannot interleave with their
     * copy-and-clear.
     */
    private fun addCallback(callback: UserInfoCallback?) {
        synchronized(this) {
            pendingCallbacks.add(callback)
        }
    }

    /**
     * The set is copied and emptied under the lock and the copy is then run, so each registered
     * callback fires once per refresh.
     */
    private fun invokeSuccessAndClear(data: UserInfo2) {
        val callbacks = synchronized(this) {
            val snapshot = pendingCallbacks.toList()
            pendingCallbacks.clear()
            snapshot
        }
        callbacks.forEach { it -> it?.onSuccess(data) }
    }

    /**
     * Same copy-and-clear as the success path. The callbacks run outside the lock, so one that
     * calls refresh2 again can queue itself without blocking.
     */
    private fun invokeFailureAndClear(e: Exception?) {
        val callbacks = synchronized(this) {
            val snapshot = pendingCallbacks.toList()
            pendingCallbacks.clear()
            snapshot
        }
        callbacks.forEach { it -> it?.onError(e) }
    }

}

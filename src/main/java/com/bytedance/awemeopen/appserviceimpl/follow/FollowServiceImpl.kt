/*
 * Adapts the AuthorController interface onto a lazily created follow domain object, turning aweme
 * and openId queries into cached-status lookups and follow actions. Each call builds a fresh
 * FollowConfig whose userHolder lambda reads the current session's openId from AccountService2
 * when it runs, so status checks follow whoever is logged in. Follow actions go through
 * buildFollowRequest, which wires token fetching, login continuation and result callbacks back to
 * the caller's AuthorActionListener. Listeners registered here are passed straight to the domain,
 * which holds them.
 */
package com.bytedance.awemeopen.appserviceimpl.follow

import android.content.Context
import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.appserviceimpl.login.LoginResultHandler
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.bizmodels.user.LoginErrorCallback
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.author.AuthorActionListener
import com.bytedance.awemeopen.common.author.AuthorController
import com.bytedance.awemeopen.common.author.AuthorFollowCallback
import com.bytedance.awemeopen.common.author.AuthorStats
import com.bytedance.awemeopen.domain.follow.FollowConfig
import com.bytedance.awemeopen.domain.follow.FollowManager as FollowDomain
import com.bytedance.awemeopen.domain.follow.FollowExtraParams
import com.bytedance.awemeopen.domain.follow.FollowListener
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

class FollowServiceImpl : AuthorController {
    /**
     * Created on first use and shared by every call on this instance, so registered listeners and
     * cached statuses last as long as the service does.
     */
    private val followDomain by lazy { FollowDomain() }


    /**
     * True only when the domain reports status 1 or 2; any other code, for example 0 or 4, gives
     * false.
     */
    override fun isFollowable(aweme: Aweme): Boolean =
        followStatus(aweme).let { status ->
            status == 1 || status == 2
        }

    override fun isFollowable(aweme: Aweme, status: Int): Boolean =
        followStatus(aweme) == status

    /**
     * With relation 2 only status 2 passes; any other relation falls back to isFollowable, which
     * accepts 1 or 2.
     */
    override fun checkCommentPermission(aweme: Aweme, relation: Int): Boolean =
        if (relation == 2) followStatus(aweme) == 2 else isFollowable(aweme)

    override fun isFollowed(openId: String, status: Int): Boolean =
        followDomain.getCachedStatus(
            openId,
            status,
            buildDefaultRequest(ApplicationHolder.application)).let { result ->
            result == 1 || result == 2
        }

    /**
     * Uses the same cached lookup as isFollowed but is true only for result 4, so for a given
     * result the two never both return true.
     */
    override fun tryFollow(openId: String, status: Int): Boolean =
        followDomain.getCachedStatus(
            openId,
            status,
            buildDefaultRequest(ApplicationHolder.application)) == 4

    fun followStatus(aweme: Aweme): Int =
        followDomain.getFollowStatus(
            aweme.author,
            buildDefaultRequest(ApplicationHolder.application))

    override fun resolveFollowStatus(openId: String, status: Int): Int =
        followDomain.getCachedStatus(
                openId,
                status,
                buildDefaultRequest(ApplicationHolder.application))

    override fun getFollowerCountText(user: User): String =
        followDomain.formatFollowCount(user, buildDefaultRequest(ApplicationHolder.application))

    override fun addFollowCallback(listener: AuthorFollowCallback) {
        // The callback must also implement FollowListener, or the cast throws ClassCastException;
        // removeFollowCallback has the same requirement.
        followDomain.addListener(listener as FollowListener)
    }

    override fun removeFollowCallback(listener: AuthorFollowCallback) {
        followDomain.removeListener(listener as FollowListener)
    }

    override fun setFollowStatus(openId: String, status: Int) {
        followDomain.updateCachedStatus(openId, status, buildDefaultRequest(ApplicationHolder.application))
    }

    override fun loadAuthor(
        context: Context,
        openId: String,
        status: Int,
        loginExtra: LoginSession?, // loginExtra为null则不请求登录
        callback: AuthorActionListener
    ) {
        // Passes the request to the domain's unfollow and builds it with null stats, so no
        // serverRecord is attached.
        followDomain.unfollow(
            context,
            openId,
            status,
            buildFollowRequest(context, openId, null, loginExtra, callback)
        )
    }

    override fun loadAuthorWithStats(
        context: Context,
        openId: String,
        status: Int,
        extra: AuthorStats,
        loginExtra: LoginSession?, // loginExtra为null则不请求登录
        callback: AuthorActionListener
    ) {
        // A match with the session's openId reports -888 to the callback and skips the domain
        // call; with no session userOpenId is null and never matches.
        val userOpenId = ServiceManager2.instance.getService(AccountService2::class.java).getSession()?.openId
        if (openId == userOpenId) {
            callback.onPageChanged(-888)
        } else {
            followDomain.follow(
                context,
                openId,
                status,
                buildFollowRequest(context, openId, extra, loginExtra, callback)
            )
        }
    }

    override fun onRelease() {
    }

    private fun buildDefaultRequest(context: Context): FollowConfig {
        val req = FollowConfig()
        // The domain calls this when it needs the user; with no session it yields an empty string
        // instead of null.
        req.userHolder = {ServiceManager2.instance.getService(AccountService2::class.java).getSession()?.openId?: ""}
        return req
    }

    private fun buildFollowRequest(context: Context,
                                   openId: String,
                                   extra: AuthorStats?,
                                   loginConfig: LoginSession?, // loginConfig为null则不请求登录
                                   callback: AuthorActionListener): FollowConfig {
        val followConfig = FollowConfig()
        followConfig.userHolder = {ServiceManager2.instance.getService(AccountService2::class.java).getSession()?.openId?: ""}
        // 调用业务方提供的登录接口，如果没有登录则弹起登录页
        followConfig.tokenSource = { tokenCallback ->
            if (loginConfig?.activity==null) {
                val authFromLocal = ServiceManager2.instance.getService(AccountService2::class.java).getSession()?.accessToken
                tokenCallback(authFromLocal)
            } else {
                ServiceManager2.instance.getService(AccountService2::class.java).fetchToken(loginConfig){
                    // A null or empty token hides the listener's UI, but tokenCallback is still
                    // invoked afterwards, so the domain always receives an answer.
                    if (it == null || it.accessToken.isEmpty()) {
                        callback.onHide()
                    }
                    tokenCallback(it?.accessToken)
                }
            }
        }
        // Without an activity the caller gets code 100; otherwise the UI is hidden and a token
        // update is started, which reports 101 only through its error callback.
        followConfig.onContinue = LoginResultHandler(loginConfig) {
            if (loginConfig?.activity == null) {
                callback.onPageChanged(100)
            } else {
                val session = ServiceManager2.instance.getService(AccountService2::class.java).getSession();
                callback.onHide()
                ServiceManager2.instance.getService(AccountService2::class.java).updateToken(loginConfig, object : LoginErrorCallback {
                    override fun onError(e: Exception?) {
                        callback.onPageChanged(101)
                    }
                })
            }
        }
        followConfig.onSuccess = {
            callback.onAuthorOpenIdChanged(openId)
        }
        // The message is dropped and only the error code reaches the listener.
        followConfig.onFailure = { msg: String, errCode: Int ->
            callback.onPageChanged(errCode)
        }
        followConfig.onNetworkError = {
            callback.onShow()
        }
        if (extra != null) {
            val followCount = extra.followCount
            val fansCount = extra.fansCount
            val likeCount = extra.likeCount
            // serverRecord is set only if at least one count is present; stats with all three
            // counts null leave it unset.
            if (followCount != null || fansCount != null || likeCount != null) {
                followConfig.serverRecord = FollowExtraParams(followCount, fansCount, likeCount)
            }
        }
        return followConfig;
    }
}

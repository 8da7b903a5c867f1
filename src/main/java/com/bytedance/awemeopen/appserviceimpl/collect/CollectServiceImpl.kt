/*
 * Handles collecting: adding, removing and listing collected awemes, plus collect state and count
 * checks, all by forwarding to one lazily created CollectDomain. Each call builds a fresh config
 * object that carries lambdas and function references, not values. So the current user's openId is
 * read only when the domain invokes userHolder, and it becomes an empty string when there is no
 * session. Add and remove share one config builder, which adds a token source and a login-result
 * handler. Count and state checks get a config holding only the user lambda.
 */
package com.bytedance.awemeopen.appserviceimpl.collect

import android.content.Context
import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.appserviceimpl.login.LoginResultHandler
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.LoginErrorCallback
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.account.AccountService2 as IAccountService2
import com.bytedance.awemeopen.common.collect.CollectCallback as ICollectCallback
import com.bytedance.awemeopen.common.collect.CollectService as ICollectService
import com.bytedance.awemeopen.domain.collect.CollectConfig
import com.bytedance.awemeopen.domain.collect.CollectDomain
import com.bytedance.awemeopen.domain.collect.CollectListener
import com.bytedance.awemeopen.domain.collect.CollectRepository
import com.bytedance.awemeopen.domain.collect.list.CollectCallback
import com.bytedance.awemeopen.domain.collect.list.CollectListConfig
import com.bytedance.awemeopen.domain.collect.list.CollectListParams
import com.bytedance.awemeopen.infra.support.CodeResult

class CollectServiceImpl : ICollectService {
    private val tag = "CollectService"

    /**
     * Created on first use and then shared by every method here, so registered listeners and all
     * collect calls reach the same domain instance; Kotlin's default lazy initialisation is
     * synchronized.
     */
    private val collectDomain: CollectDomain by lazy {
        CollectDomain()
    }

    override fun loadCollects(context: Context, listParams: CollectListParams, callback: CollectCallback) {
        collectDomain.fetchCollectList(context, listParams, buildListTask(context, callback))
    }

    /**
     * userHolder is a lambda, so a login or logout between building this config and using it is
     * still seen; with no session it yields "" rather than null.
     */
    private fun buildListTask(context: Context, callback: CollectCallback): CollectListConfig {
        return CollectListConfig().apply {
            userHolder = { ServiceManager2.getService(IAccountService2::class.java).getSession()?.openId ?: "" }
            this.callback = callback
            // A function reference is passed, not a loaded result, so the domain decides when the
            // repository is queried.
            collectRepo = CollectRepository::listCollectItems
        }
    }

    /**
     * Differs from removeCollect only in the domain method called; both get the same config from
     * buildCollectTask.
     */
    override fun addCollect(
            context: Context,
            aweme: Aweme,
            action: Int,
            loginConfig: LoginSession?,
            callback: (CodeResult<String>) -> Unit
    ) {
        collectDomain.collectAweme(
            context,
            aweme,
            action,
            buildCollectTask(context, loginConfig, callback)
        )
    }

    override fun removeCollect(
            context: Context,
            aweme: Aweme,
            action: Int,
            loginConfig: LoginSession?,
            callback: (CodeResult<String>) -> Unit
    ) {
        collectDomain.uncollectAweme(
            context,
            aweme,
            action,
            buildCollectTask(context, loginConfig, callback)
        )
    }

    private fun buildCollectTask(
        context: Context,
        loginConfig: LoginSession?,
        callback: (CodeResult<String>) -> Unit
    ): CollectConfig {
        return CollectConfig(context).apply {
            userHolder = { ServiceManager2.getService(IAccountService2::class.java).getSession()?.openId ?: "" }
            resultCallback = callback
            // With no loginConfig or no activity in it, the current session (possibly null) is
            // handed back at once; otherwise the account service's fetchToken is asked for it with
            // loginConfig, and its result is forwarded.
            tokenSource = { tokenCallback ->
                if (loginConfig?.activity == null) {
                    tokenCallback.invoke(ServiceManager2.getService(IAccountService2::class.java).getSession())
                } else {
                    ServiceManager2.getService(IAccountService2::class.java)
                        .fetchToken(loginConfig) { token -> tokenCallback.invoke(token) }
                }
            }
            // The lambda ignores isLogin. Without an activity the caller gets fail(104) directly;
            // with one, updateToken is started, and the caller hears fail(105) only if onError
            // fires.
            continuableCallback = LoginResultHandler(loginConfig) { isLogin ->
                if (loginConfig?.activity == null) {
                    callback.invoke(CodeResult.fail(104))
                } else {
                    ServiceManager2.getService(IAccountService2::class.java).updateToken(
                        loginConfig,
                        object : LoginErrorCallback {
                            override fun onError(e: Exception?) {
                                callback.invoke(CodeResult.fail(105))
                            }
                        })
                }
            }
            // Both adding and removing use collectItem; the domain method chosen above is the only
            // difference.
            collectRepo = CollectRepository::collectItem
        }
    }

    /**
     * Only the user is supplied: no callback, token source or repository, which is all the
     * synchronous checks below need.
     */
    private fun buildCountTask(context: Context): CollectConfig {
        return CollectConfig(context).apply {
            userHolder = { ServiceManager2.getService(IAccountService2::class.java).getSession()?.openId ?: "" }
        }
    }

    override fun isCollected(context: Context, aweme: Aweme): Boolean {
        return collectDomain.isCollected(aweme, buildCountTask(context))
    }

    /**
     * Returns the domain's delta for this aweme as is, with no change here.
     */
    override fun getCollectCount(context: Context, aweme: Aweme): Long {
        return collectDomain.getCollectCountDelta(aweme, buildCountTask(context))
    }

    override fun registerCollectCallback(listener: ICollectCallback) {
        // The listener must also implement CollectListener; any other ICollectCallback makes this
        // cast throw ClassCastException.
        collectDomain.addListener(listener as CollectListener)
    }

    override fun unregisterCollectCallback(listener: ICollectCallback) {
        collectDomain.removeListener(listener as CollectListener)
    }
}

/*
 * Shows the dislike flow by passing each model to a lazily created domain controller as an item
 * holding the author open id and aid. It also passes a config of callbacks. The config's
 * tokenSource gives an access token, either from the stored session or by fetching one through the
 * login session when it carries an activity. onContinuable, wrapped in a LoginResultHandler,
 * either starts a token update or reports a not-logged-in error. Network, failure and success
 * outcomes go straight to the listener's onFinish, onError and onDone. Both show overloads share
 * the same domain instance.
 */
package com.bytedance.awemeopen.appserviceimpl.dislike

import android.content.Context
import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.appserviceimpl.login.LoginResultHandler
import com.bytedance.awemeopen.bizmodels.user.LoginErrorCallback
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.core.dislike.DislikeController
import com.bytedance.awemeopen.common.core.dislike.DislikeListener
import com.bytedance.awemeopen.common.core.dislike.DislikeModel
import com.bytedance.awemeopen.domain.dislike.DislikeConfig
import com.bytedance.awemeopen.domain.dislike.DislikeController as DislikeDomain
import com.bytedance.awemeopen.domain.dislike.DislikeModelDm as DislikeItem

class DislikeServiceImpl : DislikeController {

    /**
     * Built on the first show call, then reused for every later call on this instance.
     */
    private val domain by lazy { DislikeDomain() }

    /**
     * Adds nothing beyond the inherited release; the domain object is left as it is.
     */
    override fun release() {
        super.release()
    }

    override fun show(
        context: Context,
        dislikeModel: DislikeModel,
        loginConfig: LoginSession?,
        callback: DislikeListener
    ) {
        domain.showDislike(
            context,
            DislikeItem(dislikeModel.authorOpenId, dislikeModel.aid),
            DislikeConfig().apply {
                // A token is fetched only when auto login is required and loginConfig holds an
                // activity. Otherwise, including when loginConfig is null, the current session's
                // token is passed on, and that is null when getSession returns null.
                tokenSource = { tokenCallback ->
                    if (dislikeModel.requireAutoLogin) {
                        if (loginConfig?.activity == null) {
                            val sessionTokenInfo =
                                ServiceManager2.instance.getService(AccountService2::class.java).getSession()
                            tokenCallback.invoke(sessionTokenInfo?.accessToken)
                        } else {
                            ServiceManager2.instance.getService(AccountService2::class.java)
                                .fetchToken(loginConfig) { authInfo ->
                                    // No usable token came back, so a login is about to be requested
                                    if (authInfo == null || authInfo.accessToken.isEmpty()) {
                                        // This early onStart happens only in the single-model
                                        // overload.
                                        callback.onStart()
                                    }
                                    tokenCallback.invoke(authInfo?.accessToken)
                                }
                        }
                    } else {
                        val sessionTokenInfo =
                            ServiceManager2.instance.getService(AccountService2::class.java).getSession()
                        tokenCallback.invoke(sessionTokenInfo?.accessToken)
                    }
                }
                // The lambda parameter c is unused. The outcome depends only on requireAutoLogin
                // and whether loginConfig is non-null.
                onContinuable = LoginResultHandler(loginConfig) { c ->
                    if (dislikeModel.requireAutoLogin && loginConfig != null) {
                        // The listener hears onStart before the token update begins. Of
                        // updateToken's results, only errors are sent on here.
                        callback.onStart()
                        ServiceManager2.instance.getService(AccountService2::class.java)
                            .updateToken(loginConfig, object : LoginErrorCallback {
                                // The login error is forwarded to the listener.
                                override fun onError(e: Exception?) {
                                    callback.onError(e)
                                }
                            })
                    } else {
                        // Without auto login, or with no login session, the action ends as an
                        // error instead of a login prompt.
                        callback.onError(Exception("user not login"))
                    }
                }
                // Having no network ends the flow through onFinish, not onError.
                onNoNetwork = callback::onFinish
                onFailure = callback::onError
                onSuccess = callback::onDone
            })
    }

    override fun show(
        context: Context,
        dislikeModels: List<DislikeModel>,
        loginConfig: LoginSession?,
        callback: DislikeListener
    ) {
        domain.showDislikes(
            context,
            dislikeModels.map {
                // Items keep the order of the input list; each holds only author open id and aid.
                DislikeItem(it.authorOpenId, it.aid)
            },
            DislikeConfig().apply {
                tokenSource = { tokenCallback ->
                    if (dislikeModels.isNotEmpty() && dislikeModels[0].requireAutoLogin) {
                        if (loginConfig?.activity == null) {
                            val sessionTokenInfo =
                                ServiceManager2.instance.getService(AccountService2::class.java).getSession()
                            tokenCallback.invoke(sessionTokenInfo?.accessToken)
                        } else {
                            // Unlike the single-model overload, this fetch never calls onStart,
                            // even when no token comes back.
                            ServiceManager2.instance.getService(AccountService2::class.java).fetchToken(loginConfig) {
                                tokenCallback.invoke(it?.accessToken)
                            }
                        }
                    } else {
                        val sessionTokenInfo =
                            ServiceManager2.instance.getService(AccountService2::class.java).getSession()
                        tokenCallback.invoke(sessionTokenInfo?.accessToken)
                    }
                }
                onContinuable = LoginResultHandler(loginConfig) { c ->
                    if (dislikeModels.isNotEmpty() && dislikeModels[0].requireAutoLogin && loginConfig != null) {
                        callback.onStart()
                        ServiceManager2.instance.getService(AccountService2::class.java)
                            .updateToken(loginConfig, object : LoginErrorCallback {
                                // The login error is passed on to the listener.
                                override fun onError(e: Exception?) {
                                    callback.onError(e)
                                }
                            })
                    } else {
                        callback.onError(Exception("user not login"))
                    }
                }
                // Outcomes map to the listener exactly as in the single-model overload.
                onNoNetwork = callback::onFinish
                onFailure = callback::onError
                onSuccess = callback::onDone
            }
        )
    }
}

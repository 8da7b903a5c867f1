/*
 * Serves mix detail, paged awemes and collect state by delegating to one lazily created mix domain
 * object. Paging adds a filter that keeps only awemes the feed action handler accepts. Changing
 * collect state builds a request config whose token source and result callbacks connect the domain
 * to the account service and the caller's MixActions. The login-specific steps run only when a
 * LoginSession with an activity is supplied.
 */
package com.bytedance.awemeopen.appserviceimpl.mix

import android.app.Activity
import android.content.Context
import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.appserviceimpl.login.LoginResultHandler
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.AuthInfo
import com.bytedance.awemeopen.bizmodels.user.LoginErrorCallback
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.common.mix.MixController
import com.bytedance.awemeopen.domain.base.Response2
import com.bytedance.awemeopen.domain.mix.MixActions
import com.bytedance.awemeopen.domain.mix.MixRepository as MixDomain
import com.bytedance.awemeopen.domain.mix.MixRequestConfig
import com.bytedance.awemeopen.domain.mix.MixResponse
import com.bytedance.awemeopen.domain.mix.MixResponse2
import com.bytedance.awemeopen.infra.support.CodeResult

class MixService : MixController {

    override fun getMixDetail(
        context: Context,
        mixId: String,
        callback: (CodeResult<MixResponse2>) -> Unit,
    ) {
        mixDomain.fetchMixDetail(context, mixId, callback)
    }

    override fun getMixPage(
        context: Context,
        mixId: String,
        cursor: Int,
        count: Int,
        callback: (CodeResult<MixResponse>) -> Unit,
    ) {

        mixDomain.fetchMixAwemes(context, mixId, cursor, count,
            // Only awemes accepted by the feed action service are kept
            filter = { awemes: List<Aweme>? ->
                awemes?.filter {
                    ServiceManager2.getService(FeedActionHandler::class.java)
                        .canFollow(it)
                }
            },
            callback
        )
    }

    override fun isMixCollected(mixId: String, lastValue: Boolean): Boolean {
        return mixDomain.isCollected(mixId, lastValue)
    }

    override fun changeCollectState(
        activity: Activity,
        mixId: String,
        lastValue: Boolean,
        config: LoginSession?,
        callback: MixActions,
    ) {
        mixDomain.collectMix(activity, mixId, lastValue, MixRequestConfig(activity).apply {
            // Supplies the access token for the request. Without a session activity, the current
            // session's token is passed on at once and may be null. Otherwise the account service
            // fetches a token for the session and passes it on.
            tokenSource = { block ->
                if (config?.activity == null) {
                    block.invoke(
                        ServiceManager2.getService(AccountService2::class.java)
                            .getSession()?.accessToken
                    )
                } else {
                    ServiceManager2.getService(AccountService2::class.java)
                        .fetchToken(config) { authSession: AuthInfo? ->
                            block.invoke(
                                authSession?.accessToken
                            )
                        }
                }
            }
            // Without a session activity, the caller only gets onError(null). With one, onStart is
            // signalled and the account service refreshes the token, forwarding its errors to the
            // caller.
            onContinuable = LoginResultHandler(config) { response: Response2 ->
                if (config?.activity == null) {
                    callback.onError(null)
                } else {
                    callback.onStart()
                    ServiceManager2.getService(AccountService2::class.java)
                        .updateToken(config, object : LoginErrorCallback {
                            override fun onError(e: Exception?) {
                                callback.onError(e)
                            }
                        })
                }
            }
            // Domain outcomes map to caller callbacks: success goes to onDone, unavailable to
            // onError with no exception, and failure to onFinish.
            onSuccess = {
                callback.onDone()
            }
            onUnavailable = {
                callback.onError(null)
            }
            onFailure = {
                callback.onFinish()
            }
        })
    }

    /**
     * Stores lastValue for this mixId in the same domain instance that isMixCollected reads.
     */
    override fun initCollectState(mixId: String, lastValue: Boolean) {
        mixDomain.setCollected(mixId, lastValue)
    }

    /**
     * Created on first use and then reused, so every method here works on one domain instance.
     */
    private val mixDomain: MixDomain by lazy {
        MixDomain()
    }
}

/*
 * Adapts the FeatureHost digg operations onto one lazily created YoungDiggDomain. Each Aweme is
 * converted into a DiggRecord. For digg and undigg, the Context is wrapped in a DiggConfig whose
 * callbacks forward domain events to the caller's DiggListener. Observers register on the same
 * domain instance that handles digg calls. Tokens come from AccountService2: either the current
 * session is used or, when the LoginSession carries an activity, a token is fetched.
 */
package com.bytedance.awemeopen.appserviceimpl.young.digg

import android.content.Context
import android.widget.Toast
import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.appserviceimpl.login.LoginResultHandler
import com.bytedance.awemeopen.bizmodels.digg.DiggWorkingMode
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.LoginErrorCallback
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.core.digg.DiggListener
import com.bytedance.awemeopen.common.core.digg.DiggObserver
import com.bytedance.awemeopen.common.feature.FeatureHost
import com.bytedance.awemeopen.domain.digg.DiggConfig
import com.bytedance.awemeopen.domain.digg.DiggRecord
import com.bytedance.awemeopen.domain.young.digg.YoungDiggDomain

class YoungDiggProxy : FeatureHost {

    /**
     * Created on first access, then shared by every call on this proxy, including the working mode
     * and observer registration.
     */
    private val diggDomain: YoungDiggDomain by lazy { YoungDiggDomain() }

    override fun setWorkingMode(mode: DiggWorkingMode) {
        diggDomain.workingMode = mode
    }

    override fun digg(
        context: Context,
        aweme: Aweme,
        loginConfig: LoginSession?,
        callback: DiggListener
    ) {
        diggDomain.digg(aweme.toDiggParams(), context.createDiggRequest(aweme.aid, loginConfig, callback))
    }

    override fun undigg(
        context: Context,
        aweme: Aweme,
        loginConfig: LoginSession?,
        callback: DiggListener
    ) {
        diggDomain.undigg(aweme.toDiggParams(), context.createDiggRequest(aweme.aid, loginConfig, callback))
    }

    override fun isDigged(context: Context, aweme: Aweme) = diggDomain.isDigged(context, aweme.toDiggParams())

    override fun getDiggCount(context: Context, aweme: Aweme) = diggDomain.getAdjustedDiggCount(context, aweme.toDiggParams())

    /**
     * Copies fields as named onto the record, with fallbacks when data is missing: no statistics
     * gives timestamp 0L, no status gives statusCode 0, and no author gives errorTips null and
     * retryCount 0.
     */
    private fun Aweme.toDiggParams(): DiggRecord {
        return DiggRecord(aid, diggStatus).also {
            it.errorTips = author?.openId
            it.statusCode = status?.statusCode ?: 0
            it.retryCount = author?.followStatus ?: 0
            it.timestamp = statistics?.diggCount ?: 0L
        }
    }

    override fun addObserver(listener: DiggObserver) {
        diggDomain.addListener(listener)
    }

    override fun removeObserver(listener: DiggObserver) {
        diggDomain.removeListener(listener)
    }

    override fun onRelease() {

    }

    private fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    private fun Context.createDiggRequest(aid: String, loginConfig: LoginSession?, callback: DiggListener): DiggConfig {
        return DiggConfig(this).apply {
            // With no activity in the login session, the listener is only stopped. With one, the
            // listener is destroyed first and a token update is requested, and the listener is
            // stopped only if that update reports an error.
            onError = LoginResultHandler(loginConfig) {
                if (loginConfig?.activity == null) {
                    callback.onStop()
                } else {
                    callback.onDestroy()
                    ServiceManager2.instance.getService(
                            AccountService2::class.java).updateToken(loginConfig, object : LoginErrorCallback {
                        override fun onError(throwable: Exception?) {
                            callback.onStop()
                        }
                    }
                            )

                }
            }
            // Uses the aid passed to createDiggRequest, not any value supplied by the domain
            // callback.
            onLogId = { callback.onAidChanged(aid) }
            onMessage = { callback.onStop() }
            onDiggType = { callback.onStart() }
            onCommentId = { showToast(this@createDiggRequest, it) }
            // The lambda parameter shadows the outer aid, so the toast shows whatever string the
            // domain passes in.
            onAwemeId = { aid ->
                showToast(this@createDiggRequest, aid)
            }
            // The session-only path answers synchronously. The fetch path answers asynchronously,
            // and it still passes a null or empty-token result on to onResult after destroying the
            // listener.
            tokenSource = { onResult ->
                if (loginConfig?.activity == null) {
                    onResult.invoke(ServiceManager2.instance.getService(AccountService2::class.java).getSession())
                } else {
                    ServiceManager2.instance.getService(
                            AccountService2::class.java).fetchToken(loginConfig) {
                        if (it == null || it.accessToken.isEmpty()) {
                            // 点赞的时候进行了授权，如果授权失败就直接释放
                            callback.onDestroy()
                        }
                        onResult(it)
                    }
                }
            }
            // Reads the open id again on every invocation, giving an empty string when there is no
            // session; this is the same lookup OpenIdProvider performs.
            userHolder = object : () -> String {
                override fun invoke(): String {
                    return ServiceManager2.instance.getService(AccountService2::class.java).getSession()?.openId ?: ""
                }
            }
        }
    }

}

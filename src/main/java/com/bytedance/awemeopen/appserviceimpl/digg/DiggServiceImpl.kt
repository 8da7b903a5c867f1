/*
 * Connects the digg controller interface to a lazily built DiggDomain. Each call turns an Aweme
 * into a DiggRecord and pairs it with a DiggConfig of callbacks. For digg and undigg, the config's
 * hooks forward domain events to the caller's DiggListener and show toasts. They also obtain a
 * session from AccountService2, either directly or by fetching a token when the LoginSession
 * carries an activity. Queries for digg state and count get a config that only supplies the
 * current user's openId, and observers pass straight through to the domain.
 */
package com.bytedance.awemeopen.appserviceimpl.digg

import android.content.Context
import android.widget.Toast
import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.appserviceimpl.login.LoginResultHandler
import com.bytedance.awemeopen.bizmodels.digg.DiggWorkingMode
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.LoginErrorCallback
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.core.digg.DiggController
import com.bytedance.awemeopen.common.core.digg.DiggListener
import com.bytedance.awemeopen.common.core.digg.DiggObserver
import com.bytedance.awemeopen.domain.digg.DiggConfig
import com.bytedance.awemeopen.domain.digg.DiggDomain
import com.bytedance.awemeopen.domain.digg.DiggEventListener
import com.bytedance.awemeopen.domain.digg.DiggRecord

class DiggServiceImpl : DiggController {

    /**
     * Created on first use, so setWorkingMode, the queries and the observer calls all act on the
     * same DiggDomain for the life of this object.
     */
    private val diggDomain: DiggDomain by lazy {
        DiggDomain()
    }

    fun initialize() {
    }

    override fun onRelease() {
        super.release()
    }

    override fun setWorkingMode(mode: DiggWorkingMode) {
        diggDomain.setWorkingMode(mode)
    }

    override fun digg(
        context: Context, aweme: Aweme, loginConfig: LoginSession?, callback: DiggListener
    ) {
        diggDomain.digg(
            this.buildDiggParams(aweme), createDiggTask(
                context = context,
                aid = aweme.getAid(),
                loginConfig = loginConfig,
                callback = callback
            )
        )
    }

    override fun undigg(
        context: Context, aweme: Aweme, loginConfig: LoginSession?, callback: DiggListener
    ) {
        diggDomain.cancelDigg(
            this.buildDiggParams(aweme), createDiggTask(
                context = context,
                aid = aweme.getAid(),
                loginConfig = loginConfig,
                callback = callback
            )
        )
    }

    override fun isDigged(context: Context, aweme: Aweme): Boolean {
        return diggDomain.isDigged(
            context,
            this.buildDiggParams(aweme),
            this.createEmptyDiggTask(context)
        )
    }

    override fun getDiggCount(context: Context, aweme: Aweme): Long {
        return diggDomain.getDiggCount(
            context,
            this.buildDiggParams(aweme),
            this.createEmptyDiggTask(context)
        )
    }

    /**
     * Missing parts of the Aweme fall back to zero or null, so a record is always built. For
     * example, an Aweme with no statistics gives timestamp 0L.
     */
    private fun buildDiggParams(aweme: Aweme): DiggRecord {
        return DiggRecord(aweme.getAid(), aweme.getDiggStatus()).apply {
            errorTips = aweme.getAuthor()?.openId
            statusCode = aweme.getStatus()?.statusCode ?: 0
            retryCount = aweme.getAuthor()?.followStatus ?: 0
            timestamp = aweme.getStatistics()?.diggCount ?: 0L
        }
    }

    override fun addObserver(listener: DiggObserver) {
        // The observer must also implement DiggEventListener, or the cast throws
        // ClassCastException before the domain is touched.
        diggDomain.addListener(listener as DiggEventListener)
    }

    override fun removeObserver(listener: DiggObserver) {
        diggDomain.removeListener(listener as DiggEventListener)
    }

    private fun showToast(context: Context, content: String) {
        context.run {
            Toast.makeText(
                this, content, Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun createDiggTask(
        context: Context, aid: String, loginConfig: LoginSession?, callback: DiggListener
    ): DiggConfig {
        return DiggConfig(context).apply {
            // On an error result the handler first marks the session handled. With no activity the
            // listener just stops. Otherwise the listener is told to destroy and a token update
            // starts, which stops the listener only if it reports an error.
            this.onError = (LoginResultHandler(loginConfig, incomeCall = {
                if (loginConfig?.activity == null) {
                    callback.onStop()
                } else {
                    callback.onDestroy()
                    ServiceManager2.instance.getService(AccountService2::class.java)
                        .updateToken(loginConfig, object : LoginErrorCallback {
                            override fun onError(e: Exception?) {
                                callback.onStop()
                            }
                        })
                }
            }))
            this.onLogId = {
                callback.onAidChanged(aid)
            }
            this.onMessage = {
                callback.onStop()
            }
            this.onDiggType = {
                callback.onStart()
            }
            // Both string hooks show their text as a long toast on the context the task was built
            // with.
            this.onCommentId = {
                showToast(context, it)
            }
            this.onAwemeId = {
                showToast(context, it)
            }
            // Without an activity, the stored session is handed back at once, possibly null. With
            // one, a token fetch runs, and a null session or empty access token also destroys the
            // listener; the session is passed on either way.
            this.tokenSource = { tokenCallback ->
                if (loginConfig?.activity == null) {
                    tokenCallback(
                        ServiceManager2.instance.getService(
                            AccountService2::class.java
                        ).getSession()
                    )
                } else {
                    ServiceManager2.instance.getService(AccountService2::class.java)
                        .fetchToken(loginConfig) { session ->
                            if (session == null || session.accessToken.isEmpty()) {
                                callback.onDestroy()
                            }
                            tokenCallback(session)
                        }
                }
            }
            // Read on each call, so a login made after the task was built is seen. With no session
            // this yields an empty string.
            this.userHolder = {
                ServiceManager2.instance.getService(AccountService2::class.java).getSession()
                    ?.openId ?: ""
            }
        }
    }

    private fun createEmptyDiggTask(context: Context): DiggConfig {
        return DiggConfig(context).apply {
            this.userHolder = {
                ServiceManager2.instance.getService(AccountService2::class.java).getSession()
                    ?.openId ?: ""
            }
        }
    }
}

/*
 * Singleton facade over login and profile state that hands token and session work to helpers built
 * on LoginHelper. It keeps the last logged-in openId in shared preferences and compares it on each
 * account change. When the openId changes, registered listeners get the old and new openId on the
 * pool one millisecond later. Profile fetches run as a pool task, and the result is posted back
 * with postFront and sent through ApiResult's three-way dispatch, which on success also records
 * the openId and the cached user.
 */
package com.bytedance.awemeopen.domain.user

import android.content.Context
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.bizmodels.user.AuthInfo
import com.bytedance.awemeopen.bizmodels.user.LoginErrorCallback
import com.bytedance.awemeopen.bizmodels.user.LoginHostProvider
import com.bytedance.awemeopen.bizmodels.user.LoginSession
import com.bytedance.awemeopen.bizmodels.user.ProfileCallback
import com.bytedance.awemeopen.bizmodels.user.UserInfo2
import com.bytedance.awemeopen.bizmodels.user.UserInfoCallback
import com.bytedance.awemeopen.domain.user.login.LoginHelper
import com.bytedance.awemeopen.domain.user.login.ManualLoginHandler
import com.bytedance.awemeopen.domain.user.login.SilentRefreshHelper
import com.bytedance.awemeopen.domain.user.login.VerifyHelper
import com.bytedance.awemeopen.infra.base.b.SharedPrefs
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.user.serviceapi.AoAccessTokenResult as AccessTokenResult

internal object UserInfoDomain {

    /**
     * Holds only the last logged-in openId under a single key, where an empty string means no user
     * is recorded.
     */
    private val preferences = SharedPrefs.getPreferences(name = "user_login_confirm_info")

    /**
     * Set by a successful profile fetch and cleared by clearLastLoginUser.
     */
    private var currentUser: User? = null

    /**
     * Receives this object, so the helper reads tokens through getAccessTokenInfo and fetches
     * through fetchUserInfo.
     */
    private val refreshHelper = RefreshUserInfoProcessHelper(this)
    private val loginDomain = SilentRefreshHelper(LoginHelper)
    private val autoLoginDomain = ManualLoginHandler(LoginHelper)
    private val loginConfigDomain = VerifyHelper(LoginHelper)

    /**
     * Listeners receive the previous openId and then the new one, with an empty string meaning no
     * user. Adding the same lambda twice keeps only one entry.
     */
    private val loginListeners = HashSet<(String, String) -> Unit>()

    /**
     * Example: stored "a" and new openId "b" gives listeners ("a", "b") and saves "b". A null
     * result compares as "", and a repeated "a" notifies no one.
     */
    private val userChangeListener: (String, AccessTokenResult?) -> Unit =  { _, accessTokenResult ->
        val newOpenId = accessTokenResult?.openId ?: ""
        val currentOpenId = readLastLoginOpenId()
        if (currentOpenId != newOpenId) {
            // Both values are captured now, so the delayed notification carries them even though
            // the preference is overwritten on the next line.
            AoPool.postDelayed({ loginListeners.forEach { it(currentOpenId, newOpenId) } }, 1)
            saveLastLoginOpenId(newOpenId)
        }
    }

    /**
     * Runs on first access to this object, after the property initializers, so userChangeListener
     * is already set when it is registered.
     */
    init {
        LoginHelper.addLoginListener({ clearLastLoginUser() })
        LoginHelper.addAccountChangeListener(userChangeListener)
    }

    fun isLoggedIn(): Boolean {
        return LoginHelper.isLoggedIn()
    }

    fun getAccessTokenInfo(): AuthInfo? {
        return LoginHelper.getUserInfo()?.toAccessTokenResult()
    }

    fun applyLoginState(lp: LoginHostProvider? = null) {
        LoginSession.setHostProvider(lp)
    }

    fun loginWithConfig(loginConfig: LoginSession, callback: (AuthInfo?) -> Unit) {
        loginConfigDomain.getVerifiedLoginInfo(loginConfig, callback)
    }

    /**
     * When loginConfig.handled is set, this first tries to refresh the host token, and if that
     * reports an error LoginFailureCallback clears the state and falls back to manual login.
     * Otherwise it goes straight to manual login. The caller's callback sees only errors from the
     * manual login.
     */
    fun loginWithCallback(loginConfig: LoginSession, callback: LoginErrorCallback? = null) {
        val autoLoginInvoke = { autoLoginDomain.login(loginConfig, object : LoginErrorCallback {
            override fun onError(e: Exception?) {
                callback?.onError(e)
            }
        }) }
        if(loginConfig.handled) {
            loginDomain.refreshHostAccessToken(LoginFailureCallback(callback, loginConfig, autoLoginInvoke))
        }else {
            autoLoginInvoke()
        }
    }

    fun addLoginCallback(callback: LoginErrorCallback?) {
        loginDomain.refreshHostAccessToken(callback)
    }

    fun addLoginListener(listener: (String, String) -> Unit) {
        loginListeners.add(listener)
    }

    fun removeLoginListener(listener: (String, String) -> Unit) {
        loginListeners.remove(listener)
    }

    private fun readLastLoginOpenId(): String {
        return preferences.getString("last_login_user_openid", "") ?: ""
    }

    private fun saveLastLoginOpenId(openId: String) {
        preferences.edit().putString("last_login_user_openid", openId).apply()
    }

    fun refreshUserInfo(
        callback: UserInfoCallback?
    ) {
        refreshHelper.refresh2(AutoLoginForwardCallback(callback))
    }

    /**
     * 清理上次登录的用户信息
     */
    fun clearLastLoginUser() {
        val currentOpenId = readLastLoginOpenId()
        // Does nothing when no openId is stored, so repeated calls notify listeners only once.
        if (currentOpenId.isNotEmpty()) {
            AoPool.postDelayed({ loginListeners.forEach { it(currentOpenId, "") }}, 1)
            saveLastLoginOpenId("")
            currentUser = null
        }
    }

    /**
     * 获取自己的主页信息
     *
     * @param accessToken 授权码
     */
    fun fetchUserInfo(
        context: Context,
        accessToken: String,
        callback: ProfileCallback
    ) {
        // The fetch runs on a pool task, and its result is handled after postFront.
        AoPool.postTask {
            val result = UserInfoFetcher.fetchUserInfo(context, accessToken)
            AoPool.postFront {
                // The need-login response (errNo 12001) reaches the caller as onStart, not as
                // onError.
                result.dispatch(
                    success = { userInfo ->
                        if (userInfo.user?.openId.isNullOrEmpty()) {
                            callback.onError(Exception("openId is empty"))
                        } else {
                            saveLastLoginOpenId(userInfo.user?.openId ?: "")
                            currentUser = userInfo.user
                            // The !! holds because the check above passes only when the user and
                            // its openId are non-null.
                            callback.onSuccess(userInfo.user!!)
                        }
                    },
                    fail = { error, _ ->
                        callback.onError(error)
                    },
                    needLogin = {
                        callback.onStart()
                    }
                )
            }
        }
    }


    /**
     * Ignores the error value and never calls callback itself: it clears loginDomain state for
     * loginConfig and then runs the fallback login.
     */
    class LoginFailureCallback(
        private val callback: LoginErrorCallback?,
        private val loginConfig: LoginSession,
        private val function: () -> Unit,
    ) : LoginErrorCallback {

        override fun onError(e: Exception?) {
            loginDomain.forceClear(loginConfig)
            function()
        }

    }

    /**
     * Forwards both outcomes as they are and does nothing when the wrapped callback is null.
     */
    class AutoLoginForwardCallback(private val callback: UserInfoCallback?) : UserInfoCallback{
        override fun onSuccess(data: UserInfo2) {
            callback?.onSuccess(data)
        }

        override fun onError(e: Exception?) {
            callback?.onError(e)
        }

    }
}

/*
 * Per-login context whose handlers and callbacks come from a process-wide host provider registered
 * through the companion. The provider must be set before a session is built, because the handler
 * fields are read at construction. A null activity leaves all of them null.
 */
package com.bytedance.awemeopen.bizmodels.user

class LoginSession(
    val activity: android.app.Activity?,
    val loginSource: String,
    val extraData: Map<String, String>? = null
) {
    companion object {
        private var hostProvider: LoginHostProvider? = null

        fun setHostProvider(provider: LoginHostProvider?) {
            this.hostProvider = provider
        }
    }

    val loginHandler = activity?.let { hostProvider?.loginHandler }
    val thirdPartyHandler = activity?.let { hostProvider?.thirdPartyHandler }
    val authHandler = activity?.let { hostProvider?.authHandler }
    private val onLoginSuccess = activity?.let { hostProvider?.loginSuccessCallback }
    val onLoginError = activity?.let { hostProvider?.loginErrorCallback }

    var handled = false

    /** Set when the stored session had no token and was logged out before this login. */
    var callback = false
}

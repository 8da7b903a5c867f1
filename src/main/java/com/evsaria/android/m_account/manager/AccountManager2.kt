package com.evsaria.android.m_account.manager

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.evsaria.android.i_account.AccountRouter
import com.evsaria.android.i_account.callback.IAccountChangeListener
import com.evsaria.android.i_account.callback.ILoginActionListener
import com.evsaria.android.i_account.callback.LoginAction
import com.evsaria.android.i_account.popup.PopUpProvider
import com.evsaria.android.m_account.model.UserAccount
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the signed-in account (kept in preferences across starts), the platform keys, the last login
 * method, and tells the account-change and login-action listeners. Reached both as
 * `AccountManager2.instance.x()` and as `AccountManager2.x()`.
 */
object AccountManager2 {

    @JvmField
    val instance: AccountManager2 = this

    private const val PREFS = "account_manager"
    private const val KEY_ACCOUNT = "current_account"
    private const val KEY_LAST_LOGIN_METHOD = "last_login_method"
    private const val KEY_LAST_LOGIN_MOBILE = "last_login_mobile"

    private val mainHandler = Handler(Looper.getMainLooper())
    private var prefs: SharedPreferences? = null
    private var currentAccount: UserAccount? = null
    private val accountListeners = CopyOnWriteArrayList<IAccountChangeListener>()
    private val loginActionListeners = CopyOnWriteArrayList<ILoginActionListener>()
    private var popUpProvider: PopUpProvider? = null
    private var loginSchema: String = AccountRouter.LOGIN
    private var backupLoginRoutes = JSONObject()
    private var inBackground = false

    private var wxAppId = ""
    private var wxPlatformId = ""
    private var qqClientId = ""
    private var qqPlatformId = ""
    private var dyClientKey = ""
    private var dyPlatformId = ""

    /** Loads the account saved by the last session. */
    fun initialize(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val saved = prefs?.getString(KEY_ACCOUNT, null)
        if (!saved.isNullOrEmpty()) {
            currentAccount = try {
                UserAccount.fromJson(JSONObject(saved))
            } catch (e: Exception) {
                null
            }
        }
    }

    fun setPopUpProvider(provider: PopUpProvider) {
        popUpProvider = provider
    }

    fun getPopUpProvider(): PopUpProvider? = popUpProvider

    fun setWxAppId(id: String) { wxAppId = id }
    fun getWxAppId(): String = wxAppId
    fun setWxPlatformId(id: String) { wxPlatformId = id }
    fun getWxPlatformId(): String = wxPlatformId
    fun setQqClientId(id: String) { qqClientId = id }
    fun getQqClientId(): String = qqClientId
    fun setQqPlatformId(id: String) { qqPlatformId = id }
    fun getQqPlatformId(): String = qqPlatformId
    fun setDyClientKey(key: String) { dyClientKey = key }
    fun getDyClientKey(): String = dyClientKey
    fun setDyPlatformId(id: String) { dyPlatformId = id }
    fun getDyPlatformId(): String = dyPlatformId

    /** The signed-in account; null or an account with userId 0 when nobody is signed in. */
    fun getCurrentAccount(): UserAccount? = currentAccount

    fun isLogin(): Boolean = (currentAccount?.userId ?: 0L) > 0L

    /**
     * Replaces the current account, saves it and tells the listeners the (new) user id.
     * checkIn: whether the account came from a check-in refresh (listeners are told in both cases).
     */
    @JvmOverloads
    fun updateAccount(account: UserAccount?, checkIn: Boolean = false) {
        currentAccount = account
        persist()
        notifyAccountChanged()
    }

    /** Saves a freshly signed-in account (same as updateAccount). */
    fun saveAccount(account: UserAccount?) {
        updateAccount(account)
    }

    /** Tells the account-change listeners the current user id (on the main thread). */
    fun notifyAccountChanged() {
        // A platform added to an account being read (no current account yet) saves nothing.
        if (currentAccount != null) {
            persist()
        }
        val userId = currentAccount?.userId ?: 0L
        runOnMain { accountListeners.forEach { it.onAccountChange(userId) } }
    }

    fun registerAccountChangeListener(listener: IAccountChangeListener, notifyCurrent: Boolean) {
        if (!accountListeners.contains(listener)) {
            accountListeners.add(listener)
        }
        if (notifyCurrent) {
            listener.onAccountChange(currentAccount?.userId ?: 0L)
        }
    }

    fun unregisterAccountChangeListener(listener: IAccountChangeListener) {
        accountListeners.remove(listener)
    }

    fun registerLoginActionListener(listener: ILoginActionListener) {
        if (!loginActionListeners.contains(listener)) {
            loginActionListeners.add(listener)
        }
    }

    fun unregisterLoginActionListener(listener: ILoginActionListener) {
        loginActionListeners.remove(listener)
    }

    /** Tells the login-action listeners what the login page did. */
    fun notifyLoginAction(action: LoginAction) {
        runOnMain { loginActionListeners.forEach { it.onLoginAction(action) } }
    }

    /**
     * The route of the login page: the carrier's one-key page when it can sign in (SecurityPhoneManager), else the
     * one the check-in config names, else //user/login.
     */
    fun getLoginSchema(): String =
            if (SecurityPhoneManager.isCarrierOneKeyLoginOn()) SecurityPhoneManager.ONE_KEY_LOGIN_ROUTE else loginSchema

    /**
     * Takes the account part of the check-in answer: "login_schema" (the login page route) and
     * "backup_login_routes" (per login method, the page to fall back to).
     */
    fun checkInConfig(config: JSONObject?) {
        config ?: return
        val schema = config.optString("login_schema")
        if (schema.isNotEmpty()) {
            loginSchema = schema
        }
        config.optJSONObject("backup_login_routes")?.let { backupLoginRoutes = it }
    }

    /** The page to fall back to when login by method cannot go on (the login page when none is set). */
    fun getBackupLoginRoute(method: String): String =
            backupLoginRoutes.optString(method).ifEmpty { loginSchema }

    fun getLastLoginMethod(): String = prefs?.getString(KEY_LAST_LOGIN_METHOD, "") ?: ""

    fun setLastLoginMethod(method: String) {
        prefs?.edit()?.putString(KEY_LAST_LOGIN_METHOD, method)?.apply()
    }

    fun saveLoginMethod(method: String) {
        setLastLoginMethod(method)
    }

    fun getLastLoginMobile(): String = prefs?.getString(KEY_LAST_LOGIN_MOBILE, "") ?: ""

    fun setLastLoginMobile(mobile: String) {
        prefs?.edit()?.putString(KEY_LAST_LOGIN_MOBILE, mobile)?.apply()
    }

    /** Forgets the signed-in account locally (a third-party bind/login that was abandoned). */
    fun clearLoginState() {
        if (isLogin()) {
            updateAccount(UserAccount().apply {
                userId = 0L
                sessionKey = ""
            })
        }
    }

    /** After a logout: the saved account goes. */
    fun onLogoutCleanup() {
        prefs?.edit()?.remove(KEY_ACCOUNT)?.apply()
    }

    fun onAppStart() {
        inBackground = false
    }

    fun onAppQuit() {
        persist()
    }

    fun onBackgroundSwitch(background: Boolean) {
        inBackground = background
        if (background) {
            persist()
        }
    }

    fun isInBackground(): Boolean = inBackground

    private fun persist() {
        val p = prefs ?: return
        val account = currentAccount
        if (account == null || account.userId <= 0L) {
            p.edit().remove(KEY_ACCOUNT).apply()
            return
        }
        val json = JSONObject()
        json.put("user_id", account.userId)
        json.put("session_key", account.sessionKey ?: "")
        json.put("mobile", account.mobile ?: "")
        json.put("sec_user_id", account.secUserId ?: "")
        val connects = JSONArray()
        account.connectedPlatforms.forEach { connects.put(JSONObject().put("platform", it)) }
        json.put("connects", connects)
        p.edit().putString(KEY_ACCOUNT, json.toString()).apply()
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}

/*
 * Implements the account service as a single object whose methods mostly forward to
 * AccountManager2, SecurityPhoneManager, SessionManager, BytedCertHelper and TTTokenManager. init
 * must run before the rest: it stores the Context that the logout, phone-info, settings and
 * session-expiry code read later, sets the platform keys before anything reads them, and releases
 * the listeners queued by setAccountInitListener. Logout runs as a chain: logout keeps the result
 * callback, CheckInHelper.checkOut calls LogoutTask, LogoutTask sends the request through the
 * shared logoutCallback, and a successful response passes through IShortPlayService.logout before
 * handleLogoutSuccess resets the account. Most methods first call PatchProxy.proxy with their own
 * number and return early, with its result where they return a value, when isSupported is true.
 */
package com.evsaria.android.m_account

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.RouteIntent
import com.bytedance.router.SmartRouter
import com.bytedance.router.interceptor.IInterceptor
import com.bytedance.sdk.account.api.call.AbsApiCall
import com.bytedance.sdk.account.api.call.a
import com.bytedance.sdk.account.api.f
import com.bytedance.sdk.account.impl.BDAccountDelegateInner
import com.bytedance.sdk.account.platform.weixin.WeixinServiceIniter
import com.ss.android.account.TTAccountInit
import com.ss.android.socialbase.basenetwork.HttpService
import com.ss.android.socialbase.basenetwork.model.HttpHeader
import com.ss.android.token.TTTokenManager
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_account.popup.PopUpProvider
import com.evsaria.android.i_account.auth.AuthResultCallback
import com.evsaria.android.i_account.auth.LoginListener
import com.evsaria.android.i_account.auth.LoginStateCallback
import com.evsaria.android.i_account.bean.AuthResult
import com.evsaria.android.i_account.bean.BytedCertParams
import com.evsaria.android.i_account.callback.IAccountChangeListener
import com.evsaria.android.i_account.callback.ILoginActionListener
import com.evsaria.android.i_account.callback.IModelResultCallback
import com.evsaria.android.i_sharecontroller.constants.ShareConfig
import com.evsaria.android.m_account.R
import com.evsaria.android.m_account.manager.AccountManager2
import com.evsaria.android.m_account.manager.AgreementTextBuilder
import com.evsaria.android.m_account.manager.BindMobileDialogManager
import com.evsaria.android.m_account.manager.SecurityPhoneManager
import com.evsaria.android.m_account.manager.SessionManager
import com.evsaria.android.m_account.model.UserAccount
import com.evsaria.android.m_account.turing.TuringAccountConfig
import com.evsaria.android.m_account.utils.AccountEventLogger
import com.evsaria.android.m_account.utils.BytedCertHelper
import com.evsaria.android.m_account.utils.ThirdAuthManager
import com.evsaria.android.m_account.view.login.LoginActivity
import com.evsaria.android.m_account.view.third.DYAuthorizeActivity
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.social.base.settings.listener.ServerSettingListener
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.SimpleCallback
import com.evsaria.android.superb.wxapi.WXApiManager
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.CheckInHelper
import org.json.JSONObject

/**
 * 登录对外接口
 *
 * 如果使用kotlin, 可以通过 accountService.inst 获得实例.
 * 否则可以使用 accountService.getInst() 获得实例.
 *
 */
@SuppressLint("StaticFieldLeak", "CI_StaticFieldLeak", "CI_ByteDanceKotlinRules_Static_Names")
object AccountService : IAccountService {

    /**
     * Passed as the redirect argument to every PatchProxy.proxy call made by this object; each
     * nested class has its own copy in its companion object.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    val inst: AccountService
        @JvmStatic get() = this

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread; sessionExpire uses
     * it to show its toast from whatever thread reports the expiry.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Holds the callback from the most recent logout call; LogoutCallback, handleLogoutSuccess and
     * handleLogoutFail read it when the response arrives, and a later logout call replaces it.
     */
    private var moduleResultCallback: IModelResultCallback? = null
    /**
     * Written inside the accountInitListener lock in init, so a listener cannot be queued after
     * the queue has been drained.
     */
    private var hasInitialized = false  //是否已经初始化

    /**
     * 登录模块初始化完成前注册的监听，初始化完成后统一回调并清空。
     */
    private var accountInitListener = HashSet<LoginListener>()
    /**
     * Checking hasInitialized and adding to the set under one lock, the same lock init uses to
     * drain the set, means each listener is either queued before the drain or called right away
     * here, never lost. Because the queue is a HashSet, registering the same listener twice before
     * init gives one onAuthFinished call. Registering it twice after init gives two calls.
     */
    override fun setAccountInitListener(listener: LoginListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 12301).isSupported) {
            return
        }

        synchronized(accountInitListener) {
            if (!hasInitialized) {
                accountInitListener.add(listener)
                return
            }
        }
        listener.onAuthFinished()
    }


    /**
     * Copies every entry with a non-empty key from TTTokenManager.addRequestHeader(url) into the
     * caller's map, replacing any value already stored under that key. A null map from the token
     * manager leaves headers unchanged.
     */
    override fun addRequestHeader(url: String?, headers: HashMap<String, String>) {
        if (PatchProxy.proxy(arrayOf(url, headers), this, changeQuickRedirect, false, 12323).isSupported) {
            return
        }

        val map = TTTokenManager.addRequestHeader(url)
        map?.let {
            for (entry in it.entries) {
                if (!TextUtils.isEmpty(entry.key)) {
                    headers[entry.key] = entry.value
                }
            }
        }
    }

    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException, which
     * makes init a precondition for requestPhoneInfo, successful logouts, ServerSettingUpdater and
     * SessionExpireRunnable.
     */
    lateinit var context: Context

    /**
     * 初始化账号服务，同步调用。
     * @param depend 弹窗接口提供者
     */
    override fun init(context: Context, depend: PopUpProvider) {
        // A second init call returns here because hasInitialized is already true, so the context,
        // providers and SDK setup are applied once.
        if (PatchProxy.proxy(arrayOf(context, depend), this, changeQuickRedirect, false, 12332).isSupported || hasInitialized) {
            return
        }
        this.context = context

        // The pop-up provider and platform keys are set before AccountManager2.initialize, and the
        // keys must be in place before the getDyClientKey and getWxAppId reads a few lines below.
        AccountManager2.instance.setPopUpProvider(depend)
        setPlatformKey(ShareConfig.wechatAppId, ShareConfig.wechatPlatformAppId,
                ShareConfig.QQClientId, ShareConfig.QQPlatformAppId,
                ShareConfig.douYinClentKey, ShareConfig.douYinPlatfromId)

        AccountManager2.instance.initialize(context)

        TTAccountInit.init(TuringAccountConfig(context))
        HttpService.getInstance().clearNetworkApiCache()
        SessionManager.instance.init(context)

        // ServerSettingUpdater removes itself after its first callback, so only the first settings
        // update after init reaches the account settings.
        SettingService.getInstance().registerServerSettingsUpdateListener(ServerSettingUpdater())

        com.bytedance.sdk.account.platform.a.c.a(this.context,
                com.bytedance.sdk.account.platform.douyin.c(AccountManager2.instance.getDyClientKey()))
        com.bytedance.sdk.account.platform.a.c.a(this.context, WeixinServiceIniter(AccountManager2.instance.getWxAppId()))
        initInMainThread()

        // Marks the module initialized and takes a snapshot of the queued listeners in one locked
        // step. The listeners are then called outside the lock, so a listener that calls
        // setAccountInitListener again does not block on this lock.
        val pendingListeners = synchronized(accountInitListener) {
            hasInitialized = true
            val copy = ArrayList(accountInitListener)
            accountInitListener.clear()
            copy
        }
        // The queued listeners are handed to AppUtils.runOnThread instead of being called inline.
        AppUtils.runOnThread {
            pendingListeners.forEach{
                it.onAuthFinished()
            }
        }

        BytedCertHelper.instance.init()

    }

    /**
     * 主线程可以做的初始化
     */
    private fun initInMainThread() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12304).isSupported) {
            return
        }

        // The interceptor is added through AppUtils.runOnUiThread, so it may be registered after
        // init has already returned.
        AppUtils.runOnUiThread { SmartRouter.addInterceptor(BindPhoneInterceptor()) }
    }

    /**
     * 设置三方平台 Key
     */
    private fun setPlatformKey(wxkey: String, wxPlatfromId: String, qqKey: String, qqPlatfromId: String, dykey: String, dyPlatfromId: String) {
        if (PatchProxy.proxy(arrayOf(wxkey, wxPlatfromId, qqKey, qqPlatfromId, dykey, dyPlatfromId), this, changeQuickRedirect, false, 12337).isSupported) {
            return
        }

        // These six values are stored on AccountManager2, which later supplies them to the
        // third-party SDK setup in init through its getters.
        AccountManager2.instance.setWxAppId(wxkey)
        AccountManager2.instance.setWxPlatformId(wxPlatfromId)
        AccountManager2.instance.setQqClientId(qqKey)
        AccountManager2.instance.setQqPlatformId(qqPlatfromId)
        AccountManager2.instance.setDyClientKey(dykey)
        AccountManager2.instance.setDyPlatformId(dyPlatfromId)
    }

    override fun logout(callback: IModelResultCallback?) {
        if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, 12342).isSupported) {
            return
        }

        // Stored before the request starts because the response handlers report through this field
        // rather than through a parameter.
        moduleResultCallback = callback
        val accountApi = com.bytedance.sdk.account.impl.c.a()

        // The request is not sent here: LogoutTask sends it only when CheckInHelper reports that
        // check-out is done, whatever its success flag is.
        CheckInHelper.checkOut(LogoutTask(accountApi))
    }

    /**
     * 判断用户是否绑定手机号
     */
    override fun hasBindMobile(): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12330)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }

        // Returns false both when there is no current account and when its mobile is null or
        // empty.
        val account = AccountManager2.instance.getCurrentAccount()
        return !TextUtils.isEmpty(account?.mobile)
    }

    override fun bindMobile(activity: Activity, source: String, enterFrom: String) {
        if (PatchProxy.proxy(arrayOf(activity, source, enterFrom), this, changeQuickRedirect, false, 12310).isSupported) {
            return
        }

        // Opens the bind-phone route that SecurityPhoneManager returns, passing enter_from and
        // source as route parameters.
        SmartRouter.buildRoute(activity, SecurityPhoneManager.instance.getBindPhonePath())
                .withParam("enter_from", enterFrom)
                .withParam("source", source)
                .open()
    }

    override fun tryShowBindMobileDialog(popupId: Long, delay: Boolean, cancelable: Boolean, logParams: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(popupId, delay, cancelable, logParams), this, changeQuickRedirect, false, 12325).isSupported) {
            return
        }

        // A null logParams is replaced with an empty Bundle, so the dialog manager always receives
        // a non-null bundle.
        BindMobileDialogManager.instance.show(popupId, delay, cancelable, logParams ?: Bundle())
    }



    /**
     * The event is logged first so that it records the uid of the account being logged out;
     * updateAccount then replaces that account with one whose userId is 0 and whose sessionKey
     * comes from response.a(). After the callback and cleanup, the remembered enter_from and
     * source are cleared, so lastLoginEnterFrom returns an empty string until they are set again.
     * Finally the quick-login data is requested again using the stored context.
     */
    private fun handleLogoutSuccess(response: a) {
        if (PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 12305).isSupported) {
            return
        }

        AccountEventLogger.instance.logEvent(mutableMapOf<String, Any>().apply {
            put("status", "success")
            put("uid", AccountManager2.instance.getCurrentAccount()?.userId ?: 0L)
        })
        AccountManager2.instance.updateAccount(UserAccount().apply {
            userId = 0
            sessionKey = response.a()
        })

        val resultCallback = moduleResultCallback
        if (resultCallback != null) {
            resultCallback.onResult(ModelResult.getSuccess("", ""))
        }

        AccountManager2.instance.onLogoutCleanup()
        AccountEventLogger.instance.setLastEnterFrom("")
        AccountEventLogger.instance.setLastSource("")

        //登出后,重新发起抖音快速登录所需数据接口
        requestDyQuickLoginInfo(context)
    }

    /**
     * Does not touch the current account, so the user stays logged in; the logged uid is therefore
     * still the current one.
     */
    private fun handleLogoutFail(response: a) {
        if (PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 12334).isSupported) {
            return
        }

        val resultCallback = moduleResultCallback
        if (resultCallback != null) {
            // Reports the response's error code and message to the logout caller.
            resultCallback.onResult(ModelResult.getError<Any>(response.error, response.errorMsg, Any()))
        }

        AccountEventLogger.instance.logEvent(mutableMapOf<String, Any>().apply {
            put("status", "fail")
            put("error_code", response.error)
            put("fail_info", response.errorMsg ?: "")
            put("uid", AccountManager2.instance.getCurrentAccount()?.userId ?: 0L)
        })
    }

    override fun onAppStart() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12333).isSupported) {
            return
        }

        AccountManager2.instance.onAppStart()
    }

    override fun onAppQuit() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12306).isSupported) {
            return
        }

        AccountManager2.instance.onAppQuit()
    }

    override fun onAppBackgroundSwitch(background: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(background), this, changeQuickRedirect, false, 12318).isSupported) {
            return
        }

        AccountManager2.instance.onBackgroundSwitch(background)
    }

    /**
     * Clears the account by passing null, unlike clearCurrentUser, which stores an empty
     * UserAccount. It then posts the shared toast runnable, so each expiry report queues one toast
     * on the main thread.
     */
    override fun sessionExpire(urlPath: String, headers: List<HttpHeader>?) {
        if (PatchProxy.proxy(arrayOf(urlPath, headers), this, changeQuickRedirect, false, 12320).isSupported) {
            return
        }

        SessionManager.instance.onSessionExpire(urlPath, headers)
        AccountManager2.instance.updateAccount(null)
        mainHandler.post(SessionExpireRunnable.SESSION_EXPIRE_TASK)
    }

    /**
     * Replaces the account with a UserAccount whose userId is 0 and sessionKey is empty, without
     * sending any request or cleanup.
     */
    override fun clearCurrentUser() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12316).isSupported) {
            return
        }

        AccountManager2.instance.updateAccount(UserAccount().apply {
            userId = 0L
            sessionKey = ""
        })
    }


    /**
     * Equivalent to the two-argument overload with notifyCurrent set to true.
     */
    override fun registerAccountChangeListener(listener: IAccountChangeListener): Unit {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 12339).isSupported) {
            return
        }
        AccountManager2.instance.registerAccountChangeListener(listener, true)
    }


    override fun registerAccountChangeListener(listener: IAccountChangeListener, notifyCurrent: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(listener, notifyCurrent), this, changeQuickRedirect, false, 12319).isSupported) {
            return
        }

        AccountManager2.instance.registerAccountChangeListener(listener, notifyCurrent)
    }

    override fun unregisterAccountChangeListener(listener: IAccountChangeListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 12307).isSupported) {
            return
        }

        AccountManager2.instance.unregisterAccountChangeListener(listener)
    }

    override fun registerLoginActionListener(listener: ILoginActionListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 12309).isSupported) {
            return
        }

        AccountManager2.instance.registerLoginActionListener(listener)
    }

    override fun unregisterLoginActionListener(listener: ILoginActionListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 12329).isSupported) {
            return
        }
        AccountManager2.instance.unregisterLoginActionListener(listener)
    }

    override fun startLoginActivity(context: Context, enterFrom: String, source: String) {

        if (PatchProxy.proxy(arrayOf(context, enterFrom, source), this, changeQuickRedirect, false, 12313).isSupported) {
            return
        }

        // No task flags are added, so the intent starts the login screen in whatever task the
        // given context belongs to.
        val intent = Intent()
        intent.putExtra("enter_from", enterFrom)
        intent.putExtra("source", source)
        intent.setClass(context, LoginActivity::class.java)
        context.startActivity(intent)
    }

    override fun refreshUserInfo() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12315).isSupported) {
            return
        }

        // Refreshes with checkIn set to true and ignores the outcome; the labelled return only
        // leaves the lambda.
        refreshUserInfo(true) {
            return@refreshUserInfo
        }
    }

    override fun refreshUserInfo(checkIn: Boolean, callback: (Boolean) -> Unit) {
        if (PatchProxy.proxy(arrayOf<Any>(checkIn, callback), this, changeQuickRedirect, false, 12308).isSupported) {
            return
        }

        // The outcome reaches the caller only through UserInfoCallback, which always calls
        // callback exactly once with true or false.
        com.bytedance.sdk.account.impl.c.a().a("login", UserInfoCallback(checkIn, callback))
    }

    override fun getLoginSchema(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12302)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }

        return AccountManager2.instance.getLoginSchema()
    }

    override fun requestPhoneInfo(hasPermission: Boolean?) {
        if (PatchProxy.proxy(arrayOf(hasPermission), this, changeQuickRedirect, false, 12343).isSupported) {
            return
        }

        // Does nothing unless an AppLogService exists and reports that privacy is granted. The
        // one-key login agreement text is set up on the first call that gets past that check, and
        // later calls skip it.
        val appLogService = AppLogService.get()
        if (appLogService != null && appLogService.isPrivacyGrant()) {
            if (!oneKeyLoginInited) {
                AgreementTextBuilder.instance.initOneKeyLogin(context)
                oneKeyLoginInited = true
            }
            SecurityPhoneManager.instance.requestPhone(hasPermission)
        }
    }

    override fun requestDyQuickLoginInfo(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 12338).isSupported) {
            return
        }

        SecurityPhoneManager.instance.requestDyQuickLogin(context)
    }

    override fun getSecurityPhoneNum(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12336)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }

        return SecurityPhoneManager.instance.getSecurityPhone()
    }

    override fun getWXAPIManager(): WXApiManager {
        return WXApiManager
    }


    override fun getAuthTokenMap(url: String): Map<String, String> {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(url), this, changeQuickRedirect, false, 12326)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Map<String, String>
        }

        // A null header map from the token manager becomes an empty map, so callers always get a
        // non-null result.
        return TTTokenManager.addRequestHeader(url) ?: emptyMap()
    }

    override fun checkInConfig(config: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(config), this, changeQuickRedirect, false, 12303).isSupported) {
            return
        }

        AccountManager2.instance.checkInConfig(config)
    }

    /**
     * 启动本人认证
     */
    override fun startBytedCert(activity: Activity, params: BytedCertParams) {

        if (PatchProxy.proxy(arrayOf(activity, params), this, changeQuickRedirect, false, 12328).isSupported) {
            return
        }
        BytedCertHelper.instance.startBytedCert(activity, params)
    }

    override fun onReceiveMsgFromJsb(activity: Activity?, type: String, data: JSONObject) {
        if (PatchProxy.proxy(arrayOf(activity, type, data), this, changeQuickRedirect, false, 12317).isSupported) {
            return
        }

        // Messages of any other type, or that arrive without an activity, are ignored.
        if (type == "douyin_open_conflict_resolved" && activity != null) {
            var code = -1
            var profileKey = ""
            var userInfo = JSONObject()
            // Reading all three fields in one try means that one missing or mistyped field resets
            // every field to its default. For example, data with code 0 but no user_info ends with
            // code -1, which matches no branch below, so nothing changes and the activity stays
            // open.
            try {
                code = data.getInt("code")
                profileKey = data.getString("profile_key")
                userInfo = data.getJSONObject("user_info")
            } catch (ex: Exception) {
                // 任一字段解析失败都按无效消息处理
                code = -1
                userInfo = JSONObject()
                profileKey = ""
            }
            when (code) {
                // Code 0 stores the account parsed from user_info. If parsing throws, the account
                // is cleared to null instead, and the activity closes either way.
                0 -> {
                    try {
                        AccountManager2.instance.updateAccount(UserAccount.fromJson(userInfo))
                    } catch (ex: Exception) {
                        AccountManager2.instance.updateAccount(null)
                    }

                    activity.finish()
                }
                1 -> {
                    // Code 1 reopens the login route with CLEAR_TOP and SINGLE_TOP, so an existing
                    // login screen on the back stack is reused rather than stacked again, then
                    // closes this activity.
                    SmartRouter.buildRoute(activity, "//user/login")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .open()
                    activity.finish()
                }
                2 -> {
                    // Code 2 opens the bind-phone route with the profile key from the message and
                    // the fixed platform, enter_from and scenario values, then closes this
                    // activity.
                    SmartRouter.buildRoute(activity, SecurityPhoneManager.instance.getBindPhonePath())
                            .withParam("platform", "aweme")
                            .withParam("enter_from", "aweme")
                            .withParam("profile_key", profileKey)
                            .withParam("scenario", 24)
                            .open()
                    activity.finish()
                }
            }
        }
    }


    override fun getUserIdPair(): Pair<Long, String> {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12314)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Pair<Long, String>
        }

        // Without a current account the result is (0, ""); a null secUserId also becomes an empty
        // string.
        return AccountManager2.instance.getCurrentAccount()?.let {
            Pair(it.userId, it.secUserId ?: "")
        } ?: Pair(0L, "")
    }

    override fun registerCertListener(listener: LoginStateCallback) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 12344).isSupported) {
            return
        }

        BytedCertHelper.instance.addCertListener(listener)
    }

    override fun unregisterCertListener(listener: LoginStateCallback) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this, changeQuickRedirect, false, 12335).isSupported) {
            return
        }

        BytedCertHelper.instance.removeCertListener(listener)
    }

    override fun onShareCookieConfigUpdated(shareCookieHosts: String) {

        if (PatchProxy.proxy(arrayOf<Any>(shareCookieHosts), this, changeQuickRedirect, false, 12300).isSupported) {
            return
        }

        // Splits the comma-separated list, skips empty items and strips one leading dot. For
        // example, ".aa,bb,," gives the items .aa, bb and two trailing empties; dropLastWhile
        // removes the trailing empties, and the list passed on is aa, bb. A lone "." is kept as it
        // is because of the length check.
        if (!TextUtils.isEmpty(shareCookieHosts)) {
            val hostList = ArrayList<String>()
            val strings = shareCookieHosts.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (onestr in strings) {
                try {
                    if (TextUtils.isEmpty(onestr)) {
                        continue
                    }

                    var str = onestr
                    if (str.length > 1 && str.startsWith(".")) {
                        str = str.substring(1)
                    }
                    hostList.add(str)
                } catch (e: Throwable) {
                }
            }
            // The token manager is called only when at least one host remains.
            if (hostList.isNotEmpty()) {
                TTTokenManager.addConfigHost(hostList)
            }
        }

    }

    override fun getDouYinBindState(): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12331)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // True only when the current account's connectedPlatforms contains "aweme"; a missing
        // account or a null list gives false.
        return AccountManager2.instance.getCurrentAccount()?.connectedPlatforms?.contains("aweme") == true
    }

    override fun bindDouYin(activity: Activity, dialogToastRepeatRemind: Boolean) {
        if (PatchProxy.proxy(arrayOf(activity, dialogToastRepeatRemind), this, changeQuickRedirect, false, 12299).isSupported) {
            return
        }
        // The repeat-remind flag is passed inverted as bundle_dialog_toast_not_repeat, and the
        // result returns to the caller's onActivityResult under request code 100.
        val intent = Intent(activity, DYAuthorizeActivity::class.java)
        intent.putExtra("platform", "aweme")
        intent.putExtra("bundle_request_type", 2)
        intent.putExtra("bundle_dialog_toast_not_repeat", !dialogToastRepeatRemind)
        activity.startActivityForResult(intent, 100)
    }


    override fun thirdAuth(platform: String, callback: AuthResultCallback?) {
        if (PatchProxy.proxy(arrayOf<Any?>(platform, callback), this, changeQuickRedirect, false, 12311).isSupported) {
            return
        }
        // Only "aweme_v2" and "weixin" are forwarded. Any other platform fails at once with a "not
        // support" message, and with a null callback nothing is reported at all.
        when (platform) {
            "aweme_v2" -> ThirdAuthManager.instance.authAwemeV2(callback)
            "weixin" -> ThirdAuthManager.instance.authWeixin(callback)
            else -> callback?.onAuthResult(AuthResult.failure("not support: $platform"))
        }
    }

    override fun getTTToken(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12327)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }

        return TTTokenManager.getXTTToken()
    }

    override fun isNewUser(uid: Long): Boolean {

        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(uid), this, changeQuickRedirect, false, 12312)
        return if (patchProxyResult.isSupported) {
            // Otherwise the value comes from the current account's isNewUser flag, and is false
            // when there is no account.
            patchProxyResult.result as Boolean
        } else AccountManager2.instance.getCurrentAccount()?.isNewUser ?: false

    }

    override fun lastLoginEnterFrom(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12321)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }

        // Empty after a successful logout, because handleLogoutSuccess clears the stored value.
        return AccountEventLogger.instance.getLastEnterFrom()
    }

    /**
     * Passes the first server settings update to the account SDK's settings instance, created from
     * the stored context, and then unregisters itself. A null settings instance is skipped without
     * error.
     */
    class ServerSettingUpdater : ServerSettingListener {

        override fun onServerSettingUpdate(settingData: JSONObject?) {

            if (PatchProxy.proxy(arrayOf<Any?>(settingData), this, changeQuickRedirect, false, 12286).isSupported) {
                return
            }

            val settingsInstance = BDAccountDelegateInner.getSettingsInstance(context)
            settingsInstance?.a(settingData)
            SettingService.getInstance().unregisterServerSettingsUpdateListener(this)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Shows the session-expiry toast using AccountService.context. The single SESSION_EXPIRE_TASK
     * instance is reused for every expiry post.
     */
    internal class SessionExpireRunnable : Runnable {
        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12297).isSupported) {
                return
            }

            ToastManager.showSystemToast(context, R.string.account_session_expire)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            val SESSION_EXPIRE_TASK = SessionExpireRunnable()
        }
    }

    /**
     * Bridges a user-info request to the caller's boolean callback, with checkIn forwarded to
     * updateAccount.
     */
    internal class UserInfoCallback(val checkIn: Boolean, val callback: (Boolean) -> Unit) :
            com.bytedance.sdk.account.api.a.c<com.bytedance.sdk.account.api.response.c>() {

        /**
         * Only when response.a() returns a non-null account is that account converted and stored,
         * followed by callback(true); a null response or null account gives callback(false).
         */
        override fun d(response: com.bytedance.sdk.account.api.response.c?) {
            if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 12296).isSupported) {
                return
            }

            response?.a()?.let { account ->
                AccountManager2.instance.updateAccount(UserAccount.fromAccount(account), checkIn)
                callback(true)
                return
            }

            callback(false)
        }

        /**
         * Any call to this override reports false, whatever the error value is.
         */
        override fun a(response: com.bytedance.sdk.account.api.response.c?, error: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(response, error), this, changeQuickRedirect, false, 12295).isSupported) {
                return
            }

            callback(false)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Handles the request sent by LogoutTask and reports to the callback that logout stored in
     * moduleResultCallback.
     */
    internal class LogoutCallback : AbsApiCall<a>() {
        override fun onResponse(response: a?) {
            handleLogoutResponse(response)
        }

        fun handleLogoutResponse(response: a?) {
            if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 12294).isSupported) {
                return
            }
            if (response == null) {
                // A null response is reported as an error with code 0 and an empty message, and no
                // failure event is logged.
                moduleResultCallback?.onResult(ModelResult.getError<Any>(0, "", Any()))
                return
            }
            if (response.success) {
                // A successful response is not applied locally until the short-play service has
                // finished its own logout through LogoutListener.
                ServiceManager.getService(IShortPlayService::class.java).logout(LogoutListener(response))
            } else {
                handleLogoutFail(response)
            }
        }

        /**
         * Both outcomes of the short-play logout lead to handleLogoutSuccess, so a failure there
         * never stops the local account from being reset.
         */
        internal class LogoutListener(private val response: a) : SimpleCallback {

            override fun onSuccess() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 12292).isSupported) {
                    return
                }
                handleLogoutSuccess(response)
            }

            override fun onFailure(message: String) {
                if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 12293).isSupported) {
                    return
                }
                handleLogoutSuccess(response)
            }

            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Holds the object passed from logout until CheckInHelper calls back, then sends the request
     * through the shared logoutCallback.
     */
    internal class LogoutTask(private val api: f) : CheckInHelper.CheckOutCallback {

        override fun onCheckOutDone(success: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any>(success), this, changeQuickRedirect, false, 12291).isSupported) {
                return
            }

            // 发起登出请求
            api.a("user_logout", null, logoutCallback)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Handles links that still use the old bind_phone address and points them at the current
     * bind-phone path.
     */
    internal class BindPhoneInterceptor : IInterceptor {
        override fun onInterceptRoute(context: Context, intent: RouteIntent?): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOf(context, intent), this, changeQuickRedirect, false, 12288)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            //处理老的绑定手机号页面路由跳转过来的
            intent?.let {
                it.url = it.url.replace(AppConfig.getAppScheme() + "://user/bind_phone",
                        AppConfig.getAppScheme() + ":" + SecurityPhoneManager.instance.getBindPhonePath())
            }
            return false
        }

        override fun matchInterceptRules(intent: RouteIntent?): Boolean {
            val patchProxyResult = PatchProxy.proxy(arrayOf(intent), this, changeQuickRedirect, false, 12289)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }

            // Matches by checking originUrl, so a link that carries the old address anywhere in it
            // matches; a null intent or originUrl gives false.
            return intent?.originUrl?.contains(AppConfig.getAppScheme() + "://user/bind_phone") ?: false
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

        }
    }

    /**
     * A single callback instance is created with the object and reused by every LogoutTask.
     */
    private val logoutCallback = LogoutCallback()

    @Volatile
    private var oneKeyLoginInited = false

}

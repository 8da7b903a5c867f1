/*
 * A login screen that shows the phone number held by SecurityPhoneManager and logs the user in
 * with it in one tap, once the privacy agreement is checked. onCreate calls initData, which reads
 * the number and carrier and then wires the buttons through initView. A tap goes through
 * hasAgreeUserAgreement and onClickOneKeyLogin, then doOneKeyLogin, which hands an
 * OneKeyLoginCallbackAdapter to oneKeyLoginService. The adapter logs into IShortPlayService and
 * ends in loginSuccess, or sends errors to handleLoginError, which either passes a token to
 * TokenLoginHelper or opens a backup login route. The shared waitingForResponse flag is set by
 * showProgressDialog and cleared by dismissProgressDialog, and it blocks repeat taps.
 * userDataChangedListener closes the page with RESULT_OK.
 */
package com.evsaria.android.m_account.view.login

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.account.platform.api.f
import com.bytedance.sdk.account.platform.r
import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.business_utils.userperceptible.SceneEventTracker
import com.evsaria.android.constants.BusinessUserScene
import com.evsaria.android.i_account.callback.SecurityPhoneCallback
import com.evsaria.android.m_account.R
import com.evsaria.android.m_account.manager.AccountManager2
import com.evsaria.android.m_account.manager.AgreementTextBuilder
import com.evsaria.android.m_account.manager.SecurityPhoneManager
import com.evsaria.android.m_account.model.UserAccount
import com.evsaria.android.m_account.utils.AccountEventLogger
import com.evsaria.android.m_account.utils.TokenLoginHelper
import com.evsaria.android.m_account.widget.AccountPrivacyView
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.IUserDataChangedListener
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.LoginType
import com.evsaria.android.sp_module.shortplay.SimpleCallback
import com.evsaria.android.uikit.base.CustomProgressDialog
import com.evsaria.android.uikit.base.StatusBarContentUtil
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.widget.ClickMovementMethod
import com.evsaria.android.utils.DeviceInfoUtil
import com.evsaria.android.utils.SoftInputUtil
import com.evsaria.android.utils.setViewTopMargin

class OneKeyLoginActivity : BaseLoginActivity() {

    companion object {
        /**
         * Passed as the redirect argument to every PatchProxy.proxy call in this class; when a
         * call reports isSupported, that method returns before its own body runs.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Read once in initData; an empty value closes the page there, and onClickOneKeyLogin writes
     * any refreshed number to the text view only, not back here.
     */
    private var securityPhone: String? = null
    /**
     * Used both to build the agreement text and as the carrier value given to AccountEventLogger
     * before each login attempt.
     */
    private var carrier: String? = null
    /**
     * A new adapter is made on every doOneKeyLogin call; onDestroy calls b() on the last one and
     * drops it.
     */
    private var oneKeyLoginAdapter: r? = null
    private var progressDialog: CustomProgressDialog? = null
    /**
     * True from showProgressDialog until dismissProgressDialog; while it is set,
     * onClickOneKeyLogin ignores taps.
     */
    private var waitingForResponse = false // 是否正在请求

    /**
     * Obtained when the activity is constructed; doOneKeyLogin passes it the adapter, and
     * onDestroy calls its no-argument b().
     */
    private val oneKeyLoginService = com.bytedance.sdk.account.platform.a.c.a(f::class.java)
    /**
     * Never reassigned in this class; it is the platform key for logStatusShow and
     * setPlatformLoggedIn.
     */
    private var platformName = "phone"

    /**
     * May be null; onCreate and onDestroy call it null-safely.
     */
    private var userCenterService: IUserCenterService? = ServiceManager.getService(IUserCenterService::class.java)
    /**
     * Public so the nested adapter can record outcomes. startEvent runs on each login tap,
     * endEvent on success, endWithError on each failure path, and finishEvent in onDestroy.
     */
    val userPerceptibleLogHelper = SceneEventTracker(BusinessUserScene.Account.Loginquick, false)


    /**
     * Registered in onCreate and registered again on the 1075 token path; removed in onDestroy.
     * Only a user id above zero counts as logged in; 0 or a negative id is ignored.
     */
    private val userDataChangedListener = object : IUserDataChangedListener {
        override fun onChanged(userInfo: UserInfo) {
            if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(userInfo), this, changeQuickRedirect, false, 13019).isSupported) {
                return
            }
            if (userInfo.id > 0) {
                // Posting to the main looper makes setResult and finish run on the main thread,
                // whatever thread onChanged is called from.
                val handler = Handler(Looper.getMainLooper())
                handler.post(object : Runnable {
                    override fun run() {
                        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13018).isSupported) {
                            return
                        }
                        this@OneKeyLoginActivity.setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 13023).isSupported) {
            return
        }
        // This pair of trace calls brackets the onCreate body. finish() inside initData does not
        // return from onCreate, so the closing trace call still runs.
        ActivityAgent.onTrace("com.evsaria.android.m_account.view.login.OneKeyLoginActivity", "onCreate", true);
        super.onCreate(savedInstanceState)
        // When initData finishes the page for an empty number, the steps below still run: the
        // listener is registered and the page-show event is logged.
        initData()

        userCenterService?.registerMyselfChangedListener(userDataChangedListener)

        // Carrier one-click is the only method logged as shown (1); every other entry method is
        // logged as 0. onBackPressed logs the same map.
        AccountEventLogger.logLoginPageShow(mapOf<String, Any>(
                "login_suggest_method" to "one_click",
                "last_login_method" to AccountManager2.getLastLoginMethod(),
                "phone_show" to 0,
                "phone_sms_show" to 0,
                "phone_password_show" to 0,
                "carrier_one_click_is_show" to 1,
                "douyin_one_click_show" to 0,
                "qq_is_show" to 0,
                "weixin_is_show" to 0,
                "douyin_is_show" to 0
        ))

        // The root gets a zero top margin, and modifyStatusBar lets the layout draw under the
        // status bar, so only the close button is pushed down, and only by statusBarHeight.
        setViewTopMargin(findViewById(rootViewId), 0)
        val statusBarHeight = DeviceInfoUtil.getStatusBarHeight(this)

        var isInMultiWindowMode = false
        // Multi-window mode can only be queried from API 24; below that it stays false, so any
        // notched device moves the close button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isInMultiWindowMode = this@OneKeyLoginActivity.isInMultiWindowMode
        }
        // 刘海屏且不在多窗口模式时，关闭按钮下移一个状态栏高度
        if (DeviceInfoUtil.hasNotch(this) && !isInMultiWindowMode) {
            setViewTopMargin(findViewById(R.id.account_iv_one_key_login_close), statusBarHeight)
        }
        ActivityAgent.onTrace("com.evsaria.android.m_account.view.login.OneKeyLoginActivity", "onCreate", false);
    }

    override fun onResume() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13044).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.m_account.view.login.OneKeyLoginActivity", "onResume", true);
        super.onResume()
        // Logged on every resume, including each return to this page from another screen.
        AccountEventLogger.logStatusShow(0, platformName, 1)
        ActivityAgent.onTrace("com.evsaria.android.m_account.view.login.OneKeyLoginActivity", "onResume", false);
    }

    override fun getLayout(): Int {
        return R.layout.account_one_key_login_layout
    }

    private fun initData() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13040).isSupported) {
            return
        }
        // An intent extra overrides the stored value; a missing extra keeps the value already in
        // AccountEventLogger.
        AccountEventLogger.setEnterFrom(intent.getStringExtra("enter_from") ?: AccountEventLogger.getEnterFrom())
        AccountEventLogger.setSource(intent.getStringExtra("source") ?: AccountEventLogger.getSource())
        securityPhone = SecurityPhoneManager.getSecurityPhone()
        carrier = SecurityPhoneManager.getCarrier()
        // Covers both null and "", so initView is reached only with a number to show.
        if (TextUtils.isEmpty(securityPhone)) {
            finish()
            return
        }

        initView()
    }

    private fun initView() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13020).isSupported) {
            return
        }
        // Always true when called from initData, which has already returned on an empty number;
        // the else branch opens the mobile login page and closes this one.
        if (!TextUtils.isEmpty(securityPhone)) {
            initLoginTipView()

            findViewById<View>(R.id.account_iv_one_key_login_close).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 13014).isSupported) {
                        return
                    }
                    onBackPressed()
                }
            })

            findViewById<TextView>(R.id.account_tv_other_login_method).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 13015).isSupported) {
                        return
                    }
                    // The source values are forwarded to the next page before this one finishes,
                    // so both logs still read the current values.
                    goMobileLogin()
                    AccountEventLogger.logClickSwitch(1)
                    AccountEventLogger.logOtherLoginClick(mapOf<String, Any>(
                            "last_login_method" to AccountManager2.getLastLoginMethod(),
                            "login_suggest_method" to "one_click"
                    ))
                    finish()
                }
            })

            findViewById<TextView>(R.id.account_btn_one_key_login).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 13016).isSupported) {
                        return
                    }
                    // The checkbox is read at tap time, so ticking it after an earlier refusal
                    // lets the next tap through.
                    if (hasAgreeUserAgreement()) {
                        onClickOneKeyLogin()
                    } else {
                        ToastManager.showSystemToast(this@OneKeyLoginActivity, R.string.account_one_key_login_remind_agree_user_agreement_toast)
                    }
                }
            })
        } else {
            goMobileLogin()
            finish()
        }
        // Created after the views are wired; it cannot be dismissed by a touch outside, so only
        // dismissProgressDialog closes it.
        progressDialog = CustomProgressDialog(this)
        progressDialog?.setCanceledOnTouchOutside(false)
    }

    // 是否同意用户协议和隐私
    private fun hasAgreeUserAgreement(): Boolean {
        // A supported proxy result supplies the answer; otherwise the checkbox state of the
        // privacy view decides.
        val proxyMethod = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13036)
        if (proxyMethod.isSupported) {
            return proxyMethod.result as Boolean
        }
        return findViewById<AccountPrivacyView>(R.id.account_tv_bottom_text).isAgreementChecked()
    }

    private fun initLoginTipView() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13032).isSupported) {
            return
        }

        val phoneNumber = findViewById<TextView>(R.id.account_tv_one_key_login_number)
        phoneNumber.text = securityPhone

        // The movement method makes the link spans in the agreement text react to taps; the text
        // is built with the carrier so it can vary by carrier.
        findViewById<AccountPrivacyView>(R.id.account_tv_bottom_text).getTextView().movementMethod = ClickMovementMethod.getInstance()
        findViewById<AccountPrivacyView>(R.id.account_tv_bottom_text).getTextView().text = AgreementTextBuilder.buildAgreementText(this, carrier)
    }

    /**
     * 点击一键登录
     */
    private fun onClickOneKeyLogin() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13043).isSupported) {
            return
        }

        // Two quick taps start one request: the first sets the flag in showProgressDialog before
        // the fetch starts, and the second returns here.
        if (waitingForResponse) {
            return
        }

        userPerceptibleLogHelper.startEvent()
        showProgressDialog(getString(R.string.account_logging))
        // Only onSuccess is overridden. It refreshes the displayed number and then starts the
        // login, so the login never starts before a number comes back.
        SecurityPhoneManager.fetchSecurityPhone(object : SecurityPhoneCallback {
            override fun onSuccess(securityPhone: String?) {
                if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(securityPhone), this, changeQuickRedirect, false, 13017).isSupported) {
                    return
                }
                findViewById<TextView>(R.id.account_tv_one_key_login_number).text = securityPhone
                doOneKeyLogin()
            }

        })
    }

    private fun goMobileLogin() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13046).isSupported) {
            return
        }
        // Opens the in-app mobile login route with the current enter_from and source, so that
        // page's events keep the same attribution.
        SmartRouter.buildRoute(this, "//user/login")
                .withParam("enter_from", AccountEventLogger.getEnterFrom())
                .withParam("source", AccountEventLogger.getSource())
                .open()
    }

    private fun goBackupLogin() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13024).isSupported) {
            return
        }
        // 跳转到备选登录页
        val platform = AccountManager2.getBackupLoginRoute("onekey")
        SmartRouter.buildRoute(this, platform)
                .withParam("enter_from", AccountEventLogger.getEnterFrom())
                .withParam("source", AccountEventLogger.getSource())
                .open()
    }

    /**
     * 一键登录
     */
    private fun doOneKeyLogin() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13048).isSupported) {
            return
        }

        // The adapter is created before the click is logged, and the adapter holds this activity
        // for its callbacks.
        oneKeyLoginAdapter = OneKeyLoginCallbackAdapter(this, this)
        oneKeyLoginService.b(oneKeyLoginAdapter)

        AccountEventLogger.setCarrier(carrier)
        AccountEventLogger.logOneKeyLoginClick(mapOf<String, Any>(
                "trigger" to "user",
                "login_method" to "one_click"
        ))

    }

    /**
     * 处理登录错误
     */
    private fun handleLoginError(error: com.bytedance.sdk.account.platform.a.b?) {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(error), this, changeQuickRedirect, false, 13038).isSupported) {
            return
        }
        // A null error gives "isCancel=null,platformErrorCode=null,..." because each field is read
        // null-safely.
        var userperceptibleThrowable: Throwable
        userperceptibleThrowable = Throwable("isCancel=" + error?.b + ",platformErrorCode=" + error?.c +
                ",platformErrorMsg=" + error?.d + ",platformErrorDetail=" + error?.e +
                ",extras=" + error?.f)
        userPerceptibleLogHelper.endWithError(userperceptibleThrowable)

        AccountEventLogger.logLoginResult(
                mapOf<String, Any>(
                        "login_method" to "one_click",
                        "status" to "fail",
                        "auth_error" to  (if (error?.c == null) "" else error?.c!!),
                        "error_code" to (if (error?.c == null) "" else error?.c!!),
                        "fail_info" to (if (error?.d == null) "" else error?.d!!)
                ))
        // 1 is reported here on failure, while ShortPlayLoginCallback.onSuccess reports 0 under
        // the same key.
        MonitorHelper.monitorStatusRateExtra("super_one_key_login_result", 1, null)
        // Dismissed before branching, which clears waitingForResponse so a later tap can retry.
        dismissProgressDialog()
        // 错误码 1075：从 extras 中取出返回的 token
        if (error is com.bytedance.sdk.account.platform.a.g && error.c == 1075.toString()) {
            SoftInputUtil.hideSoftInput(this)

            // A null k or a missing "token" key gives "", which is still passed to handleToken.
            val token = error.k?.optString("token", "") ?: ""
            // Registering again keeps the listener attached on this path, so a user-center update
            // from the token login can close the page with RESULT_OK.
            userCenterService!!.registerMyselfChangedListener(userDataChangedListener)
            TokenLoginHelper.handleToken(this, token)
        } else {
            // The sticky toast is shown, the backup route is opened, and this page is closed.
            ToastManager.showStickyToast(this, R.string.account_tip_one_key_login_failed)
            goBackupLogin()
            finish()
        }
    }

    /**
     * 登录成功
     */
    private fun loginSuccess(account: UserAccount) {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(account), this, changeQuickRedirect, false, 13028).isSupported) {
            return
        }
        // Stores the account and "one_click" as the last method, sets the logged-in flags, logs
        // success and ends the tracked event. It does not finish the page itself; in this class,
        // closing on success goes through userDataChangedListener.
        AccountManager2.saveAccount(account)
        AccountManager2.saveLoginMethod("one_click")

        AccountEventLogger.setLoggedIn(true)
        AccountEventLogger.setPlatformLoggedIn(platformName, true)

        AccountEventLogger.logLoginResult(mapOf<String, Any>(
                "login_method" to "one_click",
                "status" to "success"
        ))

        userPerceptibleLogHelper.endEvent()
    }

    private fun showProgressDialog(message: String) {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(message), this, changeQuickRedirect, false, 13034).isSupported) {
            return
        }
        // The flag is set before the null-safe show, so the tap guard works even if the dialog was
        // never created.
        waitingForResponse = true
        progressDialog?.setTitleString(message)
        progressDialog?.show()
    }

    /**
     * 关闭进度条
     */
    private fun dismissProgressDialog() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13035).isSupported) {
            return
        }
        // Cleared before the finishing check, so the flag resets even when the activity is going
        // away and the dialog is left alone.
        waitingForResponse = false
        if (isFinishing || isDestroyed) {
            return
        }

        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun onBackPressed() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13031).isSupported) {
            return
        }
        // The result is set before super.onBackPressed so the caller receives RESULT_CANCELED; the
        // close button also comes through here.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
        AccountEventLogger.logBackPress(mapOf<String, Any>(
                "login_suggest_method" to "one_click",
                "last_login_method" to AccountManager2.getLastLoginMethod(),
                "phone_show" to 0,
                "phone_sms_show" to 0,
                "phone_password_show" to 0,
                "carrier_one_click_is_show" to 1,
                "douyin_one_click_show" to 0,
                "qq_is_show" to 0,
                "weixin_is_show" to 0,
                "douyin_is_show" to 0
        ))
    }

    override fun onDestroy() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13033).isSupported) {
            return
        }
        super.onDestroy()
        // A null service counts as not logged in, so setLoginState(1) is then recorded as well.
        userPerceptibleLogHelper.finishEvent()
        if (!(userCenterService?.hasLogin() ?: false)) {
            AccountEventLogger.setLoginState(1)
        }
        // Unregistering here pairs with both registrations of the same listener object.
        userCenterService?.unRegisterMyselfChangedListener(userDataChangedListener)
        oneKeyLoginService?.b()
        oneKeyLoginAdapter?.b()
        oneKeyLoginAdapter = null
    }

    override fun modifyStatusBar() {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13045).isSupported) {
            return
        }

        window.apply {
            (decorView as ViewGroup).systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBarColor = resources.getColor(android.R.color.transparent)
            } else {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
        // When dark status-bar mode cannot be set, mIsStatusDark becomes false and, on API 21 and
        // above, the bar takes secondStatusBarBgColor instead of staying transparent.
        val isSetStatusBarModeSuccess = StatusBarContentUtil.setStatusBarDarkMode(this)
        // 判断是否支持状态栏深色模式
        if (!isSetStatusBarModeSuccess) {
            mIsStatusDark = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = secondStatusBarBgColor
            }
        }
    }

    override fun supportCompatDensity(): Boolean {
        return true
    }

    override fun getActivityAnimType(): Int {
        return 1
    }

    /**
     * Connects oneKeyLoginService results to the activity's private steps. a receives a response,
     * and b receives an error, which goes straight to handleLoginError. The activity is held
     * strongly until onDestroy drops the adapter.
     */
    class OneKeyLoginCallbackAdapter(val activity: OneKeyLoginActivity, context: Context?) : r(context) {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Created per response with its user info. onSuccess maps it to a UserAccount and calls
         * loginSuccess; onFailure reports a null error, so the failure is logged with empty codes
         * and the page moves to the backup login route.
         */
        class ShortPlayLoginCallback(
            private val userInfo: com.bytedance.sdk.account.j.a,
            private val adapter: OneKeyLoginCallbackAdapter
        ) : SimpleCallback {

            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }

            override fun onSuccess() {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this,
                        changeQuickRedirect,
                        false,
                        13010
                    ).isSupported) return
                MonitorHelper.monitorStatusRateExtra("super_one_key_login_result", 0, null)
                val activity = adapter.activity
                val account = UserAccount.fromAccount(userInfo)
                val shortPlayService = ServiceManager.getService(IShortPlayService::class.java)
                // The account's user id is replaced by the short-play user id; a missing user info
                // or id gives 0.
                val shortPlayUserRealUserId = shortPlayService.getUserInfo()?.userId?.toLong() ?: 0L
                account.userId = shortPlayUserRealUserId
                activity.loginSuccess(account)
            }

            override fun onFailure(message: String) {
                if (PatchProxy.proxy(
                        arrayOf(message),
                        this,
                        changeQuickRedirect,
                        false,
                        13011
                    ).isSupported) return
                // The failure message is not passed on; handleLoginError(null) takes its non-1075
                // branch.
                adapter.activity.handleLoginError(null)
            }
        }

        override fun a(response: com.bytedance.sdk.account.api.response.d?) {
            if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 13013).isSupported) {
                return
            }
            // A null response and a response without user info are treated alike: no short-play
            // login starts, and only the tracked event records the error.
            val userInfo: com.bytedance.sdk.account.j.a? = response?.i
            if (response != null && userInfo != null) {
                val service = ServiceManager.getService(IShortPlayService::class.java)
                // The short-play login is asynchronous, so loginSuccess or handleLoginError runs
                // later from ShortPlayLoginCallback.
                service.login(LoginType.PHONE, ShortPlayLoginCallback(userInfo, this))
            } else {
                activity.userPerceptibleLogHelper.endWithError(Throwable("userInfo is null"))
            }
            // Runs on both branches, so the dialog closes and retries unlock before the short-play
            // login result arrives.
            activity.dismissProgressDialog()
        }

        override fun b(error: com.bytedance.sdk.account.platform.a.b?) {
            if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(error), this, changeQuickRedirect, false, 13012).isSupported) {
                return
            }
            activity.handleLoginError(error)
        }
    }
}

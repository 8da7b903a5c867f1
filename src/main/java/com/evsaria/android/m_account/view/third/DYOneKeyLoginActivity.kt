/*
 * Shows a one-click login page for a third-party account, sends an authorization request through
 * an external SDK service, and turns the reply into an app login or a fallback route. onCreate
 * runs initData, which runs initView. initView wires the views, or opens the phone login route and
 * finishes when one-key login is unavailable. A tap on the login button checks the agreement box,
 * shows the progress dialog, which sets waitingForResponse, and calls doDyOneKeyLogin with a fresh
 * LoginCallback. That callback's overrides dismiss the dialog and branch on the response. The
 * user-center listener, registered in onCreate and removed in onDestroy, closes the page with
 * RESULT_OK once a user with a positive id is reported.
 */
package com.evsaria.android.m_account.view.third

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.account.api.call.d
import com.bytedance.sdk.account.platform.a.c
import com.bytedance.sdk.account.platform.a.h
import com.bytedance.sdk.account.platform.u
import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.i_web.WebPageBuilder
import com.evsaria.android.m_account.AccountService
import com.evsaria.android.m_account.R
import com.evsaria.android.m_account.manager.AccountManager2
import com.evsaria.android.m_account.manager.AccountUrls
import com.evsaria.android.m_account.manager.SecurityPhoneManager
import com.evsaria.android.m_account.model.UserAccount
import com.evsaria.android.m_account.utils.AccountErrorCodes
import com.evsaria.android.m_account.utils.AccountEventLogger
import com.evsaria.android.m_account.utils.PlatformIdHelper
import com.evsaria.android.m_account.view.login.BaseLoginActivity
import com.evsaria.android.m_account.widget.AccountPrivacyView
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.IUserDataChangedListener
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.LoginType
import com.evsaria.android.sp_module.shortplay.SimpleCallback
import com.evsaria.android.superb.dyapi.TikTokEntryActivity
import com.evsaria.android.uikit.base.CustomProgressDialog
import com.evsaria.android.uikit.base.StatusBarContentUtil
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.widget.ClickMovementMethod
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.DanmakuSettingsHelper
import com.evsaria.android.utils.DeviceInfoUtil
import com.evsaria.android.utils.setViewTopMargin

class DYOneKeyLoginActivity : BaseLoginActivity() {
    /**
     * Looked up in doDyOneKeyLogin on every attempt; stays null until the first tap on the login
     * button.
     */
    private var dyService: com.bytedance.sdk.account.platform.api.d? = null
    /**
     * Replaced with a new LoginCallback on every attempt and passed to the service as the result
     * receiver.
     */
    private var dyLogin: u? = null
    private var progressDialog: CustomProgressDialog? = null
    /**
     * Set in showProgressDialog and cleared by dismissProgressDialog or the dialog's dismiss
     * listener; onClickOneKeyLogin drops taps while it is true.
     */
    private var waitingForResponse: Boolean = false
    /**
     * Read from the intent in initData; when true, doDyOneKeyLogin adds no mobile_alert permission
     * to the request.
     */
    private var hideMoBileOption: Boolean = false
    /**
     * Label used in event logs, in the logged-in flag set by loginSuccess and as the platform
     * parameter of the bind-phone route.
     */
    private var platformName = "douyin"
    private val userCenterService: IUserCenterService? =
        ServiceManager.getService(IUserCenterService::class.java)
    /**
     * Ignores user info whose id is zero or negative. Otherwise it posts setResult and finish to
     * the main looper, so both run on the main thread whatever thread delivers the change.
     */
    private val userDataChangedListener = object : IUserDataChangedListener {
        override fun onChanged(userInfo: UserInfo) {
            if (userInfo.id <= 0){
                return
            }
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    this@DYOneKeyLoginActivity.setResult(Activity.RESULT_OK)
                    this@DYOneKeyLoginActivity.finish()
                }

            })
        }
    }

    override fun getLayout(): Int {
        return R.layout.account_activity_dy_one_key_login
    }

    /**
     * initData runs first, so the enter_from and source extras are stored in AccountEventLogger
     * before the page-show event is logged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        userCenterService?.registerMyselfChangedListener(userDataChangedListener)

        // Reports only the one-click option as shown (1) and every other method as 0;
        // onBackPressed logs the same set.
        val params: MutableMap<String, Any> = mutableMapOf()
        params["login_suggest_method"] = "douyin_one_click"
        params["last_login_method"] = AccountManager2.getLastLoginMethod()
        params["phone_show"] = 0
        params["phone_sms_show"] = 0
        params["phone_password_show"] = 0

        params["carrier_one_click_is_show"] = 0
        params["douyin_one_click_show"] = 1

        params["qq_is_show"] = 0
        params["weixin_is_show"] = 0
        params["douyin_is_show"] = 0

        AccountEventLogger.logLoginPageShow(params)
        var rootView = findViewById<View>(rootViewId)
        // A zero top margin lets the content start at the top of the window, under the status bar
        // made transparent in modifyStatusBar.
        setViewTopMargin(rootView, 0)

        val statusBarHeight = DeviceInfoUtil.getStatusBarHeight(this)
        // isInMultiWindowMode exists only from API 24, so older devices are treated as
        // full-window.
        val isMultiWindowModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isInMultiWindowMode
        } else {
            false
        }
        // On notched screens in full-window mode, the close button is moved down by the status bar
        // height so it sits below the cutout.
        if (DeviceInfoUtil.hasNotch(this) && !isMultiWindowModel) {
            var close_btn = findViewById<ImageView>(R.id.account_iv_dy_one_key_login_close)
            setViewTopMargin(close_btn, statusBarHeight)
        }
    }

    /**
     * On Lollipop and later, a status bar color of 0 (transparent) returns at once, which skips
     * both the window flags and the dark-text call below.
     */
    override fun modifyStatusBar() {
        val window = window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (window.statusBarColor == 0) {
                return
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // LAYOUT_FULLSCREEN draws content under the status bar, and LAYOUT_STABLE keeps the
            // insets fixed when system bars show or hide.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            val decorView = window.decorView
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // If dark status-bar text can't be applied, mIsStatusDark is cleared and the bar is kept
        // transparent.
        if (!StatusBarContentUtil.setStatusBarDarkMode(this)) {
            mIsStatusDark = false
            setStatusBarColor(Color.TRANSPARENT)
        }
    }

    /**
     * A request still pending when the page returns to the front has its dialog dismissed, which
     * also clears waitingForResponse so the button takes taps again.
     */
    override fun onResume() {
        super.onResume()

        if (waitingForResponse && progressDialog != null && progressDialog!!.isShowing) {
            dismissProgressDialog()
        }

        AccountEventLogger.logStatusShow(0, platformName, 2)

        // In monkey test mode, the other-method button is clicked automatically, which opens the
        // phone login route and closes this page.
        if (ChannelUtil.isMonkeyTestMode(ContextSupplier.applicationContext)) {
            findViewById<TextView>(R.id.account_tv_other_login_method).performClick()
        }
    }

    /**
     * Each extra replaces the logger's value only when present; a missing extra writes back the
     * logger's current value.
     */
    private fun initData() {
        val enterFrom = intent.getStringExtra("enter_from")
        AccountEventLogger.setEnterFrom(enterFrom ?: AccountEventLogger.getEnterFrom())

        val source = intent.getStringExtra("source")
        AccountEventLogger.setSource(source ?: AccountEventLogger.getSource())

        // Defaults to false, so the mobile permission is requested unless the caller opts out.
        hideMoBileOption = intent.getBooleanExtra("hide_dy_one_key_mobile", false)

        initView()
    }

    /**
     * If one-key login is unavailable, the phone login route opens and finish is called. The
     * progress dialog below is still built in both cases.
     */
    private fun initView() {
        if (SecurityPhoneManager.isOneKeyLoginAvailable()) {
            initLoginTipView()

            findViewById<ImageView>(R.id.account_iv_dy_one_key_login_close).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })

            // Opens the phone login route, logs the switch and other-login events, then finishes,
            // so going back from the phone login doesn't return here.
            findViewById<TextView>(R.id.account_tv_other_login_method).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goMobileLogin()
                    AccountEventLogger.logClickSwitch(2)

                    val params: MutableMap<String, Any> = mutableMapOf()
                    params["last_login_method"] = AccountManager2.getLastLoginMethod()
                    params["login_suggest_method"] = "douyin_one_click"
                    AccountEventLogger.logOtherLoginClick(params)
                    finish()
                }
            })

            // Login starts only when the agreement box is checked; otherwise a toast shows the
            // agreement text without links.
            findViewById<TextView>(R.id.account_btn_one_key_login).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (hasAgreeUserAgreement()) {
                        onClickOneKeyLogin()
                    } else {
                        toastRemindAgreeUserAgreement()
                    }
                }
            })
        } else {
            goMobileLogin()
            finish()
        }

        // The dismiss listener clears waitingForResponse however the dialog closes, including
        // dismissals not made through dismissProgressDialog, so a later tap is accepted.
        progressDialog = CustomProgressDialog(this)
        progressDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                waitingForResponse = false
            }
        })
    }

    /**
     * The movement method makes the ClickableSpans react to taps, and the transparent highlight
     * hides the press color on the tapped span.
     */
    private fun initLoginTipView() {
        findViewById<AccountPrivacyView>(R.id.account_tv_bottom_text).getTextView().movementMethod = ClickMovementMethod.getInstance()
        findViewById<AccountPrivacyView>(R.id.account_tv_bottom_text).getTextView().highlightColor =
            resources.getColor(R.color.transparent)
        findViewById<AccountPrivacyView>(R.id.account_tv_bottom_text).getTextView().text = getDyPrivacyText(true)
    }

    private fun hasAgreeUserAgreement(): Boolean {
        return findViewById<AccountPrivacyView>(R.id.account_tv_bottom_text).isAgreementChecked()
    }

    private fun toastRemindAgreeUserAgreement() {
        val tips = getDyPrivacyText(false)
        ToastManager.showSystemToast(this@DYOneKeyLoginActivity, tips)
    }

    /**
     * Builds prefix + service agreement + joiner + privacy text, with a different prefix for the
     * page and the toast. Spans are added only for the page, because a toast can't be tapped. Each
     * span range is taken right after its append as [length - part.length, length); for example, a
     * 10-char prefix and a 6-char agreement give the range 10..16.
     */
    private fun getDyPrivacyText(notFromToast: Boolean = false): CharSequence {
        val prefix = getString(if (notFromToast) R.string.account_one_key_login_tips_prefix else R.string.account_one_key_login_remind_toast_prefix)
        val sb = SpannableStringBuilder(prefix)
        val serviceAgreement = getString(R.string.account_one_key_login_user_service)
        sb.append(serviceAgreement)
        if (notFromToast) {
            // INCLUSIVE_EXCLUSIVE means text inserted at the span's start joins the span, while
            // text inserted at its end does not.
            sb.setSpan(PrivacyPolicySpan(), sb.length - serviceAgreement.length, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        val and = AccountService.context.getString(R.string.account_login_privacy_and)
        sb.append(and)
        val ruanPrivacy = AccountService.context.getString(R.string.account_one_key_login_privacy)
        sb.append(ruanPrivacy)
        if (notFromToast) {
            sb.setSpan(UserAgreementSpan(), sb.length - ruanPrivacy.length, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return sb
    }

    /**
     * A second tap while a request is pending returns here. Otherwise showProgressDialog sets
     * waitingForResponse before the click is logged and the request is sent.
     */
    private fun onClickOneKeyLogin() {

        if (waitingForResponse) {
            return
        }

        val text = getString(R.string.account_logging)
        showProgressDialog(text)

        var params: MutableMap<String, Any?> = mutableMapOf()
        params?.put("trigger", "user")
        params?.put("login_method", "douyin_one_click")
        params?.put("is_native", 1)
        AccountEventLogger.logOneKeyLoginClick(params)

        doDyOneKeyLogin()
    }

    /**
     * Carries the logger's current enter_from and source to the phone login route; every caller
     * finishes this activity right after.
     */
    private fun goMobileLogin() {
        SmartRouter.buildRoute(this, "//user/login")
            .withParam("enter_from", AccountEventLogger.getEnterFrom())
            .withParam("source", AccountEventLogger.getSource())
            .open()
    }

    /**
     * The route comes from AccountManager2 for the "aweme" key. It is used after authorization or
     * login errors that are not handled in place.
     */
    private fun goBackupLogin() {
        val route = AccountManager2.getBackupLoginRoute("aweme")
        SmartRouter.buildRoute(this, route)
            .withParam("enter_from", AccountEventLogger.getEnterFrom())
            .withParam("source", AccountEventLogger.getSource())
            .open()
    }

    /**
     * Builds the request with a fixed user_info scope, a fixed id string and the entry activity's
     * class name. When hideMoBileOption is false, the mobile_alert setting value goes to builder.c
     * if mobile auth is enabled and to builder.b if not. If the service lookup gives null, no
     * request is sent, and the dialog stays until onResume or a dismissal clears it.
     */
    private fun doDyOneKeyLogin() {
        dyLogin = LoginCallback(this, PlatformIdHelper.getPlatformId("aweme"), "aweme", true, false)
        dyService = c.a(com.bytedance.sdk.account.platform.api.d::class.java)
        val mobile_auth = AccountErrorCodes.isMobileAuthEnabled()
        val builder = h.a()
            .a(setOf("user_info"))
            .a(32975.toString())
            .b(TikTokEntryActivity::class.java.name)
        if (!hideMoBileOption) {
            val mobileAlertValue = SettingService.getInstance().getValue("bds_auth_permission_dy_one_key_login", "mobile_alert", SettingKeyValues.KEY_BDS_SETTINGS)
            if (mobile_auth) {
                builder.c(setOf(mobileAlertValue))
            } else {
                builder.b(setOf(mobileAlertValue))
            }
        }

        dyService?.a(this, builder.a(), dyLogin as com.bytedance.sdk.account.platform.a.a)
    }

    /**
     * Receives the platform id, the "aweme" key and two flags, all passed straight to the
     * superclass constructor; the two overrides below route the result.
     */
    inner class LoginCallback(
        context: Context, s: String, s2: String, b: Boolean, b2: Boolean
    ) : u(context, s, s2, b, b2) {
        /**
         * Logs status 0 and dismisses the dialog. With user info present, the short-play service
         * login runs and ShortPlayLoginCallback completes the flow. Without it, status 1 is also
         * logged, the phone login route opens and the page finishes.
         */
        override fun a(response: d) {

            MonitorHelper.monitorStatusRateExtra("super_login_result", 0, null)
            dismissProgressDialog()
            val account = response.userInfo
            if (account != null) {
                ServiceManager.getService(IShortPlayService::class.java).login(LoginType.PHONE, ShortPlayLoginCallback(account))
            } else {
                goMobileLogin()
                MonitorHelper.monitorStatusRateExtra("super_login_result", 1, null)
                finish()
            }
        }

        /**
         * Logs status 1 and dismisses the dialog, then branches on response.error. A null response
         * logs an all-empty failure and falls back to the backup route.
         */
        override fun b(response: d?) {
            MonitorHelper.monitorStatusRateExtra("super_login_result", 1, null)
            dismissProgressDialog()

            if (response != null) {
                var error = response.error
                var errMsg = response.errorMsg

                val detailErrorCode = response.mDetailErrorCode
                val detailErrorMsg = response.mDetailErrorMsg

                when (error) {
                    -1001, -1004 -> {
                        // Only -1001 is logged with status cancel; -1004 is logged as fail. Both
                        // then show the sticky toast and move to the backup route.
                        logAuthorizeError(
                            detailErrorMsg,
                            response.error == -1001,
                            detailErrorCode.toString()
                        )
                        ToastManager.showStickyToast(
                            this@DYOneKeyLoginActivity,
                            R.string.account_tip_dy_one_key_login_failed
                        )
                        goBackupLogin()
                        finish()
                    }
                    // Binding a mobile number is required before login can finish
                    1060 -> {
                        // Without a profile key, the error is only logged and the page stays open
                        // with the dialog gone, so the user can tap again.
                        val profileKey = response.profileKey
                        if (profileKey != null) {
                            bindMobileWithProfileKey(profileKey, error)
                        } else {
                            logLoginError(
                                error.toString(),
                                errMsg,
                                detailErrorCode.toString(),
                                detailErrorMsg
                            )
                        }
                    }

                    // The account is already bound to another user
                    1041 -> {
                        // Missing conflict-user fields become empty strings before being formatted
                        // into the dialog message. This branch doesn't finish, so the conflict
                        // dialog shows over this page.
                        val accountBoundUserName = response.mConflictUser?.d ?: ""
                        val accountBoundUserId = response.mConflictUser?.a ?: ""
                        val profileKey = response.profileKey
                        val accountConflictUrl =
                            AccountUrls.buildAuthBindConflictUrl(response.mConflictUser, profileKey)
                        // Tracking extras handed to the conflict dialog together with the error
                        // code and message.
                        var extraBundle = Bundle()
                        extraBundle.putString("login_method", "douyin_one_click")
                        extraBundle.putString("popup_type", "抖音带手机号绑定冲突")
                        extraBundle.putInt("error_code", error)
                        extraBundle.putString("fail_info", errMsg ?: "")

                        logLoginError(
                            error.toString(),
                            errMsg,
                            detailErrorCode.toString(),
                            detailErrorMsg
                        )

                        val phoneNumber = getString(
                            R.string.account_dialog_account_bound_already,
                            accountBoundUserName, accountBoundUserId
                        )
                        AccountErrorCodes.showConflictDialog(
                            error,
                            phoneNumber,
                            this@DYOneKeyLoginActivity,
                            accountConflictUrl,
                            extraBundle
                        )
                    }
                    else -> {


                        // Any other code is logged, then the backup route opens and this page
                        // closes.
                        logLoginError(
                            error.toString(),
                            errMsg,
                            detailErrorCode.toString(),
                            detailErrorMsg
                        )

                        goBackupLogin()
                        finish()
                    }
                }
            } else {

                logLoginError(null, null, null, null)

                goBackupLogin()
                finish()
            }
        }

        /**
         * Keeps the SDK user info until the short-play login answers.
         */
        inner class ShortPlayLoginCallback(private val userInfo: com.bytedance.sdk.account.j.a) : SimpleCallback {
            /**
             * Builds the account from the SDK user info, then replaces its userId with the
             * short-play service's userId, or 0 when that is null. loginSuccess doesn't finish the
             * page; in the shown code, the only finish with RESULT_OK is in
             * userDataChangedListener.
             */
            override fun onSuccess() {
                val account = UserAccount.fromAccount(userInfo)
                var uid = ServiceManager.getService(IShortPlayService::class.java).getUserInfo()?.userId
                val parseLong = if (uid != null) {
                    uid.toLong()
                } else {
                    0L
                }
                account.userId = parseLong
                loginSuccess(account)
            }

            /**
             * The message is not used. The failure is logged as status 1, the phone login route
             * opens and the page closes.
             */
            override fun onFailure(message: String) {
                goMobileLogin()
                MonitorHelper.monitorStatusRateExtra("super_login_result", 1, null)
                finish()
            }
        }
    }

    override fun getActivityAnimType(): Int {
        return 1
    }

    /**
     * Saves the account and stores the last login method, which later page-show and back-press
     * events report as last_login_method. It then flags the logger as logged in and logs a success
     * result.
     */
    private fun loginSuccess(account: UserAccount) {
        AccountManager2.saveAccount(account)
        AccountManager2.setLastLoginMethod("douyin_one_click")
        AccountEventLogger.setLoggedIn(true)
        AccountEventLogger.setPlatformLoggedIn(platformName, true)

        val params = mutableMapOf<String, Any>()
        params["login_method"] = "douyin_one_click"
        params["is_native"] = 1
        params["status"] = "success"
        AccountEventLogger.logLoginResult(params)
    }

    /**
     * A nested class, not inner, so it holds no activity reference; it opens its URL through
     * AccountService.context. Its link text is drawn in color c18 with no underline.
     */
    class PrivacyPolicySpan : ClickableSpan() {
        override fun onClick(widget: View) {
            WebPageBuilder.factory.create(AccountService.context, DanmakuSettingsHelper.getUserAgreementUrl(), false).open()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = AccountService.context.resources.getColor(R.color.c18)
            ds.isUnderlineText = false
        }
    }

    /**
     * Same as PrivacyPolicySpan, except that it opens the privacy URL.
     */
    class UserAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            WebPageBuilder.factory.create(AccountService.context, DanmakuSettingsHelper.getUserPrivacyUrl(), false).open()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = AccountService.context.resources.getColor(R.color.c18)
            ds.isUnderlineText = false
        }
    }

    private fun showProgressDialog(title: String) {
        waitingForResponse = true
        progressDialog?.setTitleString(title)
        progressDialog?.show()
    }

    private fun dismissProgressDialog() {
        // The flag is cleared even when no dismiss happens. Dismissing is skipped while the
        // activity is finishing or destroyed, because its window is already going away.
        waitingForResponse = false
        if (!isFinishing && !isDestroyed && progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    override fun onBackPressed() {
        // The result is set before super so that the canceled result is the one delivered when the
        // back press finishes the activity.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()

        val params: MutableMap<String, Any> = mutableMapOf()
        params["login_suggest_method"] = "douyin_one_click"
        params["last_login_method"] = AccountManager2.getLastLoginMethod()
        params["phone_show"] = 0
        params["phone_sms_show"] = 0
        params["phone_password_show"] = 0

        params["carrier_one_click_is_show"] = 0
        params["douyin_one_click_show"] = 1

        params["qq_is_show"] = 0
        params["weixin_is_show"] = 0
        params["douyin_is_show"] = 0

        AccountEventLogger.logBackPress(params)
    }


    override fun supportCompatDensity(): Boolean {
        return true
    }

    /**
     * A login-stop event is logged only when the service is missing or reports no login. The
     * listener is removed so it no longer acts on this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (userCenterService == null || !userCenterService.hasLogin()) {
            AccountEventLogger.logLoginStop(2)
        }
        userCenterService?.unRegisterMyselfChangedListener(userDataChangedListener)
    }

    /**
     * Sends the platform, profile key, error code and scenario 24 to the bind-phone route, then
     * closes this page.
     */
    private fun bindMobileWithProfileKey(profileKey: String, errorCode: Int) {
        SmartRouter.buildRoute(this, SecurityPhoneManager.getBindPhonePath())
            .withParam("platform", platformName)
            .withParam("profile_key", profileKey)
            .withParam("login_error_code", errorCode)
            .withParam("scenario", 24)
            .open()
        finish()
    }

    /**
     * Uses status cancel when cancel is true and fail otherwise. A null code or message is logged
     * as an empty string.
     */
    private fun logAuthorizeError(msg: String?, cancel: Boolean, code: String? = null) {
        if (cancel) {
            val params = mutableMapOf<String, Any>()
            params["login_method"] = "douyin_one_click"
            params["status"] = "cancel"

            params["auth_error"] = code ?: ""
            params["fail_info"] = msg ?: ""
            AccountEventLogger.logLoginResult(params)
        } else {
            val params = mutableMapOf<String, Any>()
            params["login_method"] = "douyin_one_click"
            params["status"] = "fail"

            params["auth_error"] = code ?: ""
            params["fail_info"] = msg ?: ""
            AccountEventLogger.logLoginResult(params)
        }
    }

    /**
     * fail_info falls back from errorMsg to platformErrorCode to an empty string. For example,
     * ("1060", null, "5", "x") logs error_code "1060", auth_error "5" and fail_info "5".
     */
    fun logLoginError(
        errorCode: String?,
        errorMsg: String?,
        platformErrorCode: String?,
        platformErrorMsg: String?
    ) {
        var params = mutableMapOf<String, Any>()

        params["login_method"] = "douyin_one_click"
        params["status"] = "fail"

        params["auth_error"] = platformErrorCode ?: ""
        params["error_code"] = errorCode ?: ""
        params["fail_info"] = errorMsg ?: platformErrorCode ?: ""
        AccountEventLogger.logLoginResult(params)
    }

    // Plain super.onStop(), kept apart from the hooked onStop() below
    fun `DYOneKeyLoginActivity__onStop$___twin___`() {
        super.onStop()
    }

    override fun onStop() {
        DYOneKeyLoginStopHelper.onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}

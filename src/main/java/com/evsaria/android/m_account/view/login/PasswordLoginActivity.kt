/*
 * Runs a sign-in screen that uses a phone number and a password. Two text watchers keep phoneNum
 * and password current and enable the login button once the number has 11 digits and the password
 * has at least 6 characters. A tap on that button checks the privacy box, shows a non-cancelable
 * progress dialog and passes both values with loginCallback to accountApi.a. Its d override first
 * calls IShortPlayService.login and then handleLoginSuccess, while every failure goes to
 * handleLoginError, which turns error codes into field warnings, toasts or the 1075 token path. A
 * successful sign-in does not close the screen itself; userDataListener does that once user data
 * changes.
 */
package com.evsaria.android.m_account.view.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.account.api.call.b
import com.bytedance.sdk.account.e.a.f
import com.bytedance.sdk.account.e.b.a.e
import com.bytedance.sdk.account.impl.BDAccountAPIV3Impl
import com.bytedance.sdk.account.utils.NetworkUtils
import com.ss.android.account.TTAccountInit
import com.evsaria.android.business_utils.userperceptible.SceneEventTracker
import com.evsaria.android.constants.BusinessUserScene
import com.evsaria.android.m_account.R
import com.evsaria.android.m_account.manager.AccountManager2 as AccountManager
import com.evsaria.android.m_account.model.UserAccount
import com.evsaria.android.m_account.utils.TokenLoginHelper
import com.evsaria.android.m_account.utils.AccountEventLogger
import com.evsaria.android.m_account.utils.AccountErrorCodes
import com.evsaria.android.m_account.utils.SoftInputToastHelper
import com.evsaria.android.m_account.widget.AccountPrivacyView
import com.evsaria.android.m_account.widget.PasswordInputEditViewWithForgotBtn
import com.evsaria.android.m_account.widget.PhoneInputEditViewWithClearBtn
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.IUserDataChangedListener
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.LoginType
import com.evsaria.android.sp_module.shortplay.SimpleCallback
import com.evsaria.android.uikit.base.AbsTextWatcher
import com.evsaria.android.uikit.base.CustomProgressDialog
import com.evsaria.android.uikit.widget.CheckImageView
import com.evsaria.android.uikit.widget.CommonTitleLayout
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.setViewBottomMargin
import com.evsaria.android.utils.setViewHeight
import com.evsaria.android.utils.setViewLeftMargin
import com.evsaria.android.utils.setViewRightMargin
import com.evsaria.android.utils.setViewTopMargin
import com.evsaria.android.utils.setViewWidth
import com.evsaria.android.utils.SoftInputUtil
import com.evsaria.android.utils.log.Logger

/**
 * getLayout supplies the layout id, and the fields below hold the typed input, the dialog and the
 * reporter for one screen instance.
 */
class PasswordLoginActivity : BaseLoginActivity() {
    private val tag = PasswordLoginActivity::class.java.simpleName
    private var progressDialog: CustomProgressDialog? = null
    /**
     * Last phone text with spaces removed, written by phoneTextWatcher and read by login,
     * openForgotPassword and the success path, both as a mobile fallback and as the last-login
     * mobile.
     */
    private var phoneNum = ""
    /**
     * Kept as typed; it needs at least 6 characters to enable the button, and login only checks
     * that it is not empty.
     */
    private var password = ""
    /**
     * May be null; every use goes through ?., so registering and removing the listener is skipped
     * when the service is absent.
     */
    private val userCenterService = ServiceManager.getService(IUserCenterService::class.java) as IUserCenterService?
    private lateinit var accountApi: com.bytedance.sdk.account.api.e
    /**
     * Started in login and ended on each success or failure path of an attempt; endEvent in
     * onDestroy runs regardless.
     */
    private val userPerceptibleReporter = SceneEventTracker(BusinessUserScene.Account.Login, false)

    override fun getLayout(): Int = R.layout.account_activity_password_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The config check runs before initView because accountApi stays unassigned on failure;
        // returning early also keeps the page-show event from being logged.
        if (!initAccountApi()) {
            finish()
            return
        }
        initView()
        // The flags mark phone and phone-password entry as shown and every other method as hidden;
        // onBackPressed logs the same map on exit.
        AccountEventLogger.logLoginPageShow(mapOf(
            "login_suggest_method" to "phone_password",
            "last_login_method" to AccountManager.getLastLoginMethod(),
            "phone_show" to 1,
            "phone_sms_show" to 0,
            "phone_password_show" to 1,
            "carrier_one_click_is_show" to 0,
            "douyin_one_click_show" to 0,
            "qq_is_show" to 0,
            "weixin_is_show" to 0,
            "douyin_is_show" to 0
        ))
    }

    override fun onResume() {
        super.onResume()
        AccountEventLogger.onPageResume()
    }

    /**
     * Returns false while TTAccountInit.getConfigMayNull() is null, which leaves accountApi unset;
     * otherwise it takes BDAccountAPIV3Impl.instance().
     */
    private fun initAccountApi(): Boolean {
        if (TTAccountInit.getConfigMayNull() == null) {
            return false
        }
        accountApi = BDAccountAPIV3Impl.instance()
        return true
    }

    private fun initView() {
        // Watchers are attached first, so every edit updates phoneNum or password and the button
        // state.
        findViewById<PhoneInputEditViewWithClearBtn>(R.id.account_fl_pl_phone_num_container).setPhoneTextWatcher(phoneTextWatcher)

        findViewById<PasswordInputEditViewWithForgotBtn>(R.id.account_fl_pl_password_container).setPasswordTextWatcher(passwordTextWatcher)

        // Only privacyChecked is read. Checking the box recomputes the button from the current
        // lengths, and unchecking it forces the button off.
        findViewById<AccountPrivacyView>(R.id.account_ll_pl_bottom_tips).setOnCheckedChangeListener { privacyChecked, userAgreementChecked ->
            if (privacyChecked) {
                updateLoginButtonState(phoneNum, password)
            } else {
                setLoginButtonEnabled(false)
            }
        }

        (findViewById<View>(R.id.account_rl_pl_toolbar) as CommonTitleLayout).apply {
            // The toolbar back icon, the forgot-password control and the bottom login text share
            // clickListener, which routes by view id.
            leftImageView.setOnClickListener(clickListener)
        }
        findViewById<PasswordInputEditViewWithForgotBtn>(R.id.account_fl_pl_password_container)
            .setOnForgotPasswordClickListener(clickListener)
        findViewById<TextView>(R.id.account_tv_pl_bottom_text).setOnClickListener(clickListener)

        // Cancel flags are off, so neither a touch outside nor the back key hides the dialog while
        // a request is pending; onLoginClick uses isShowing as its busy flag.
        progressDialog = CustomProgressDialog(this)
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.setCancelable(false)

        // The password container and the privacy row are passed to observeLayoutGap; the block
        // then rewrites the title, both inputs, the privacy row and the login text in place, using
        // the small dimension resources for margins, heights and text sizes.
        SoftInputToastHelper.observeLayoutGap(
            findViewById<PasswordInputEditViewWithForgotBtn>(R.id.account_fl_pl_password_container),
            findViewById<AccountPrivacyView>(R.id.account_ll_pl_bottom_tips)) {
            // 切换为紧凑尺寸
            findViewById<TextView>(R.id.account_tv_password_login_title).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.account_small_title_size))
            findViewById<TextView>(R.id.account_tv_password_login_title).setViewTopMargin(resources.getDimensionPixelSize(R.dimen.account_small_title_margin_top))
            findViewById<TextView>(R.id.account_tv_password_login_title).setViewLeftMargin(resources.getDimensionPixelSize(R.dimen.account_small_edit_horizontal_margin))

            findViewById<PhoneInputEditViewWithClearBtn>(R.id.account_fl_pl_phone_num_container).setViewTopMargin(resources.getDimensionPixelSize(R.dimen.account_small_phone_num_edit_margin_top))
            findViewById<PhoneInputEditViewWithClearBtn>(R.id.account_fl_pl_phone_num_container).setViewLeftMargin(resources.getDimensionPixelSize(R.dimen.account_small_edit_horizontal_margin))
            findViewById<PhoneInputEditViewWithClearBtn>(R.id.account_fl_pl_phone_num_container).setViewRightMargin(resources.getDimensionPixelSize(R.dimen.account_small_edit_horizontal_margin))
            findViewById<PhoneInputEditViewWithClearBtn>(R.id.account_fl_pl_phone_num_container).applySmallHeight()

            findViewById<PasswordInputEditViewWithForgotBtn>(R.id.account_fl_pl_password_container).setViewTopMargin(resources.getDimensionPixelSize(R.dimen.account_small_password_edit_margin_top))
            findViewById<PasswordInputEditViewWithForgotBtn>(R.id.account_fl_pl_password_container).setViewLeftMargin(resources.getDimensionPixelSize(R.dimen.account_small_edit_horizontal_margin))
            findViewById<PasswordInputEditViewWithForgotBtn>(R.id.account_fl_pl_password_container).setViewRightMargin(resources.getDimensionPixelSize(R.dimen.account_small_edit_horizontal_margin))
            findViewById<PasswordInputEditViewWithForgotBtn>(R.id.account_fl_pl_password_container).applySmallHeight()

            findViewById<AccountPrivacyView>(R.id.account_ll_pl_bottom_tips).setViewBottomMargin(resources.getDimensionPixelSize(R.dimen.account_small_bottom_tips_bottom_margin))
            findViewById<TextView>(R.id.account_tv_bottom_tips).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.account_small_tips_text_size))
            findViewById<CheckImageView>(R.id.account_ci_bottom_tips).setViewWidth(resources.getDimensionPixelSize(R.dimen.account_small_bottom_tips_ci_wh))
            findViewById<CheckImageView>(R.id.account_ci_bottom_tips).setViewHeight(resources.getDimensionPixelSize(R.dimen.account_small_bottom_tips_ci_wh))

            findViewById<TextView>(R.id.account_tv_pl_bottom_text).setViewHeight(resources.getDimensionPixelSize(R.dimen.account_small_bottom_text_btn_height))
            findViewById<TextView>(R.id.account_tv_pl_bottom_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.account_small_bottom_text_size))
        }
    }

    /**
     * Example: a typed "138 1234 5678" is stored as 13812345678, which has 11 digits; with
     * password "abc12" (5 characters) the button stays off, and with "abc123" it turns on. Privacy
     * is not read here, so onLoginClick checks it again.
     */
    private fun updateLoginButtonState(phoneNum: String, password: String) {
        setLoginButtonEnabled(phoneNum.length == PHONE_NUM_LENGTH && password.length >= 6)
    }

    /**
     * isEnabled is what blocks clicks; the colors only mirror it, with c1 background and c7 text
     * when enabled and c6 with c4 when disabled.
     */
    private fun setLoginButtonEnabled(enable: Boolean) {
        findViewById<TextView>(R.id.account_tv_pl_bottom_text).apply {
            isEnabled = enable
        }
        findViewById<TextView>(R.id.account_tv_pl_bottom_text).setBackgroundColor(if (enable) resources.getColor(R.color.c1) else resources.getColor(R.color.c6))
        findViewById<TextView>(R.id.account_tv_pl_bottom_text).setTextColor(if (enable) resources.getColor(R.color.c7) else resources.getColor(R.color.c4))
    }

    /**
     * Sends the current phoneNum as the phone_num extra; the result comes back in onActivityResult
     * under REQUEST_CODE_FORGOT_PASSWORD.
     */
    private fun openForgotPassword() {
        AccountEventLogger.onForgotPasswordClick()
        val intent = Intent(this, ForgotPasswordActivity::class.java)
        intent.putExtra("phone_num", phoneNum)
        startActivityForResult(intent, REQUEST_CODE_FORGOT_PASSWORD)
    }

    /**
     * The click is logged before the guards, so the count includes taps that end up ignored.
     */
    private fun onLoginClick() {
        AccountEventLogger.onLoginButtonClick()
        // A showing dialog means a request is already under way, and returning here keeps a second
        // one from being sent.
        if (progressDialog?.isShowing == true) {
            return
        }
        // The text watchers can enable the button while the box is unchecked, so the check is
        // repeated here; the getPrivacyWarning(false) text is shown as a toast and nothing is
        // sent.
        if (!findViewById<AccountPrivacyView>(R.id.account_ll_pl_bottom_tips).isPrivacyChecked()) {
            SoftInputToastHelper.showToast(this, findViewById<AccountPrivacyView>(R.id.account_ll_pl_bottom_tips).getPrivacyWarning(false).toString())
            return
        }
        login()
    }

    private val phoneTextWatcher = object : AbsTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Removing spaces means formatted input is measured in digits against
            // PHONE_NUM_LENGTH; null text becomes empty.
            phoneNum = s?.toString()?.replace(" ", "") ?: ""
            // Any warning from an earlier failed attempt is cleared as soon as the user edits the
            // field.
            findViewById<PhoneInputEditViewWithClearBtn>(R.id.account_fl_pl_phone_num_container).clearWarn()
            updateLoginButtonState(phoneNum, password)
        }
    }

    private val passwordTextWatcher = object : AbsTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Stored as typed, spaces included, because the length rule counts every character.
            password = s?.toString() ?: ""
            findViewById<PasswordInputEditViewWithForgotBtn>(R.id.account_fl_pl_password_container).clearWarn()
            updateLoginButtonState(phoneNum, password)
        }
    }

    /**
     * Any view id other than the three below falls through the when with no action.
     */
    private val clickListener = object : FreqLimitClickListener(500L) {
        override fun doClick(v: View) {
            when (v.id) {
                R.id.common_title_iv_left_icon -> onBackPressed()
                R.id.account_tv_common_forgot_password -> openForgotPassword()
                R.id.account_tv_pl_bottom_text -> onLoginClick()
            }
        }
    }

    /**
     * The d override adds a second step through IShortPlayService.login before success handling,
     * while the a override goes straight to handleLoginError.
     */
    private val loginCallback = object : e() {
        override fun d(c: b<f>?) {
            Logger.d(tag, "帐密登录 登录成功")
            // handleLoginSuccess runs only after IShortPlayService.login reports success. On its
            // failure the message is dropped and handleLoginError gets errorCode 1 with the
            // original c, so the log shows c's errorMsg.
            ServiceManager.getService(IShortPlayService::class.java)
                .login(LoginType.PHONE, object : SimpleCallback {
                    override fun onSuccess() {
                        handleLoginSuccess(c)
                    }

                    override fun onFailure(message: String) {
                        handleLoginError(c, 1)
                    }
                })
        }

        // The errorCode is passed through unchanged.
        override fun a(c: b<f>?, errorCode: Int) {
            handleLoginError(c, errorCode)
        }
    }

    /**
     * The dialog is dismissed before the account is read, so it closes even when no account data
     * is present.
     */
    private fun handleLoginSuccess(c: b<f>?) {
        AccountEventLogger.logLoginRequest(isSuccess = true)
        dismissLoadingDialog()
        // Account data comes from c?.a?.a(); when that chain is null, nothing is saved and the
        // reporter ends with a "userInfo = null" error, leaving the screen open with no message.
        c?.a?.a()?.let {
            val account = UserAccount.fromAccount(it)
            // An empty mobile is filled from the typed number through
            // AccountErrorCodes.normalizeMobile.
            if (account.mobile.isNullOrEmpty()) {
                account.mobile = AccountErrorCodes.normalizeMobile(phoneNum)
            }
            // userId comes from IShortPlayService.getUserInfo, not from the account; a missing
            // user info or id gives 0.
            account.userId = ServiceManager.getService(IShortPlayService::class.java).getUserInfo()?.userId?.toLong() ?: 0
            onLoginSuccess(account)
            return
        }
        userPerceptibleReporter.onEventEndWithError(Throwable("userInfo = null"))
    }

    /**
     * Both log calls, the result event and the dialog dismissal run for every code before the
     * branch.
     */
    private fun handleLoginError(c: b<f>?, errorCode: Int) {
        Logger.e(tag, "帐密登录 登录失败，${c?.errorMsg} , errorCode = $errorCode")
        AccountEventLogger.logLoginError(errorCode.toString(), false)
        AccountEventLogger.logLoginResult(mapOf(
            "login_method" to "phone_password",
            "status" to "fail",
            "error_code" to errorCode,
            "fail_info" to (c?.errorMsg ?: "")))
        dismissLoadingDialog()

        // For 1075 no error is shown. The token goes to TokenLoginHelper, and is an empty string
        // when the response has no data.token. This screen closes only when userDataListener fires
        // later.
        if (errorCode == 1075) {
            // 错误码 1075：将响应中的 token 交给 TokenLoginHelper 处理，并等待用户信息更新
            val token = c?.a?.n?.optJSONObject("data")?.optString("token", "") ?: ""
            TokenLoginHelper.handleToken(this, token)
            // onLoginSuccess registers the same listener, and onDestroy removes it.
            userCenterService?.registerMyselfChangedListener(userDataListener)
            // The reporter records this as an error even though sign-in may still complete through
            // userDataListener.
            userPerceptibleReporter.onEventEndWithError(Throwable("${c?.errorMsg}($errorCode)"))
        } else {
            // Every other code, including the 1 sent after an IShortPlayService failure, ends up
            // here with a null message turned into an empty one.
            showLoginError(errorCode, c?.errorMsg ?: "")
        }
    }

    /**
     * Both field warnings are cleared first. The code lists are then checked in order: handled,
     * phone, password. A code found in more than one list takes the first match, and any code in
     * none of them becomes a toast.
     */
    @SuppressLint("CI_ByteDanceKotlinRules_Start_Activity_With_Companion")
    private fun showLoginError(errorCode: Int, errorMsg: String) {
        findViewById<PhoneInputEditViewWithClearBtn>(R.id.account_fl_pl_phone_num_container).clearWarn()
        findViewById<PasswordInputEditViewWithForgotBtn>(R.id.account_fl_pl_password_container).clearWarn()
        when {
            // Handled codes go, together with this activity, to
            // AccountErrorCodes.handleAccountError, and the reporter counts them as a normal end
            // rather than an error.
            AccountErrorCodes.getHandledErrorCodes().contains(errorCode) -> {
                AccountErrorCodes.handleAccountError(errorCode, errorMsg, this)
                userPerceptibleReporter.onEventEnd(
                    mapOf("result" to "$errorMsg($errorCode)")
                )
            }
            // Phone and password codes put errorMsg on the matching field, and the text watchers
            // clear it on the next edit.
            AccountErrorCodes.getPhoneErrorCodes().contains(errorCode) -> {
                // 手机号问题提示
                findViewById<PhoneInputEditViewWithClearBtn>(R.id.account_fl_pl_phone_num_container).showWarn(errorMsg)
                userPerceptibleReporter.onEventEnd(
                    mapOf("result" to "$errorMsg($errorCode)")
                )
            }
            AccountErrorCodes.getPasswordErrorCodes().contains(errorCode) -> {
                // 密码问题提示
                findViewById<PasswordInputEditViewWithForgotBtn>(R.id.account_fl_pl_password_container).showWarn(errorMsg)
                userPerceptibleReporter.onEventEnd(
                    mapOf("result" to "$errorMsg($errorCode)")
                )
            }
            else -> {
                // For client-side codes the generic account_action_fail string replaces errorMsg
                // in the toast.
                val toastMsg = if (AccountErrorCodes.isClientError(errorCode)) {
                    resources.getString(R.string.account_action_fail)
                } else {
                    errorMsg
                }
                SoftInputToastHelper.showToast(this, toastMsg)
                // Network state is read when the error is shown, so an offline failure is reported
                // as "network not available" instead of with its code.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    userPerceptibleReporter.onEventEndWithError(
                        Throwable("$errorMsg($errorCode)")
                    )
                } else {
                    userPerceptibleReporter.onEventEndWithError(
                        Throwable("network not available")
                    )
                }
            }
        }
    }

    /**
     * onLoginClick calls this with the default sessionKey. It re-checks for an 11-digit number but
     * only requires a non-empty password; otherwise it does nothing, with no dialog and no
     * reporter start.
     */
    private fun login(sessionKey: String = "") {
        if (phoneNum.length == PHONE_NUM_LENGTH && password.isNotEmpty()) {
            userPerceptibleReporter.onEventStart(mapOf("page" to "PasswordLoginActivity"))
            showLoadingDialog(resources.getString(R.string.account_logging))
            // The reporter start and the dialog come before the request, so either callback can
            // end and dismiss them; the action event is logged after accountApi.a returns.
            accountApi.run {
                a(phoneNum, password, sessionKey, loginCallback)
            }
            AccountEventLogger.logLoginAction(mapOf(
                "trigger" to "user",
                "login_method" to "phone_password"))
        }
    }

    /**
     * Saves the account, the last-login method and the number, but does not finish; the listener
     * registered first closes the screen when user data next changes.
     */
    private fun onLoginSuccess(account: UserAccount) {
        userCenterService?.registerMyselfChangedListener(userDataListener)
        AccountManager.saveAccount(account)
        AccountManager.setLastLoginMethod("phone_password")
        AccountManager.setLastLoginMobile(phoneNum)

        AccountEventLogger.logLoginResult(mapOf(
            "login_method" to "phone_password",
            "status" to "success"))
        userPerceptibleReporter.onEventEnd()
    }

    /**
     * Both calls are skipped when progressDialog is null, which can only happen if initView did
     * not run.
     */
    private fun showLoadingDialog(msg: String) {
        progressDialog?.setTitleString(msg)
        progressDialog?.run {
            show()
        }
    }

    private fun dismissLoadingDialog() {
        // It does nothing once the activity is finishing or destroyed, and also when no dialog
        // exists or none is showing.
        if (!isFinishing && !isDestroyed && progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    private val userDataListener = object : IUserDataChangedListener {
        override fun onChanged(userInfo: UserInfo) {
            // runOnUiThread keeps setResult, the toast and finish on the UI thread whatever thread
            // onChanged is called on; this is where a successful sign-in closes the screen.
            runOnUiThread {
                setResult(Activity.RESULT_OK)
                SoftInputToastHelper.showToast(this@PasswordLoginActivity, getString(R.string.account_login_success))
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result from the forgot-password screen other than RESULT_CANCELED, including
        // RESULT_OK, is passed up and also closes this screen.
        if (requestCode == REQUEST_CODE_FORGOT_PASSWORD && resultCode != Activity.RESULT_CANCELED) {
            setResult(resultCode)
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Runs after each finish call in this class, so the keyboard is hidden whether the screen
        // closes after success, after a forgot-password result or after a failed init.
        SoftInputUtil.hideSoftInput(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener that onLoginSuccess or the 1075 path may have registered, so it is
        // not called after this screen is gone; endEvent closes any reporter event still open.
        userCenterService?.unRegisterMyselfChangedListener(userDataListener)
        userPerceptibleReporter.endEvent()
    }

    override fun onBackPressed() {
        // RESULT_CANCELED is set before super.onBackPressed so the caller sees a cancel; the exit
        // event then repeats the page-show flags.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
        AccountEventLogger.logLoginExit(mapOf(
            "login_suggest_method" to "phone_password",
            "last_login_method" to AccountManager.getLastLoginMethod(),
            "phone_show" to 1,
            "phone_sms_show" to 0,
            "phone_password_show" to 1,
            "carrier_one_click_is_show" to 0,
            "douyin_one_click_show" to 0,
            "qq_is_show" to 0,
            "weixin_is_show" to 0,
            "douyin_is_show" to 0
        ))
    }

    /**
     * Gives the stop hook a way to run the base onStop, since the override below does not call
     * super itself.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onStop() {
        // All stop handling goes through PasswordLoginActivityStopHook.onActivityStop with this
        // activity.
        PasswordLoginActivityStopHook.onActivityStop(this)
    }

    companion object {
        /**
         * Matched in onActivityResult to pick out results from ForgotPasswordActivity.
         */
        private const val REQUEST_CODE_FORGOT_PASSWORD = 105
        /**
         * The digit count required once spaces are removed; both the button state and login use
         * it.
         */
        private const val PHONE_NUM_LENGTH = 11
    }
}

package com.evsaria.android.m_account.view.login

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bytedance.sdk.account.api.call.AbsApiCall
import com.bytedance.sdk.account.api.call.BaseApiResponse
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.account.api.call.UserApiResponse
import com.evsaria.android.i_account.callback.LoginAction
import com.evsaria.android.m_account.R
import com.evsaria.android.m_account.manager.AccountManager2
import com.evsaria.android.m_account.manager.AgreementTextBuilder
import com.evsaria.android.m_account.model.UserAccount
import com.evsaria.android.m_account.utils.AccountEventLogger
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.LoginType
import com.evsaria.android.sp_module.shortplay.SimpleCallback
import com.evsaria.android.uikit.base.ToastManager

/**
 * The login page (//user/login): phone number and SMS code. Tells the login-action listeners
 * LOGIN_SHOW when it opens, LOGIN_SUCCESS or LOGIN_CANCEL (failed or closed) and LOGIN_FINISH
 * when it closes. Extras: enter_from, source (kept for the account events).
 */
class LoginActivity : Activity() {

    companion object {
        const val LOGIN_METHOD_SMS = "phone_sms"
        private val MOBILE_PATTERN = Regex("^1\\d{10}$")

        /** The number as the server takes it: digits only, without a leading +86. */
        @JvmStatic
        fun normalizeMobile(input: String): String {
            val digits = input.filter { it.isDigit() }
            return if (digits.length == 13 && digits.startsWith("86")) digits.substring(2) else digits
        }

        /** The number typed into input as the server takes it, or null after a toast saying what is wrong. */
        @JvmStatic
        fun mobileOrToast(activity: Activity, input: EditText): String? {
            val mobile = normalizeMobile(input.text.toString())
            if (TextUtils.isEmpty(mobile)) {
                ToastManager.showSystemToast(activity, R.string.account_input_mobile)
                return null
            }
            if (!MOBILE_PATTERN.matches(mobile)) {
                ToastManager.showSystemToast(activity, R.string.account_mobile_invalid)
                return null
            }
            return mobile
        }

        /** Sends an SMS code to mobile: the button stays off once it is sent, and comes back on with the error when refused. */
        @JvmStatic
        fun sendCode(activity: Activity, mobile: String, button: Button, showError: (BaseApiResponse) -> Unit) {
            button.isEnabled = false
            com.bytedance.sdk.account.impl.c.a().sendCode(mobile, object : AbsApiCall<BaseApiResponse>() {
                override fun onResponse(response: BaseApiResponse) {
                    if (activity.isFinishing) return
                    if (response.success) {
                        ToastManager.showSystemToast(activity, R.string.account_code_sent)
                    } else {
                        button.isEnabled = true
                        showError(response)
                    }
                }
            })
        }
    }

    private lateinit var mobileInput: EditText
    private lateinit var codeInput: EditText
    private lateinit var sendCodeButton: Button
    private lateinit var loginButton: Button
    private var loggedIn = false
    private var requesting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_login)
        AccountEventLogger.instance.setLastEnterFrom(intent?.getStringExtra("enter_from") ?: "")
        AccountEventLogger.instance.setLastSource(intent?.getStringExtra("source") ?: "")

        mobileInput = requireViewById(R.id.account_login_mobile)
        codeInput = requireViewById(R.id.account_login_code)
        sendCodeButton = requireViewById(R.id.account_login_send_code)
        loginButton = requireViewById(R.id.account_login_button)
        requireViewById<TextView>(R.id.account_login_agreement).text = AgreementTextBuilder.instance.buildLoginText(this)
        mobileInput.setText(AccountManager2.getLastLoginMobile())

        sendCodeButton.setOnClickListener { sendCode() }
        loginButton.setOnClickListener { login() }
        requireViewById<TextView>(R.id.account_login_close).setOnClickListener { finish() }

        AccountManager2.notifyLoginAction(LoginAction.LOGIN_SHOW)
    }

    private fun mobileOrToast(): String? = mobileOrToast(this, mobileInput)

    private fun sendCode() {
        val mobile = mobileOrToast() ?: return
        sendCode(this, mobile, sendCodeButton, ::showError)
    }

    private fun login() {
        if (requesting) return
        val mobile = mobileOrToast() ?: return
        val code = codeInput.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            ToastManager.showSystemToast(this, R.string.account_input_code)
            return
        }
        requesting = true
        loginButton.isEnabled = false
        com.bytedance.sdk.account.impl.c.a().smsLogin(mobile, code, object : AbsApiCall<UserApiResponse>() {
            override fun onResponse(response: UserApiResponse) {
                requesting = false
                loginButton.isEnabled = true
                if (isFinishing) return
                val info = response.userInfo
                if (response.success && info != null) {
                    // The drama SDK signs in after the account, as the other login pages do.
                    ServiceManager.getService(IShortPlayService::class.java).login(LoginType.PHONE, object : SimpleCallback {
                        override fun onSuccess() {
                            if (!isFinishing) onLoginSuccess(UserAccount.fromAccount(info), mobile)
                        }

                        override fun onFailure(message: String) {
                            ToastManager.showSystemToast(this@LoginActivity, R.string.account_login_failed)
                            AccountManager2.notifyLoginAction(LoginAction.LOGIN_CANCEL)
                        }
                    })
                } else {
                    showError(response)
                    AccountManager2.notifyLoginAction(LoginAction.LOGIN_CANCEL)
                }
            }
        })
    }

    private fun showError(response: BaseApiResponse) {
        val message = response.errorTip ?: response.errorMsg
        ToastManager.showSystemToast(this, if (TextUtils.isEmpty(message)) getString(R.string.account_login_failed) else message)
    }

    private fun onLoginSuccess(account: UserAccount, mobile: String) {
        if (TextUtils.isEmpty(account.mobile)) {
            account.mobile = mobile
        }
        AccountManager2.saveAccount(account)
        AccountManager2.setLastLoginMethod(LOGIN_METHOD_SMS)
        AccountManager2.setLastLoginMobile(mobile)
        loggedIn = true
        AccountManager2.notifyLoginAction(LoginAction.LOGIN_SUCCESS)
        ToastManager.showSystemToast(this, R.string.account_login_success)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!loggedIn) {
            AccountManager2.notifyLoginAction(LoginAction.LOGIN_CANCEL)
        }
        AccountManager2.notifyLoginAction(LoginAction.LOGIN_FINISH)
    }
}

/*
 * Shows a dialog that offers to abandon account deletion and, on confirmation, signs the user back
 * in with a token. showDestroyAccountDialog stores the token, builds and shows the dialog, and
 * prepares a progress dialog. The positive button shows progress and calls TokenLoginHelper.login;
 * its LoginCallback then logs in through IShortPlayService, and ShortPlayLoginCallback saves the
 * parsed account to AccountManager2. The token and both dialogs are shared fields that
 * dismissDialogs resets, and showDestroyAccountDialog must run before the positive click, since
 * that click reads the token and progress dialog it sets.
 */
package com.evsaria.android.m_account.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.m_account.R
import com.evsaria.android.m_account.manager.AccountManager2
import com.evsaria.android.m_account.model.UserAccount
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.mi.usercenter.IUserDataChangedListener
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.LoginType
import com.evsaria.android.sp_module.shortplay.SimpleCallback
import com.evsaria.android.uikit.base.CustomProgressDialog
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.uikit.base.UIBaseDialogBuilder
import com.evsaria.android.uikit.base.dialog.SSDialog
import com.evsaria.android.utils.ContextSupplier
import org.json.JSONObject

/**
 * <pre>
 *   说明: 该类用于弹出放弃注销账号的对话框，确认后使用token登录；
 *   用户信息变化时关闭对话框.
 * </pre>
 */
class AccountDeletionController : IUserDataChangedListener {

    /**
     * Nullable: when no user center service exists, the controller never registers for user
     * changes, so user changes never close the dialogs.
     */
    private val userCenterService: IUserCenterService? =
        ServiceManager.getService(IUserCenterService::class.java)
    private var dialog: SSDialog? = null
    private var progressDialog: CustomProgressDialog? = null
    /**
     * Read by the confirm click; it is empty until showDestroyAccountDialog sets it, and
     * dismissDialogs resets it to empty.
     */
    private var token: String = ""


    fun showDestroyAccountDialog(context: Context, token: String) {
        // Each method begins with this check and returns without running its body when PatchProxy
        // reports the call as supported.
        if (PatchProxy.proxy(arrayOf(context, token), this, redirector, false, 12613).isSupported) return
        if (userCenterService != null) {
            userCenterService.registerMyselfChangedListener(this)
        } else {
            // Without the service there is no listener to register, so this only closes dialogs
            // from an earlier show; the token it clears is set again just below.
            dismissDialogs()
        }

        this.token = token

        // Touches outside the dialog and cancelling are disabled, so the dialog closes only
        // through its buttons or dismissDialogs.
        dialog = UIBaseDialogBuilder(context)
            .setTitle(R.string.account_give_up_dialog_title)
            .setTitleColor(context.resources.getColor(R.color.c23))
            .setMessage(
                context.getString(R.string.account_give_up_dialog_content),
                Gravity.START
            )
            .setMessageColor(context.resources.getColor(R.color.c2))
            .setPositiveText(context.getString(R.string.account_give_up_destory_account))
            .setNegativeText(context.getString(R.string.cancel))
            .setNegativeColor(context.resources.getColor(R.color.c23))
            .setOnPositiveClickListener(positiveClickListener)
            .setOnNegativeClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf(v), this, redirector, false, 12610).isSupported) return
                    dismissDialogs()
                }
            })
            .setContentBackground(R.drawable.account_cancel_destory_account_bg)
            .setCanceledOnTouchOutside(false)
            .setCanclable(false)
            .create()
        dialog?.show()

        // Created here but shown only when the positive button is clicked, so it already exists
        // when login starts.
        progressDialog = CustomProgressDialog(context)
        progressDialog?.setTitleString(context.getString(R.string.account_logging))
    }

    fun dismissDialogs() {
        if (PatchProxy.proxy(arrayOf(), this, redirector, false, 12612).isSupported) return
        // Cancel, login failure and user changes all call this, possibly more than once; the
        // isShowing checks mean a repeat call only closes what is still open.
        token = ""
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        // Unregistering stops later onChanged calls from posting further dismissals.
        userCenterService?.unRegisterMyselfChangedListener(this)
    }

    // 用户信息变化后在主线程关闭弹窗
    override fun onChanged(userInfo: UserInfo) {
        if (PatchProxy.proxy(arrayOf(userInfo), this, redirector, false, 12611).isSupported) return
        // Dismissal is posted to the main looper so the dialogs are touched on the main thread,
        // whatever thread delivers the change.
        Handler(Looper.getMainLooper()).post(object :Runnable{
            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, redirector, false, 12609).isSupported) return
                dismissDialogs()
            }
        })
    }

    private val positiveClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (PatchProxy.proxy(arrayOf(v), this, redirector, false, 12608).isSupported) return
            // Progress stays visible until a failure path calls dismissDialogs or a user change
            // reaches onChanged.
            progressDialog?.show()
            TokenLoginHelper.login(token, loginCallback)
        }
    }

    /**
     * Declared after positiveClickListener but read only when a click happens, by which time it is
     * initialized.
     */
    private val loginCallback = LoginCallback(this)

    class LoginCallback(private val controller: AccountDeletionController) : TokenLoginHelper.RequestCallback {
        // After token login succeeds, resultString is carried to ShortPlayLoginCallback to be
        // parsed after the phone login. Any exception from looking up or calling the service
        // becomes a failure with no message.
        override fun onSuccess(resultString: String) {
            if (PatchProxy.proxy(arrayOf(resultString), this, redirector, false, 12606).isSupported) return
            try {
                ServiceManager.getService(IShortPlayService::class.java).login(
                    LoginType.PHONE,
                    ShortPlayLoginCallback(this, resultString)
                )
            } catch (ex: Exception) {
                onFailure("", -1)
            }
        }

        override fun onFailure(errorMsg: String, code: Int) {
            if (PatchProxy.proxy(arrayOf(errorMsg, code), this, redirector, false, 12607).isSupported) return
            // Internal failures pass an empty message and code -1, so they close the dialogs
            // without a toast.
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastManager.showSystemToast(ContextSupplier.applicationContext, errorMsg, 0)
            }
            controller.dismissDialogs()
        }

        class ShortPlayLoginCallback(
            private val loginCallback: LoginCallback,
            private val resultString: String
        ) : SimpleCallback {
            /**
             * Parses resultString as JSON into an account, replaces its userId with the
             * IShortPlayService user id and saves it; no dialog is dismissed here.
             */
            override fun onSuccess() {
                if (PatchProxy.proxy(arrayOf(), this, redirector, false, 12604).isSupported) return
                val userInfo = com.bytedance.sdk.account.impl.a.a_2.a(JSONObject(resultString))
                val accountManager = AccountManager2
                val account = UserAccount.fromAccount(userInfo)
                // A userId string such as "123" becomes 123L, and a missing user info or id gives
                // 0L.
                val localUserId= ServiceManager.getService(IShortPlayService::class.java)
                    .getUserInfo()?.userId?.toLong()?:0L
                account.userId = localUserId
                accountManager.saveAccount(account)
            }

            override fun onFailure(message: String) {
                if (PatchProxy.proxy(arrayOf(message), this, redirector, false, 12605).isSupported) return
                // The service message is dropped, so this failure closes the dialogs without a
                // toast.
                loginCallback.onFailure("", -1)
            }

            companion object {
                @JvmField
                var redirector: ChangeQuickRedirect? = null
            }
        }

        companion object {
            @JvmField
            var redirector: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var redirector: ChangeQuickRedirect? = null
    }
}

/*
 * The show method either runs the checks at once or posts them to the main looper one second
 * later. showNow returns silently at the first failed condition: no account, a user id of 0 or
 * less, a phone number already present, no popup provider, a popup the provider says cannot show,
 * or no usable activity. Only when every check passes does it build the dialog. Either button then
 * marks the popup dismissed through the provider.
 */
package com.evsaria.android.m_account.manager

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.router.SmartRouter
import com.evsaria.android.m_account.R
import com.evsaria.android.uikit.base.UIBaseDialogBuilder

/**
 * The "bind your phone number" dialog: shown to a signed-in user without a phone number when the
 * popup provider allows popup popupId now; its button opens the bind-phone page.
 */
class BindMobileDialogManager private constructor() {

    companion object {
        @JvmField
        val instance = BindMobileDialogManager()
        private const val DELAY_MS = 1000L
    }

    private val handler = Handler(Looper.getMainLooper())

    fun show(popupId: Long, delay: Boolean, cancelable: Boolean, logParams: Bundle) {
        if (delay) {
            // The account is read when the post fires, not when show is called, so a sign-out
            // during that second stops the dialog.
            handler.postDelayed({ showNow(popupId, cancelable, logParams) }, DELAY_MS)
        } else {
            showNow(popupId, cancelable, logParams)
        }
    }

    private fun showNow(popupId: Long, cancelable: Boolean, logParams: Bundle) {
        val account = AccountManager2.getCurrentAccount() ?: return
        if (account.userId <= 0L || !TextUtils.isEmpty(account.mobile)) {
            return
        }
        val provider = AccountManager2.getPopUpProvider() ?: return
        // queryPopUpInfo takes an Int, so the Long user id is narrowed with toInt, which keeps
        // only its low 32 bits.
        if (!provider.queryPopUpInfo(account.userId.toInt(), popupId).canShow) {
            return
        }
        // getActivity may throw; AccountPopUpProvider does so when no activity is showing.
        // runCatching turns the throw into null, so showNow just returns.
        val activity = runCatching { provider.getActivity() }.getOrNull() ?: return
        if (activity.isFinishing) {
            return
        }
        UIBaseDialogBuilder(activity)
                .setTitle(activity.getString(R.string.account_bind_mobile_title))
                .setMessage(activity.getString(R.string.account_bind_mobile_message))
                .setPositiveText(activity.getString(R.string.account_bind_mobile_go))
                .setCanclable(cancelable)
                .setCanceledOnTouchOutside(cancelable)
                .setOnPositiveClickListener {
                    // The popup is marked dismissed before routing, so it counts as dismissed even
                    // if the bind page is left without binding.
                    provider.dismissPopUp(popupId)
                    SmartRouter.buildRoute(activity, SecurityPhoneManager.getBindPhonePath())
                            .withParam("enter_from", logParams.getString("enter_from") ?: "popup")
                            .withParam("source", logParams.getString("source") ?: "bind_mobile_dialog")
                            .open()
                }
                .setOnNegativeClickListener { provider.dismissPopUp(popupId) }
                .create().show()
    }
}

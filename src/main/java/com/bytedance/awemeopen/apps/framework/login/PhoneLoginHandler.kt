/*
 * Asks the user to confirm login with a phone number through a dialog and reports the outcome to
 * analytics. requestPermission first records a click event, then shows the dialog with a
 * LoginDialogCallback. Each of the dialog's three outcomes calls one method of the caller's
 * PermissionCallback and then records a pop-show event tagged with its own result.
 */
package com.bytedance.awemeopen.apps.framework.login

import android.app.Activity
import com.bytedance.awemeopen.bizmodels.platform.login.PermissionCallback
import com.bytedance.awemeopen.bizmodels.platform.login.PermissionRequester
import com.bytedance.awemeopen.bizmodels.user.LoginTypeMapper
import com.bytedance.awemeopen.common.core.analytics.AnalyticsService
import com.bytedance.awemeopen.domain.user.login.dialog.PhoneNumberLoginDialog
import com.bytedance.awemeopen.service.ServiceLocator

class PhoneLoginHandler: PermissionRequester {

    /**
     * Confirm maps to onSuccess, onDismiss2 to onCancel and choosing another account to onFailure;
     * in each case the caller's callback runs before the event is reported.
     */
    class LoginDialogCallback(private val callback: PermissionCallback, private val loginSource: String) : PhoneNumberLoginDialog.Listener{

        override fun onConfirm() {
            callback.onSuccess()
            ServiceLocator.getService(AnalyticsService::class.java).reportAuthorizationPopShow(
                LoginTypeMapper.toTrackingLabel(loginSource),
                "0",
                "yes",
                false,
                "immediate_relevance"
            )
        }

        override fun onDismiss2() {
            callback.onCancel()
            ServiceLocator.getService(AnalyticsService::class.java).reportAuthorizationPopShow(
                LoginTypeMapper.toTrackingLabel(loginSource),
                "0",
                "mix",
                false,
                "cancel"
            )
        }

        override fun onUseAnotherAccount() {
            callback.onFailure()
            ServiceLocator.getService(AnalyticsService::class.java).reportAuthorizationPopShow(
                LoginTypeMapper.toTrackingLabel(loginSource),
                "0",
                "no",
                false,
                "other_aweme_account"
            )
        }

    }

    override fun requestPermission(
        activity: Activity,
        loginSource: String,
        phoneNumber: String,
        callback: PermissionCallback
    ) {
        // The click event is sent before the dialog exists, so it comes before any of the outcome
        // events.
        ServiceLocator.getService(AnalyticsService::class.java).reportAuthorizationPopClick(
            LoginTypeMapper.toTrackingLabel(loginSource),
            "0",
            "mix",
            false
        )
        val listener = LoginDialogCallback(callback, loginSource)
        PhoneNumberLoginDialog.Builder.show(activity, phoneNumber, listener)
    }
}

/*
 * Runs a third-party authorization for the "aweme" platform inside an activity built on
 * AbsAuthorizeActivity. startDyAuthorize creates two anonymous callback objects, obtains a
 * platform API object, builds a request and hands it one of the callbacks depending on
 * getAuthorizeType(): type 1 takes the login path, any other value the bind path. On the login
 * path a reported result also starts a PHONE-type login through IShortPlayService before
 * onLoginSuccess. On the bind path, error 1030 leads through two confirmation dialogs. The
 * callbacks and the API object are kept in fields so onDestroy can reach them, and every method
 * first offers its call to PatchProxy and returns early when a patch handles it.
 */
package com.evsaria.android.m_account.view.third

import android.os.Bundle
import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.account.platform.a.h
import com.bytedance.sdk.account.platform.j
import com.bytedance.sdk.account.platform.s
import com.bytedance.sdk.account.platform.u
import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.m_account.R
import com.evsaria.android.m_account.manager.AccountManager2
import com.evsaria.android.m_account.manager.AccountUrls
import com.evsaria.android.m_account.model.UserAccount
import com.evsaria.android.m_account.utils.AccountErrorCodes
import com.evsaria.android.m_account.utils.AccountEventLogger
import com.evsaria.android.m_account.utils.PlatformIdHelper
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.sp_module.shortplay.IShortPlayService
import com.evsaria.android.sp_module.shortplay.LoginType
import com.evsaria.android.sp_module.shortplay.SimpleCallback
import com.evsaria.android.superb.dyapi.TikTokEntryActivity
import com.evsaria.android.uikit.base.UIBaseDialogBuilder

/**
 * Every outcome of the flow is passed to inherited hooks: setAuthResultReceived, onLoginSuccess,
 * onLoginFailed, onBindFailed, onAuthorizeAborted and onProfileKeyReceived.
 */
class DYAuthorizeActivity : AbsAuthorizeActivity() {
    /**
     * Assigned in startDyAuthorize and null before that; a null here at request time makes
     * startDyAuthorize return false.
     */
    private var platformApi: com.bytedance.sdk.account.platform.api.d? = null
    /**
     * Used only when getAuthorizeType() is 1; onDestroy calls its a() and then drops the
     * reference.
     */
    private var awemeLoginCallback: u? = null
    /**
     * Used for every authorize type other than 1.
     */
    private var authCallback: s? = null
    /**
     * Created lazily by getCachedView on its first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null
    override fun startDyAuthorize(): Boolean {
        // Hot-patch hook: the argument array, this instance, the shared patchRedirect and a method
        // id go to PatchProxy, and when the result is supported the patched value is returned and
        // nothing below runs. The same pattern opens every method in this file.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 13211)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Login-path callback registered under the platform id for "aweme"; its overrides report
        // status 0 or 1 under "super_login_result".
        awemeLoginCallback = object : u(this, PlatformIdHelper.getPlatformId("aweme"), "aweme", true, false) {
            var patchRedirect: ChangeQuickRedirect? = null
            override fun a(response: com.bytedance.sdk.account.api.call.d) {
                if (PatchProxy.proxy(arrayOf<Any?>(response), this, patchRedirect, false, 13198).isSupported) {
                    return
                }
                // The result is marked as received before the secondary login starts, so the flag
                // is set whichever way that login ends.
                setAuthResultReceived(true)
                MonitorHelper.monitorStatusRateExtra("super_login_result", 0, null)
                // This result is not yet final: a second login of type PHONE through
                // IShortPlayService must succeed before onLoginSuccess runs.
                ServiceManager.getService(IShortPlayService::class.java).login(LoginType.PHONE, object : SimpleCallback {
                    var patchRedirect: ChangeQuickRedirect? = null
                    override fun onSuccess() {
                        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 13195).isSupported) {
                            return
                        }
                        // The account is built from the response's userInfo, but its userId is
                        // then replaced by the short-play service's user id, and it becomes 0 when
                        // that service returns no user info or no id.
                        onLoginSuccess(UserAccount.fromAccount(response.userInfo).apply {
                            val userInfo2 = ServiceManager.getService(IShortPlayService::class.java).getUserInfo()
                            this.userId = userInfo2?.userId?.toLong() ?: 0L
                        })
                    }

                    override fun onFailure(message: String) {
                        if (PatchProxy.proxy(arrayOf<Any?>(message), this, patchRedirect, false, 13196).isSupported) {
                            return
                        }
                        // Reuses this callback's own b with null, which ends in
                        // onLoginFailed(null, null), and then closes the activity.
                        b(null)
                        finish()
                    }
                })
            }

            override fun b(response: com.bytedance.sdk.account.api.call.d?) {
                if (PatchProxy.proxy(arrayOf<Any?>(response), this, patchRedirect, false, 13197).isSupported) {
                    return
                }
                setAuthResultReceived(true)
                MonitorHelper.monitorStatusRateExtra("super_login_result", 1, null)
                // A null response carries no code, so it falls through to onLoginFailed(null,
                // null).
                if (response != null) {
                    val error: Int = response.error
                    val errorDesc: String? = response.errorMsg
                    val detailErrorCode: Int = response.mDetailErrorCode
                    val detailErrDesc: String? = response.mDetailErrorMsg
                    // Codes -1004 and -1001 both abort. The second argument is error == -1001, so
                    // it is false for -1004 and true for -1001, and the detail code is passed as a
                    // string.
                    when (error) {
                        -1004 -> onAuthorizeAborted(detailErrDesc, error == -1001, detailErrorCode.toString())
                        -1001 -> onAuthorizeAborted(detailErrDesc, error == -1001, detailErrorCode.toString())
                        1060 -> {
                            // Code 1060 needs a profile key; without one it is handled as an
                            // ordinary failure with the raw error text.
                            val profileKey: String? = response.getProfileKey()
                            if (profileKey != null) onProfileKeyReceived(profileKey, error) else onLoginFailed(error, errorDesc)
                        }
                        // For code 1041 the failure message is formatted from the conflict user's
                        // d and a values, each defaulting to an empty string, and the link comes
                        // from AccountUrls using that user and the profile key.
                        1041 -> {
                            val notice: String = response.mConflictUser?.d ?: ""
                            val recommendName: String? = response.mConflictUser?.a ?: ""
                            val profileKey = response.getProfileKey()
                            val implUrl = AccountUrls.buildAuthBindConflictUrl(response.mConflictUser, profileKey)
                            // Tracking extras sent with the failure; fail_info falls back to an
                            // empty string when the response has no message.
                            val extra: Bundle? = Bundle().apply {
                                putString("login_method", "aweme")
                                putString("popup_type", "抖音带手机号绑定冲突")
                                putInt("error_code", error)
                                putString("fail_info", errorDesc ?: "")
                            }
                            onLoginFailed(error, getString(R.string.account_dialog_account_bound_already, notice, recommendName),
                                implUrl, extra)
                        }
                        else -> onLoginFailed(error, errorDesc)
                    }
                } else {
                    onLoginFailed(null, null)
                }
            }
        }
        // Bind-path callback under the same "aweme" platform id, created with a single false flag.
        authCallback = object : s(this, PlatformIdHelper.getPlatformId("aweme"), "aweme", false) {
            var patchRedirect: ChangeQuickRedirect? = null
            override fun b(response: com.bytedance.sdk.account.api.call.d) {
                if (PatchProxy.proxy(arrayOf<Any?>(response), this, patchRedirect, false, 13203).isSupported) {
                    return
                }
                setAuthResultReceived(true)
                MonitorHelper.monitorStatusRateExtra("super_login_result", 0, null)
                // Unlike the login path, success is reported at once, with the same userId
                // substitution from the short-play service.
                onLoginSuccess(UserAccount.fromAccount(response.userInfo).apply {
                    val userInfo2 = ServiceManager.getService(IShortPlayService::class.java).getUserInfo()
                    this.userId = userInfo2?.userId?.toLong() ?: 0L
                })
            }

            // Receives the conflict and unbind texts plus a controller whose a() is called only
            // after the user confirms in both dialogs.
            override fun a(
                response: com.bytedance.sdk.account.api.call.d?,
                conflictMessage: String?,
                unbindMessage: String?,
                extraInfo: String?,
                controller: j.a
            ) {
                if (PatchProxy.proxy(arrayOf<Any?>(response, conflictMessage, unbindMessage, extraInfo, controller), this,
                        patchRedirect, false, 13204).isSupported) {
                    return
                }
                setAuthResultReceived(true)
                MonitorHelper.monitorStatusRateExtra("super_login_result", 1, null)
                // Error 1030 asks the user whether to give up the originally bound account
                if (response != null && response.error == 1030) {
                    // The first dialog cannot be dismissed by an outside touch or by cancel, so
                    // the user must pick either abandon or cancel.
                    UIBaseDialogBuilder(this@DYAuthorizeActivity)
                        .setTitle(getString(R.string.account_dialog_bind_failed))
                        .setMessage(conflictMessage).setCanceledOnTouchOutside(false).setCanclable(false)
                        .setPositiveText(getString(R.string.account_dialog_abandon_origin_account))
                        .setOnPositiveClickListener(object : View.OnClickListener {
                            var patchRedirect: ChangeQuickRedirect? = null
                            override fun onClick(view: View) {
                                if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 13201).isSupported) {
                                    return
                                }
                                // Each button click logs the button text, the popup name and the
                                // conflict message before it acts.
                                AccountEventLogger.logPopupClick("on", "aweme",
                                    getString(R.string.account_dialog_abandon_origin_account), "冲突弹窗",
                                    conflictMessage ?: "")
                                // Choosing abandon opens a second dialog, equally impossible to
                                // dismiss, that shows unbindMessage.
                                UIBaseDialogBuilder(this@DYAuthorizeActivity)
                                    .setTitle(getString(R.string.account_dialog_confirm_unbound))
                                    .setMessage(unbindMessage)
                                    .setPositiveText(getString(R.string.account_dialog_confirm_unbound))
                                    .setCanceledOnTouchOutside(false).setCanclable(false)
                                    .setOnPositiveClickListener(object : View.OnClickListener {
                                        var patchRedirect: ChangeQuickRedirect? = null
                                        override fun onClick(view: View) {
                                            if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 13199).isSupported) {
                                                return
                                            }
                                            AccountEventLogger.logPopupClick("on", "aweme",
                                                getString(R.string.account_dialog_confirm_unbound), "冲突弹窗",
                                                conflictMessage ?: "")
                                            // This is the only branch that hands control back
                                            // through the controller passed to this callback.
                                            controller.a()
                                        }
                                    }).setOnNegativeClickListener(object : View.OnClickListener {
                                        var patchRedirect: ChangeQuickRedirect? = null
                                        override fun onClick(view: View) {
                                            if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 13200).isSupported) {
                                                return
                                            }
                                            AccountEventLogger.logPopupClick("on", "aweme", "取消", "冲突弹窗",
                                                conflictMessage ?: "")
                                            // Declining at the second step reports a bind failure
                                            // with the third argument true and clears the local
                                            // login state.
                                            onBindFailed(conflictMessage, response.error, true)
                                            clearLoginState()
                                        }
                                    }).create().show()
                            }
                        }).setOnNegativeClickListener(object : View.OnClickListener {
                            var patchRedirect: ChangeQuickRedirect? = null
                            override fun onClick(view: View) {
                                if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 13202).isSupported) {
                                    return
                                }
                                AccountEventLogger.logPopupClick("on", "aweme", "取消", "冲突弹窗", conflictMessage ?: "")
                                // Declining at the first step ends the same way as declining at
                                // the second.
                                onBindFailed(conflictMessage, response?.error, true)
                                clearLoginState()
                            }
                        }).create().show()
                    // The show event is logged after the first dialog, with all its listeners
                    // wired, has been displayed.
                    AccountEventLogger.logPopupShow("on", "aweme", "popups", "冲突弹窗", conflictMessage ?: "")
                } else {
                    // Any code other than 1030, or a null response, fails the bind at once without
                    // a dialog.
                    onBindFailed(conflictMessage, response?.error)
                    clearLoginState()
                }
            }

            // Single-argument variant: reports status 1, passes only the response's errorTip (null
            // when the response is null) and clears login state.
            override fun a(response: com.bytedance.sdk.account.api.call.d?) {
                if (PatchProxy.proxy(arrayOf<Any?>(response), this, patchRedirect, false, 13205).isSupported) {
                    return
                }
                setAuthResultReceived(true)
                MonitorHelper.monitorStatusRateExtra("super_login_result", 1, null)
                onBindFailed(response?.errorTip)
                clearLoginState()
            }
        }
        platformApi =
            com.bytedance.sdk.account.platform.a.c.a(com.bytedance.sdk.account.platform.api.d::class.java)
        // On the login path, the install state decides which builder method receives the
        // permission set.
        val isAppInstalled = AccountErrorCodes.isAppInstalled()
        // The request builder is seeded with the "user_info" scope, the number 32975 as a string,
        // and the entry activity's class name.
        val bu = h.a().a(setOf("user_info")).a(32975.toString()).b(TikTokEntryActivity::class.java.name)
        if (getAuthorizeType() == 1) {
            // The permission name is read from settings, with "mobile_alert" as the default, and
            // wrapped in a one-element set.
            val permissionsDy = SettingService.getInstance().getValue("bds_auth_permission_dy_one_key_login",
                "mobile_alert", SettingKeyValues.KEY_BDS_SETTINGS)
            if (isAppInstalled) {
                bu.c(setOf(permissionsDy))
            } else {
                bu.b(setOf(permissionsDy))
            }
            // Returns false when platformApi is null or the call yields null; otherwise the result
            // arrives later in the chosen callback.
            platformApi?.a(this, bu.a(), awemeLoginCallback) ?: return false
        } else {
            platformApi?.a(this, bu.a(), this.authCallback) ?: return false
        }
        return true
    }

    // Runs the platform's own onStop
    fun handleStop() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 13209).isSupported) {
            return
        }
        // Calls the superclass onStop directly and skips this class's onStop override, which
        // delegates to DYAuthorizeStopHelper.
        super.onStop()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 13214).isSupported) {
            return
        }
        // The base class is destroyed first. Then a() is called on the platform API object and on
        // the login callback, and the callback reference is dropped.
        super.onDestroy()
        platformApi?.a()
        awemeLoginCallback?.a()
        awemeLoginCallback = null
    }

    private val className: String = DYAuthorizeActivity::class.java.simpleName

    public override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, patchRedirect, false, 13210).isSupported) {
            return
        }
        // Start and end trace markers for ActivityAgent bracket super.onCreate.
        ActivityAgent.onTrace("com.evsaria.android.m_account.view.third.DYAuthorizeActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        ActivityAgent.onTrace("com.evsaria.android.m_account.view.third.DYAuthorizeActivity", "onCreate", false)
    }

    public override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 13212).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.m_account.view.third.DYAuthorizeActivity", "onResume", true)
        // The resumed flag is set before super.onResume, so base-class code running during resume
        // already sees it.
        setPageResumed(true)
        super.onResume()
        ActivityAgent.onTrace("com.evsaria.android.m_account.view.third.DYAuthorizeActivity", "onResume", false)
    }

    public override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 13207).isSupported) {
            return
        }
        // Stop handling goes to DYAuthorizeStopHelper instead of super.onStop; handleStop is the
        // method that reaches the superclass version.
        DYAuthorizeStopHelper.onStop(this)
    }

    private fun clearLoginState() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 13215).isSupported) {
            return
        }
        // Every bind-failure branch in the callbacks clears login state through this single
        // patchable method.
        AccountManager2.clearLoginState()
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The Boolean is passed to the patch arguments as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any?>((if (hasFocus) 1 else 0).toByte()), this, patchRedirect, false, 13216).isSupported) {
            return
        }
        ActivityAgent.onTrace("com.evsaria.android.m_account.view.third.DYAuthorizeActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    // Looks views up by id once and caches them
    override fun getCachedView(id: Int): View? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(id), this, patchRedirect, false, 13213)
        if (result.isSupported) {
            return result.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null from findViewById is stored too, but because this lookup tests for null, an id
        // with no view is searched again on every call. For example, the first getCachedView(id)
        // runs findViewById and stores the view, and the second returns it straight from the map.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {
        /**
         * The shared redirect that every PatchProxy.proxy call in the outer class reads; it starts
         * as null.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}

/*
 * Drives the BdTuring risk-verification dialog for the account SDK. init and obtainTuring set up
 * the BdTuring singleton through initTuring, and obtainTuring repeats that setup whenever the
 * instance or its config is missing. showVerifyDialog checks its inputs and the top Activity,
 * refreshes the device and install ids on the config, and adjusts screen density. It then hands a
 * TuringVerifyCallback to BdTuring, so that the account callback and the density reset happen
 * together. The nested objects give BdTuring the current top Activity and a sink that forwards its
 * events to AppLogEvent.
 */
package com.evsaria.android.m_account.turing

import android.app.Activity
import android.content.Context
import com.bytedance.bdturing.BdTuring
import com.bytedance.bdturing.BdTuringCallback
import com.bytedance.bdturing.BdTuringConfig
import com.bytedance.bdturing.a_2
import com.bytedance.bdturing.b_2
import com.bytedance.bdturing.verify.request.RiskInfoRequest
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.account.dbtring.AbsBdTuringImpl
import com.ss.android.account.dbtring.IBdTruing
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.business_utils.config.AppConfig
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.uikit.base.density.DensityCompat
import com.evsaria.android.utils.ActivityStackManager
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.applog.AppLogHelper
import org.json.JSONObject
import java.util.Locale

class TuringVerifier : AbsBdTuringImpl() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun init(context: Context?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 12352)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }

        // Initialises on every call and reports true; a failure inside initTuring surfaces as an
        // exception, not as false.
        initTuring()
        return true
    }


    override fun showVerifyDialog(challengeCode: Int, decisionConf: String?, callback: IBdTruing.IAccountBdTuringCallback?) {
        if (PatchProxy.proxy(arrayOf(challengeCode, decisionConf, callback), this, changeQuickRedirect, false, 12350).isSupported) {
            return
        }
        // With no callback there is nobody to notify, so the call ends silently; every later early
        // exit reports onFail instead.
        callback ?: return
        decisionConf ?: run {
            callback.onFail()
            return
        }
        // The dialog needs a live Activity; a destroyed or finishing one leads to onFail without
        // touching BdTuring.
        val activity = ActivityStackManager.getTopActivity()
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            callback.onFail()
            return
        }
        var resetListener: DensityCompat.ResetDensityListener? = null
        try {
            val bdTuring = obtainTuring()
            // The ids are re-read on each call, so values that became available after initTuring
            // still reach the config; missing ids become empty strings.
            bdTuring.config?.let {
                it.b(AppLogService.get().deviceId ?: "")
                it.a(AppLogService.get().installId ?: "")
            }
            val request = RiskInfoRequest(decisionConf)
            request.setLoading(false)
            // The returned listener undoes the density change later, either through
            // TuringVerifyCallback when BdTuring answers or through the catch below if something
            // throws first.
            resetListener = DensityCompat.applyCompatDensityForReset(activity, true)

            bdTuring.showVerifyDialog(activity, request, TuringVerifyCallback(resetListener, decisionConf, activity, callback))
        } catch (e: Throwable) {
            callback.onFail()
            resetListener?.onResetDensity()
        }
    }


    private fun obtainTuring(): BdTuring {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12349)
        if (proxyResult.isSupported) {
            return proxyResult.result as BdTuring
        }

        // Reinitialises when either the singleton or its config is null; otherwise the existing
        // instance is reused.
        return if (BdTuring.getInstance() == null || BdTuring.getInstance().config == null) {
            initTuring()
        } else {
            BdTuring.getInstance()
        }
    }


    private fun initTuring(): BdTuring {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12351)
        if (proxyResult.isSupported) {
            return proxyResult.result as BdTuring
        }

        // Each builder call sets one value taken from AppConfig, the default locale language or a
        // fixed region. It also registers the log sink and Activity provider below, together with
        // the application context.
        val configuration = BdTuringConfig.a().a(AppConfig.getAID().toString())
                .b(AppConfig.getAppName())
                .c(AppConfig.getUpdateVersionCode().toString())
                .d(Locale.getDefault().language)
                .e(AppConfig.getChannel())
                .a(BdTuringConfig.RegionType.REGION_CN)
                .a(TuringLogCallback)
                .a(TuringActivityProvider)
                .a(ContextSupplier.getApplicationContext())
        com.bytedance.bdturing.ttnet.a.b()
        return BdTuring.getInstance().init(configuration)

    }

    private class TuringVerifyCallback (private val resetListener: DensityCompat.ResetDensityListener?,
                                        private val decisionConf: String,
                                        private val activity: Activity,
                                        private val callback: IBdTruing.IAccountBdTuringCallback
    ) : BdTuringCallback {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * The account callback is told first and the density reset follows; the result code and
         * extras are not passed on.
         */
        override fun onSuccess(result: Int, extras: JSONObject?) {
            if (PatchProxy.proxy(arrayOf(result, extras), this, quickRedirect, false, 12347).isSupported) {
                return
            }
            callback.onSuccess()
            resetListener?.onResetDensity()
        }

        override fun onFail(result: Int, extras: JSONObject?) {
            if (PatchProxy.proxy(arrayOf(result, extras), this, quickRedirect, false, 12348).isSupported) {
                return
            }
            callback.onFail()
            resetListener?.onResetDensity()
        }
    }


    private object TuringActivityProvider : b_2 {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null


        /**
         * Returns whatever ActivityStackManager reports as the top Activity, without the destroyed
         * or finishing check that showVerifyDialog applies.
         */
        override fun getActivity(): Activity? {

            val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 12346)
            if (proxyResult.isSupported) {
                return proxyResult.result as Activity?
            }

            return ActivityStackManager.getTopActivity()
        }

    }

    private object TuringLogCallback : a_2 {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null


        /**
         * A null event name is logged as empty, and any Throwable from building or posting the
         * event is swallowed, so logging errors do not propagate back into BdTuring.
         */
        override fun a(eventName: String?, jsonParams: JSONObject) {
            if (PatchProxy.proxy(arrayOf(eventName, jsonParams), this, changeQuickRedirect, false, 12345).isSupported) {
                return
            }
            try {
                AppLogEvent.Builder.obtain(eventName ?: "")
                        .setExtras(AppLogHelper.parseExtras(jsonParams.toString()))
                        .postEvent()
            } catch (e: Throwable) {

            }
        }
    }
}

/*
 * Splits WeChat pay callbacks between the CJPay base activity and WXApiManager. In handleIntent,
 * onReq and onResp, the superclass handles the call when isFromCJPay() is true; otherwise
 * WXApiManager does. onStop goes to WXPayEntryActivityStopHook, and superOnStop gives access to
 * the base implementation.
 */
package com.evsaria.android.superb.wxapi

import android.content.Intent
import com.android.ttcjpaysdk.base.wxpay.CJWXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

open class AbsWXPayEntryActivity : CJWXPayEntryActivity(){

    override fun handleIntent(intent: Intent) {
        if (isFromCJPay()) {
            super.handleIntent(intent)
        } else {
            // Uses the activity's own intent and passes this as the handler, so onReq and onResp
            // below receive the parsed result; if no app id is configured, createWxApi returns
            // null and nothing happens.
            WXApiManager.createWxApi(this)?.handleIntent(this.intent, this)
        }
    }

    override fun onReq(baseReq: BaseReq?) {
        if (isFromCJPay()) {
            super.onReq(baseReq)
        } else {
            WXApiManager.dispatchReq(this, baseReq)
        }
    }

    override fun onResp(resp: BaseResp) {
        if (isFromCJPay()) {
            super.onResp(resp)
        } else {
            WXApiManager.dispatchResp(this, resp)
        }
    }

    override fun onStop() {
        WXPayEntryActivityStopHook.onStop(this)
    }

    fun superOnStop() {
        super.onStop()
    }
}

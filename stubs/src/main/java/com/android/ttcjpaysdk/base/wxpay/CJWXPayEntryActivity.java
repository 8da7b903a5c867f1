// Stand-in for the CJPay payment SDK's WeChat pay entry (com.android.ttcjpaysdk.base.wxpay.CJWXPayEntryActivity):
// WeChat's answer to a pay request that the cashier made arrives here. The cashier is not rebuilt, so the
// answer reaches the host's pay observer as not paid; the entry closes once the intent is handled.
package com.android.ttcjpaysdk.base.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class CJWXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /** The pay answer's ext data; the cashier marks its own requests with the prefix "cjpay". */
    public static final String EXTRA_PAY_EXT_DATA = "_wxapi_payresp_extdata";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** Whether the answer in hand is for a pay request of the cashier. */
    public boolean isFromCJPay() {
        Intent intent = getIntent();
        String extData = intent == null ? null : intent.getStringExtra(EXTRA_PAY_EXT_DATA);
        return extData != null && extData.startsWith("cjpay");
    }

    /** Reads WeChat's pay answer from the intent and hands it on. */
    public void handleIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            PayResp resp = new PayResp();
            resp.fromBundle(extras);
            onResp(resp);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        TTCJPayUtils.getInstance().onWxPayResult(resp == null ? BaseResp.ErrCode.ERR_COMM : resp.errCode);
    }
}

package com.evsaria.android.superb.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WeChat's pay answer for a cashier order reaches the CJPay observer, unpaid, and the entry closes. */
@RunWith(RobolectricTestRunner.class)
public class WxPayEntryTest {

    @After
    public void tearDown() {
        TTCJPayUtils.getInstance().releaseAll();
    }

    @Test
    public void cashierPayAnswerEndsUnpaid() {
        final List<TTCJPayResult> results = new ArrayList<>();
        TTCJPayUtils.getInstance().setObserver(new TTCJPayObserver() {
            @Override
            public void onPayCallback(TTCJPayResult result) {
                results.add(result);
            }

            @Override
            public void onEvent(String event, Map<String, String> params) {
            }

            @Override
            public void onMonitor(String service, int status, JSONObject extra) {
            }

            @Override
            public void onWebViewInit(java.lang.ref.WeakReference<android.webkit.WebView> webView) {
            }
        });
        Intent answer = new Intent()
                .putExtra("_wxapi_payresp_extdata", "cjpay_order_1")
                .putExtra("_wxapi_baseresp_errcode", 0);
        AbsWXPayEntryActivity entry = Robolectric.buildActivity(AbsWXPayEntryActivity.class, answer).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(TTCJPayResult.CODE_FAILED, results.get(0).getCode());
        assertTrue(entry.isFinishing());
    }
}

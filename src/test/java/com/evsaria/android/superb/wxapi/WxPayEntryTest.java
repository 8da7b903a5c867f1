/*
 * Sends a pay answer to the app's <package>.wxapi.WXPayEntryActivity component and checks that it
 * reaches the CJPay observer as a failed result and closes the entry. The test installs a
 * recording observer on the TTCJPayUtils singleton. It looks the component up in the package
 * manager to prove it is declared and exported, builds the declared class by name, and idles the
 * main looper before reading the results.
 */
package com.evsaria.android.superb.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat's pay answer, sent to the app's exported <package>.wxapi.WXPayEntryActivity, for a cashier order reaches the
 * CJPay observer, unpaid, and the entry closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WxPayEntryTest {

    @After
    public void tearDown() {
        // The singleton outlives each test, so it is released after every run.
        TTCJPayUtils.getInstance().releaseAll();
    }

    @Test
    public void cashierPayAnswerEndsUnpaid() throws Exception {
        final List<TTCJPayResult> results = new ArrayList<>();
        // Only onPayCallback records. The other callbacks are required by the interface and left
        // empty.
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
        Application app = RuntimeEnvironment.getApplication();
        // The extras carry the order's ext data and error code 0. The component name is built from
        // the package name, e.g. <package>.wxapi.WXPayEntryActivity.
        Intent answer = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity")
                .putExtra("_wxapi_payresp_extdata", "cjpay_order_1")
                .putExtra("_wxapi_baseresp_errcode", 0);
        // getActivityInfo throws NameNotFoundException when the component is not declared, which
        // is why the test declares Exception.
        ActivityInfo declared = app.getPackageManager().getActivityInfo(answer.getComponent(), 0);
        assertTrue(declared.exported);
        // Built from the declared class name rather than a compile-time reference, so the test
        // runs whatever class the manifest names.
        Activity entry = Robolectric.buildActivity(Class.forName(declared.name).asSubclass(Activity.class), answer).create().get();
        // Lets work the entry posted to the main looper run before results are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one callback: a repeated or missing result fails here.
        assertEquals(1, results.size());
        assertEquals(TTCJPayResult.CODE_FAILED, results.get(0).getCode());
        assertTrue(entry.isFinishing());
    }
}

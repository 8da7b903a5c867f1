// Stand-in for the CJPay payment SDK (com.android.ttcjpaysdk.ttcjpayapi): the host's entry point.
// The cashier is not rebuilt: it keeps what the host sets, and every pay flow it is asked to open
// ends unpaid (the observer gets CODE_FAILED); an Alipay sign-in answers with no result.
package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Single shared instance that stores host settings through chained setters, while init only sets a
 * flag. Pay and WeChat results go to the observer captured at call time and are posted to the main
 * thread, so a releaseAll after the call does not stop a result already queued. setContext keeps
 * the application context, and risk info and login token are copied, with null becoming an empty
 * map.
 */
public class TTCJPayUtils {
    private static final TTCJPayUtils INSTANCE = new TTCJPayUtils();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String aid;
    private String did;
    private Map<String, String> riskInfo = Collections.emptyMap();
    private Map<String, String> loginToken = Collections.emptyMap();
    private TTCJPayObserver observer;
    private TTCJPayDoFaceLive faceLive;
    private int loginStatus = 1;
    private boolean inited;

    public static TTCJPayUtils getInstance() {
        return INSTANCE;
    }

    public TTCJPayUtils setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    public TTCJPayUtils setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public TTCJPayUtils setDid(String did) {
        this.did = did;
        return this;
    }

    public TTCJPayUtils setRiskInfoParams(Map<String, String> riskInfo) {
        this.riskInfo = riskInfo == null ? Collections.emptyMap() : new HashMap<>(riskInfo);
        return this;
    }

    public TTCJPayUtils setLoginToken(Map<String, String> loginToken) {
        this.loginToken = loginToken == null ? Collections.emptyMap() : new HashMap<>(loginToken);
        return this;
    }

    public TTCJPayUtils setObserver(TTCJPayObserver observer) {
        this.observer = observer;
        return this;
    }

    public TTCJPayUtils setFaceLive(TTCJPayDoFaceLive faceLive) {
        this.faceLive = faceLive;
        return this;
    }

    public TTCJPayUtils updateLoginStatus(int status) {
        this.loginStatus = status;
        return this;
    }

    public void init() {
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public Map<String, String> getLoginToken() {
        return loginToken;
    }

    /** Opens a cashier page by its sslocal://cjpay scheme: the payment is not made. */
    public void openH5ByScheme(String scheme) {
        final TTCJPayObserver target = observer;
        if (target == null) {
            return;
        }
        Map<String, String> info = new HashMap<>();
        info.put("scheme", scheme == null ? "" : scheme);
        info.put("message", "payment is not available");
        final TTCJPayResult result = new TTCJPayResult(TTCJPayResult.CODE_FAILED, info);
        mainHandler.post(() -> target.onPayCallback(result));
    }

    /** WeChat answered a pay request of the cashier: not paid (cancelled when the user backed out). */
    public void onWxPayResult(int wxErrCode) {
        final TTCJPayObserver target = observer;
        if (target == null) {
            return;
        }
        Map<String, String> info = new HashMap<>();
        info.put("wx_err_code", String.valueOf(wxErrCode));
        info.put("message", "payment is not available");
        final TTCJPayResult result = new TTCJPayResult(
                wxErrCode == -2 ? TTCJPayResult.CODE_CANCELED : TTCJPayResult.CODE_FAILED, info);
        mainHandler.post(() -> target.onPayCallback(result));
    }

    public void authAlipay(Activity activity, String authInfo, boolean showLoading,
                           final TTCJPayAlipayAuthCallback callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onAuthResult(Collections.emptyMap()));
        }
    }

    public void releaseAll() {
        observer = null;
    }
}

// Stand-in for the CJPay payment SDK (com.android.ttcjpaysdk.ttcjpayapi): the host's face check.
package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;

import org.json.JSONObject;

import java.util.Map;

public interface TTCJPayDoFaceLive {
    void doFaceLive(Activity activity, Map<String, String> params, TTCJPayFaceLiveCallback callback);

    interface TTCJPayFaceLiveCallback {
        void onResult(JSONObject result);
    }
}

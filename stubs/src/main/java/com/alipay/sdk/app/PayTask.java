// Stand-in for the Alipay SDK's payment task (com.alipay.sdk.app.PayTask). Payment is a host that is
// not rebuilt: every order answers unpaid (resultStatus 6001, the user left the payment).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the order described by orderInfo; the answer carries resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        if (orderInfo == null || orderInfo.isEmpty()) {
            answer.put("resultStatus", "4000");
            answer.put("memo", "order info missing");
        } else {
            answer.put("resultStatus", "6001");
            answer.put("memo", "payment not completed");
        }
        answer.put("result", "");
        return answer;
    }
}

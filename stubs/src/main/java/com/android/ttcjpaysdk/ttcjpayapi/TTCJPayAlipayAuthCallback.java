// Stand-in for the CJPay payment SDK (com.android.ttcjpaysdk.ttcjpayapi): Alipay sign-in result.
package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

public interface TTCJPayAlipayAuthCallback {
    void onAuthResult(Map<String, String> result);
}

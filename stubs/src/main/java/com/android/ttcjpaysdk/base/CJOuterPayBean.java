// Stand-in for the CJPay payment SDK (com.android.ttcjpaysdk): an outside app's pay request.
package com.android.ttcjpaysdk.base;

import java.io.Serializable;

public class CJOuterPayBean implements Serializable {
    public String token;
    public String payInfo;
    public String fromAppId;
}

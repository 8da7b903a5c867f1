// Stand-in for the CJPay payment SDK (com.android.ttcjpaysdk.ttcjpayapi): the outcome of a pay flow.
package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Collections;
import java.util.Map;

/**
 * Fixed pay outcome whose info map is never null, because a null map given to the constructor
 * becomes an empty one.
 */
public class TTCJPayResult {
    public static final int CODE_SUCCEED = 0;
    public static final int CODE_FAILED = 102;
    public static final int CODE_CANCELED = 104;
    public static final int CODE_NEED_LOGIN = 108;

    private final int code;
    private final Map<String, String> callBackInfo;

    public TTCJPayResult(int code, Map<String, String> callBackInfo) {
        this.code = code;
        this.callBackInfo = callBackInfo == null ? Collections.emptyMap() : callBackInfo;
    }

    public int getCode() {
        return code;
    }

    public Map<String, String> getCallBackInfo() {
        return callBackInfo;
    }
}

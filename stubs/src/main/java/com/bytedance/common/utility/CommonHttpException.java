// Stand-in for the common utility library (com.bytedance.common.utility.CommonHttpException): a non-2xx answer
// seen by NetworkClient.
package com.bytedance.common.utility;

import java.io.IOException;

public class CommonHttpException extends IOException {
    private final int responseCode;

    public CommonHttpException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}

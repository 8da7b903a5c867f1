/*
 * Receives one success-or-failure outcome after a token is loaded or fetched.
 */
package com.bytedance.sdk.djx.net.response;

public interface TokenListener {
    void onResult(boolean isSuccess);
}

/*
 * BaseNetHandler typed to TokenInfo that also holds one payload string through a plain getter and
 * setter.
 */
package com.bytedance.sdk.djx.net.callback;

import com.bytedance.sdk.djx.net.response.TokenInfo;

public class PayloadHandler extends BaseNetHandler<TokenInfo> {

    private String payload;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}

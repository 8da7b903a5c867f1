// Stand-in for the drama SDK's (com.bytedance.sdk.djx) TokenResponse: the token answer, i.e. the project's
// PayloadHandler (token info plus the device payload) read as getTokenInfo().
package com.bytedance.sdk.djx.net.callback;

import com.bytedance.sdk.djx.net.response.TokenInfo;

public class TokenResponse extends PayloadHandler {
    public TokenInfo getTokenInfo() {
        return getData();
    }
}

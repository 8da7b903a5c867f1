// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) server-side login error: the passport
// server's answer body is k (code 1075 carries a token to finish the login with).
package com.bytedance.sdk.account.platform.a;

import org.json.JSONObject;

public class g extends b {
    public JSONObject k;

    public g(String code, String message, JSONObject body) {
        super(false, code, message);
        this.k = body;
    }
}

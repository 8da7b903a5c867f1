// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) auth error: b = the user cancelled,
// c = the platform's error code, d = its message, e = detail, f = extras.
package com.bytedance.sdk.account.platform.a;

import org.json.JSONObject;

public class b {
    public boolean b;
    public String c;
    public String d;
    public String e;
    public JSONObject f;

    public b(boolean cancel, String code, String message) {
        this.b = cancel;
        this.c = code;
        this.d = message;
    }
}

// Stand-in for the account SDK's (com.bytedance.sdk.account) login answer: the raw answer (n) and the account it
// carries.
package com.bytedance.sdk.account.e.a;

import org.json.JSONObject;

public class f {
    /** The whole answer as the server sent it (status_code, message, data). */
    public final JSONObject n;
    private final com.bytedance.sdk.account.j.a account;

    public f(JSONObject answer, com.bytedance.sdk.account.j.a account) {
        this.n = answer;
        this.account = account;
    }

    /** The signed-in account; null when the answer holds none. */
    public com.bytedance.sdk.account.j.a a() {
        return account;
    }
}

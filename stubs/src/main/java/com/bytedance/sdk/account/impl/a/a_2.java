// Stand-in for the account SDK's (com.bytedance.sdk.account) answer parser: the account of a login answer.
package com.bytedance.sdk.account.impl.a;

import org.json.JSONObject;

public final class a_2 {
    private a_2() {
    }

    /** The account in answer: its data object when it has one, else the answer itself. */
    public static com.bytedance.sdk.account.j.a a(JSONObject answer) {
        JSONObject data = answer == null ? null : answer.optJSONObject("data");
        return new com.bytedance.sdk.account.j.a(data != null ? data : (answer == null ? new JSONObject() : answer));
    }
}

// Stand-in for the account SDK's (com.bytedance.sdk.account) logout response.
package com.bytedance.sdk.account.api.call;

public class a extends BaseApiResponse {
    private final String sessionKey;

    public a(boolean success, int error, String errorMsg, String sessionKey) {
        super(success, error, errorMsg);
        this.sessionKey = sessionKey;
    }

    /** The session key the server gives after logout ("" when none). */
    public String a() {
        return sessionKey == null ? "" : sessionKey;
    }
}

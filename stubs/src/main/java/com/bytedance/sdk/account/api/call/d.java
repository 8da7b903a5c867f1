// Stand-in for the account SDK's (com.bytedance.sdk.account) third-party (platform) login response.
package com.bytedance.sdk.account.api.call;

import com.bytedance.sdk.account.h.c;

public class d extends UserApiResponse {
    /** The account the platform is already bound to, when the server reports a conflict. */
    public c mConflictUser;
    private String profileKey;

    public d(boolean success, int error, String errorMsg) {
        super(success, error, errorMsg);
    }

    public String getProfileKey() {
        return profileKey;
    }

    public void setProfileKey(String profileKey) {
        this.profileKey = profileKey;
    }
}

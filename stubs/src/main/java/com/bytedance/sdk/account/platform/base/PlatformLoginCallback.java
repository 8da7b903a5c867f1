// Stand-in for the account SDK's (com.bytedance.sdk.account.platform.base) login callback of a third-party
// authorisation: the platform's answer (token, code) or its error.
package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

public interface PlatformLoginCallback {
    void onAuthSuccess(Bundle data);

    void onAuthError(PlatformLoginError error);
}

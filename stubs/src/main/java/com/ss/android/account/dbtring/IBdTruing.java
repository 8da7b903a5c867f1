// Stand-in for the account SDK's (com.ss.android.account) captcha hook: shows the verify dialog the server asks for.
package com.ss.android.account.dbtring;

import android.content.Context;

public interface IBdTruing {
    boolean init(Context context);

    void showVerifyDialog(int challengeCode, String decisionConf, IAccountBdTuringCallback callback);

    interface IAccountBdTuringCallback {
        void onSuccess();

        void onFail();
    }
}

// Stand-in for the account SDK's (com.ss.android) account configuration the app hands to TTAccountInit.
package com.ss.android;

import android.content.Context;

import com.ss.android.account.dbtring.IBdTruing;
import com.ss.android.account.sec.IAccountSec;

/**
 * Subclasses must supply the host, the context and both hooks; the four flags have overridable
 * defaults.
 */
public abstract class AbsTTAccountConfig {
    public abstract String host();

    public abstract Context getApplicationContext();

    public abstract IBdTruing getIBdTruing();

    public abstract IAccountSec getISec();

    public boolean isLocalTest() {
        return false;
    }

    public boolean isSecureCaptchaEnabled() {
        return false;
    }

    public boolean isSaveLoginInfo() {
        return true;
    }

    public boolean isSupportMultiLogin() {
        return false;
    }
}

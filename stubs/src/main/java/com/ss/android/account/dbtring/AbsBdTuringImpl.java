// Stand-in for the account SDK's (com.ss.android.account) captcha hook base class.
package com.ss.android.account.dbtring;

public abstract class AbsBdTuringImpl implements IBdTruing {
}

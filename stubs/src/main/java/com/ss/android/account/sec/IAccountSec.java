// Stand-in for the account SDK's (com.ss.android.account) security hook.
package com.ss.android.account.sec;

import android.content.Context;

public interface IAccountSec {
    boolean init(Context context);
}

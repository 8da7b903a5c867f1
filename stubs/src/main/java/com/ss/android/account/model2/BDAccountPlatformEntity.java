// Stand-in for the account SDK's (com.ss.android.account) platform binding entry: one platform an account is bound to.
package com.ss.android.account.model2;

public class BDAccountPlatformEntity {
    public final String mName;
    public String mNickname;
    public long mPlatformId;

    private BDAccountPlatformEntity(String name) {
        this.mName = name;
    }

    public static BDAccountPlatformEntity create(String name) {
        return new BDAccountPlatformEntity(name);
    }
}

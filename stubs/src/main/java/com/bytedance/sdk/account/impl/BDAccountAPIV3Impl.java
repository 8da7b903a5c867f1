// Stand-in for the account SDK's (com.bytedance.sdk.account) V3 account API entry: the same passport client as
// impl.c (the app's API host).
package com.bytedance.sdk.account.impl;

import com.bytedance.sdk.account.api.e;

public final class BDAccountAPIV3Impl {
    private BDAccountAPIV3Impl() {
    }

    public static e instance() {
        return (e) c.a();
    }
}

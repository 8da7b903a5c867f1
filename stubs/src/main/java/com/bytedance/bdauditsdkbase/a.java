// Stand-in for the BDAudit (privacy-API audit) SDK's entry (obfuscated names kept): keeps the
// host's thread pools, callback and application; with no audit rules here it audits nothing.
package com.bytedance.bdauditsdkbase;

import android.app.Application;

public final class a {
    private static final a INSTANCE = new a();
    private volatile d pools;
    private volatile c callback;
    private volatile Application application;

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public void a(d threadPools) {
        pools = threadPools;
    }

    public void a(c cb) {
        callback = cb;
    }

    public void a(Application app) {
        application = app;
        if (callback != null) {
            callback.b("attached");
        }
    }

    public boolean isEnabled() {
        return callback != null && callback.b();
    }
}

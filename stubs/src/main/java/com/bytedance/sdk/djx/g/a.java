// Stand-in for the drama SDK's (com.bytedance.sdk.djx) detail session holder (obfuscated name g.a):
// knows the detail widget that is open; e() ends the session when the page closes.
package com.bytedance.sdk.djx.g;

import com.bytedance.sdk.djx.n;

public final class a {
    private static final a INSTANCE = new a();
    private n current;

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public synchronized void a(n widget) {
        current = widget;
    }

    /** Ends the detail session. */
    public synchronized void e() {
        current = null;
    }
}

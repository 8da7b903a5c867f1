// Stand-in for the BDAudit (privacy-API audit) SDK's host callback (obfuscated names kept): whether
// auditing is on, error and state reports, debug and Google-build switches.
package com.bytedance.bdauditsdkbase;

import android.util.Log;

public abstract class c {
    /** Whether the audit is enabled. */
    public boolean b() {
        return false;
    }

    /** An error inside the SDK. */
    public void a(Throwable e) {
    }

    /** Whether the audited state may be entered. */
    public boolean a(String state) {
        return true;
    }

    /** A state change, logged. */
    public void b(String state) {
        if (state != null) {
            Log.d("BDAudit", state);
        }
    }

    /** Debug (local test) build. */
    public boolean c() {
        return false;
    }

    /** Google-store build. */
    public boolean d() {
        return false;
    }

    /** The audit's interception switch for hooked calls (obfuscated name kept): off here, so calls go through. */
    public static final class a_10 {
        private a_10() {
        }

        /** Whether the hooked call is intercepted. */
        public static boolean a() {
            return false;
        }

        /** Logs an intercepted call. */
        public static void b(String msg) {
            Log.d("BDAudit", String.valueOf(msg));
        }

        /** Whether intercepted calls are logged. */
        public static boolean c() {
            return false;
        }
    }
}

// Stand-in for the crash-report SDK (com.bytedance.crash, "Npth"): told of each crash of its type.
package com.bytedance.crash;

public interface ICrashCallback {
    void onCrash(CrashType type, String log, Thread thread);
}

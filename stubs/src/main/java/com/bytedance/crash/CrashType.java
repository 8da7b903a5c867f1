// Stand-in for the crash-report SDK (com.bytedance.crash, "Npth"): kinds of crashes.
package com.bytedance.crash;

public enum CrashType {
    JAVA,
    LAUNCH,
    NATIVE,
    ANR,
    ALL
}

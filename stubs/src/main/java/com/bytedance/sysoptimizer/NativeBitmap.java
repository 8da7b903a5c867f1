// Stand-in for the system optimizer's native-bitmap switch (com.bytedance.sysoptimizer): moves
// bitmap pixels off the Java heap on devices; here there is no native part, so it keeps the
// configuration it was enabled with.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class NativeBitmap {
    private static volatile boolean enabled;
    private static volatile int intervalMs;
    private static volatile double utilization;
    private static volatile int maxHeapSize;

    private NativeBitmap() {
    }

    public static boolean enable(Context context, int configIntervalMs, double heapUtilization, int heapMaxSize) {
        intervalMs = configIntervalMs;
        utilization = heapUtilization;
        maxHeapSize = heapMaxSize;
        enabled = context != null;
        return enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}

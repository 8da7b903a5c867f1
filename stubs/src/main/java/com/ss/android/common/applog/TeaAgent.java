// Stand-in for the AppLog SDK's facade (com.ss.android.common.applog.TeaAgent): the same ids as AppLog.
package com.ss.android.common.applog;

public final class TeaAgent {
    private TeaAgent() {
    }

    public static String getServerDeviceId() {
        return AppLog.getServerDeviceId();
    }

    public static String getInstallId() {
        return AppLog.getInstallId();
    }
}

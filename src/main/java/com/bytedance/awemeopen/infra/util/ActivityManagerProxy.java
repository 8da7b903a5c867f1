/*
 * Replaces ActivityManager.getRunningAppProcesses calls with a version that prints the calling
 * stack trace and then returns the same list.
 */
package com.bytedance.awemeopen.infra.util;

import android.app.ActivityManager;

import java.util.List;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class ActivityManagerProxy {
    @Proxy("getRunningAppProcesses")
    @TargetClass("android.app.ActivityManager")
    static List getRunningAppProcessesSafe(ActivityManager am) {
        try {
            // Thrown only to print the caller's stack trace before delegating
            throw new IndexOutOfBoundsException();
        } catch (Throwable e) {
            // The trace goes to standard error, and the list is returned as obtained, without
            // filtering.
            e.printStackTrace();

            return am.getRunningAppProcesses();
        }

    }
}

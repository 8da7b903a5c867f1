/*
 * Holds two static hooks that stand in for framework calls: one answers
 * PackageManager.getLaunchIntentForPackage, the other runs on MainActivity's stop path and forces
 * a pre-draw pass on its window. Each method first offers its arguments to PatchProxy with the
 * shared redirect field, and returns early with that result when it is marked supported.
 */
package com.evsaria.android.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class LaunchHooks {
    public static ChangeQuickRedirect redirect;

    @Proxy("getLaunchIntentForPackage")
    @TargetClass("android.content.pm.PackageManager")
    static Intent launchIntentForPackage(PackageManager packageManager, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageManager, packageName}, null, redirect, true, 9599);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Logger.d("LogApiLancet", "getLaunchIntentForPackage");
        // While the privacy hook is on, callers get a null intent without PackageManager being
        // asked, the same answer as for a package with no launchable activity.
        if (PrivacyManager.isPrivacyHookEnabled()) {
            return null;
        }
        return packageManager.getLaunchIntentForPackage(packageName);
    }

    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    public static void onStopPreDraw(MainActivity mainActivity) {
        if (PatchProxy.proxy(new Object[]{mainActivity}, null, redirect, true, 9600).isSupported) {
            return;
        }
        // MainActivity__onStop$___twin___ runs before every check below, so it still runs when the
        // pre-draw dispatch is skipped.
        mainActivity.MainActivity__onStop$___twin___();
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return;
        }
        Activity activity = (Activity) mainActivity;
        // The pre-draw dispatch is only tried on API 21 and above; older devices return right
        // after the call above.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        try {
            activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        } catch (Throwable e) {
        }
    }
}

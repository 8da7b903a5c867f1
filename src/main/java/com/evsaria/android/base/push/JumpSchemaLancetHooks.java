/*
 * Static helpers for JumpSchemaActivity. One resolves the app's launch intent behind a privacy
 * gate. The other runs the activity's deferred super.onStop and then may force a pre-draw pass on
 * its window.
 */
package com.evsaria.android.base.push;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.evsaria.android.base.privacy.PrivacyManager;
import com.evsaria.android.utils.log.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class JumpSchemaLancetHooks {
    /**
     * Passed to both methods' PatchProxy.proxy calls, which use null as the target because the
     * methods are static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Proxy("getLaunchIntentForPackage")
    @TargetClass("android.content.pm.PackageManager")
    static Intent resolveLaunchIntent(PackageManager packageManager, String packageNameStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageManager, packageNameStr}, null, changeQuickRedirect, true, 10547);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Logger.d("LogApiLancet", "getLaunchIntentForPackage");
        if (PrivacyManager.isPrivacyHookEnabled()) {
            return null;
        }
        return packageManager.getLaunchIntentForPackage(packageNameStr);
    }

    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void dispatchPreDraw(JumpSchemaActivity jumpSchemaActivity) {
        if (PatchProxy.proxy(new Object[]{jumpSchemaActivity}, null, changeQuickRedirect, true, 10548).isSupported) {
            return;
        }
        // Runs first and unconditionally, so the activity's super.onStop happens even when the
        // pre-draw step below is skipped or throws.
        jumpSchemaActivity.callSuperOnStop();
        // 如果不打开Crash优化开关Hook就不生效
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity = (Activity) jumpSchemaActivity;
            // Only on API 21 or later. Any Throwable from reaching the decor view or dispatching
            // pre-draw is swallowed, so this step cannot fail onStop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    final View decorView = activity.getWindow().getDecorView();
                    decorView.getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable t) {
                    // ignore
                }
            }
        }
    }
}

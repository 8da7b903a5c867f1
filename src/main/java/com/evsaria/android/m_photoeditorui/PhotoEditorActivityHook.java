/*
 * Calls the activity's callSuperOnStop, then, if EnterTransitionCrashOptimizer returns a context,
 * forces a pre-draw pass on the activity's decor view.
 */
package com.evsaria.android.m_photoeditorui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class PhotoEditorActivityHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
    public static void dispatchPreDraw(PhotoEditorActivity o) {
        // A supported PatchProxy result skips the whole body, callSuperOnStop included.
        if (PatchProxy.proxy(new Object[]{o}, null, changeQuickRedirect, true, 16877).isSupported) {
            return;
        }
        // Runs before the context check, so a null context does not prevent it.
        o.callSuperOnStop();
        Context context = EnterTransitionCrashOptimizer.getContext();
        if (context == null) {
            return;
        }
        Activity activity = (Activity) o;
        // The dispatch happens only on API 21 and up, and any Throwable it raises is discarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable throwable) {
            }
        }
    }
}

/*
 * A Lancet hook on dispatchPreDrawCompat, scoped to leaf subclasses of android.app.Activity. It
 * runs the original method first. Then, when EnterTransitionCrashOptimizer has a context and the
 * API level is 21 or above, it forces a decor-view pre-draw pass and ignores anything that pass
 * throws.
 */
package com.bytedance.awemeopen.infra.plugs.fresco;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

public class PreviewActivityHelper {
  @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
  public static void dispatchPreDrawCompat(PreviewImageFrescoActivity activity) {
    activity.invokeOriginal();
    if (EnterTransitionCrashOptimizer.getContext() == null) {
      return;
    }
    Activity target = (Activity) activity;
    if (Build.VERSION.SDK_INT >= 21) {
      try {
        target.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
      } catch (Throwable ignore) {
      }
    }
  }
}

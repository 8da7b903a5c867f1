/*
 * Supplies a static method marked with lancet's @TargetClass for Activity. It calls the activity's
 * onStopSuper, then, only when EnterTransitionCrashOptimizer has a context, fires a pre-draw pass
 * on the decor view's ViewTreeObserver.
 */
package com.evsaria.android.sp_module.shortplay.view;

import android.os.Build;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * @description: Activity转场动画的Hook拦截器
 **/
public class ActivityTransitionHooks {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 调用Activity的原方法后，在转场优化器已初始化时手动分发DecorView的预绘制事件
     * 
     * @param activity 当前的DramaDetailActivity实例
     */
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public static void dispatchPreDraw(final DramaDetailActivity activity) {
        // If the patch proxy handles the call, nothing below runs, including onStopSuper.
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 21136).isSupported) {
            return;
        }
        // Runs before the context check, so it still happens when the optimizer has no context.
        activity.onStopSuper();
        // 检查上下文是否已初始化
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return;
        }
        // 在Android 5.0及以上版本处理预绘制
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // 获取ViewTreeObserver并分发预绘制事件
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable t) {
                // 忽略预绘制异常，防止崩溃
            }
        }
    }
}

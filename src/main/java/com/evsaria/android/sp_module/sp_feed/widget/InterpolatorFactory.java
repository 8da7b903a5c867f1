/*
 * Returns a new LinearInterpolator on each call, so an animation using it advances at a constant
 * rate, unless a PatchProxy redirect supplies the interpolator instead.
 */
package com.evsaria.android.sp_module.sp_feed.widget;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class InterpolatorFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Interpolator createInterpolator() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 21734);
        // A redirect's result is cast to Interpolator without a type check.
        if (proxyResult.isSupported) {
            return (Interpolator) proxyResult.result;
        }

        return new LinearInterpolator();
    }
}

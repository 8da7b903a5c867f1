/*
 * Provides a Lynx UI element whose native view is an inflated layout holding a Lottie animation.
 * The animation is set to repeat forever and starts as soon as the view is created, so the element
 * needs no further call to keep spinning.
 */
package com.evsaria.android.m_lynx.component.loadingView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.LynxUI;
import com.evsaria.android.m_lynx.R;

public class LynxLoadingView extends LynxUI<View> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LynxLoadingView(LynxContext context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15289);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        // A null root means no parent layout params are applied during inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.lynx_loading_view, null);
        LottieAnimationView lottieAnimationView = view.findViewById(R.id.loading_view);
        lottieAnimationView.setAnimation("refresh_other_looping.json");
        // INFINITE repeats keep the animation looping for as long as the view exists.
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        lottieAnimationView.playAnimation();
        return view;
    }
}

/*
 * Gives empty implementations of the animator lifecycle and update callbacks, so a subclass
 * overrides only the ones it needs. The start and end variants that carry a reverse flag forward
 * to the one-argument forms, so overriding the plain onAnimationStart or onAnimationEnd also
 * covers the reverse-aware calls.
 */
package com.bytedance.sdk.djx.core.expand;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class AnimatorAdapter implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        // The flag is boxed as a Byte of 1 or 0 for the argument array; when the proxy reports the
        // call as handled, the forward to the single-argument callback is skipped.
        if (PatchProxy.proxy(new Object[]{animation, new Byte(isReverse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3289).isSupported) {
            return;
        }
        onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        if (PatchProxy.proxy(new Object[]{animation, new Byte(isReverse ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3290).isSupported) {
            return;
        }
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

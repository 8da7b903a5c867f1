// Stand-in for the photo editor engine's (com.ss.android.photoeditor.base) screen-fit helper: eases the photo's shown
// location from one rect to another, reporting each step.
package com.ss.android.photoeditor.base;

import android.animation.ValueAnimator;
import android.graphics.RectF;

public class AdaptScreenAuxiliary {
    public interface OnAdaptScreenListener {
        void onLocationChangeUpdate(RectF imageLocation);
    }

    private static final long DURATION_MS = 200;

    private final OnAdaptScreenListener listener;
    private ValueAnimator animator;

    public AdaptScreenAuxiliary(OnAdaptScreenListener listener) {
        this.listener = listener;
    }

    public void transformToEnd(RectF start, RectF end) {
        if (animator != null) {
            animator.cancel();
        }
        RectF from = new RectF(start);
        RectF to = new RectF(end);
        RectF step = new RectF();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            step.set(from.left + (to.left - from.left) * f, from.top + (to.top - from.top) * f,
                    from.right + (to.right - from.right) * f, from.bottom + (to.bottom - from.bottom) * f);
            listener.onLocationChangeUpdate(step);
        });
        animator.start();
    }
}

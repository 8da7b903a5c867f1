// Stand-in for Facebook Keyframes (com.facebook.keyframes, not served by a registry): plays the image's loop as a scale-and-fade of its particle drawables.
package com.facebook.keyframes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.facebook.keyframes.model.KFImage;

import java.util.List;

public class KeyframesDrawable extends Drawable {

    public interface OnAnimationEnd {
        void onAnimationEnd();
    }

    private final KFImage image;
    private final List<Drawable> particles;
    private ValueAnimator animator;
    private float progress;
    private boolean stopAtLoopEnd;
    private OnAnimationEnd listener;

    KeyframesDrawable(KFImage image, List<Drawable> particles) {
        this.image = image;
        this.particles = particles;
    }

    public void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(image == null ? 0 : image.getDurationMs());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidateSelf();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator a) {
                if (stopAtLoopEnd) {
                    a.end();
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                progress = 1f;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    public void stopAnimationAtLoopEnd() {
        stopAtLoopEnd = true;
        // A loop of length 0 has already ended.
        if (animator != null && animator.getDuration() == 0) {
            animator.end();
        }
    }

    public void setAnimationListener(OnAnimationEnd listener) {
        this.listener = listener;
    }

    /**
     * Unlike Keyframes, which renders the image's vector features for the current frame, this stub
     * draws only the particle drawables: as progress goes from 0 to 1, each one is scaled from 1x
     * to 2x about its centre and faded from alpha 255 to 0 (at progress 0.5, scale 1.5 and alpha
     * 127).
     */
    @Override
    public void draw(Canvas canvas) {
        int alpha = (int) (255 * (1f - progress));
        float scale = 1f + progress;
        for (Drawable particle : particles) {
            int save = canvas.save();
            canvas.scale(scale, scale, particle.getBounds().exactCenterX(), particle.getBounds().exactCenterY());
            particle.setAlpha(alpha);
            particle.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        float[] size = image == null ? null : image.getCanvasSize();
        return size != null && size.length > 0 ? (int) size[0] : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        float[] size = image == null ? null : image.getCanvasSize();
        return size != null && size.length > 1 ? (int) size[1] : -1;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

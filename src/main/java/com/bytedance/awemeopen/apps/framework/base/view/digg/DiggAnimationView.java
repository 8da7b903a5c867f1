/*
 * Plays the like animation on an image view. A like shrinks the view to zero over 120 ms and marks
 * it selected, then asks the shared cache for the "aos_anim_likes_explode" keyframes image. When
 * the image arrives, it builds a KeyframesDrawable with the logo as a particle, jumps to the
 * enlarged scale and plays one loop. At loop end, animationEndListener restores normal scale and
 * the selector drawable. An unlike only runs a press animation on the given view.
 */
package com.bytedance.awemeopen.apps.framework.base.view.digg;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bytedance.awemeopen.apps.framework.R;
import com.bytedance.awemeopen.apps.framework.utils.ViewScaleUtils;
import com.facebook.keyframes.KeyframesDrawable;
import com.facebook.keyframes.KeyframesDrawableBuilder;
import com.facebook.keyframes.model.KFImage;

public class DiggAnimationView extends AppCompatImageView {

    /**
     * Rebuilt on each explosion only when a logo drawable exists; otherwise the drawable from an
     * earlier run is played again.
     */
    KeyframesDrawable animationDrawable;

    /**
     * Runs once the single loop finishes and undoes the enlarged scale and the zero image alpha
     * set during play.
     */
    private KeyframesDrawable.OnAnimationEnd animationEndListener = () -> {
        setScaleX(1f);
        setScaleY(1f);
        setImageAlpha(0xFE);
        setImageDrawable(getSelector());
    };

    public DiggAnimationView(Context context) {
        super(context);
    }

    protected Drawable getLogoDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.aos_feed_item_icon_digg_after);
    }

    protected Drawable getSelector() {
        return ContextCompat.getDrawable(getContext(), R.drawable.aos_feed_item_icon_digg);
    }

    /**
     * Subclasses can override this and the two drawable getters to change the icons and the peak
     * scale, which defaults to 1.25 on both axes.
     */
    protected Pair<Float, Float> getAnimateScale() {
        return new Pair<>(1.25f, 1.25f);
    }

    /**
     * diggView receives the press animation and need not be this view.
     */
    public void handleDigg(View diggView, boolean isDigg) {
        if (isDigg) {
            playExplodeAnimation();
        } else {
            ViewScaleUtils.playPressAnimation(diggView);
        }
    }

    public void playExplodeAnimation() {
        // Cleared here and set again at the end of the shrink, so the selected state changes while
        // the view is at scale 0.
        setSelected(false);
        animate().scaleY(0f).scaleX(0f).setDuration(120).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable() {
            @Override
            public void run() {
                setSelected(true);
                // The callback runs at once on a cache hit, or later on the main thread after an
                // IO load.
                KeyframesImageCache.getInstance().loadImage(getContext(), "aos_anim_likes_explode", (image, key) ->
                        showExplodeKeyframes(image, key));
            }

            private void showExplodeKeyframes(KFImage image, String key) {
                Drawable logoDrawable = getLogoDrawable();
                if (logoDrawable != null) {
                    // The particle image is drawn in a fixed 120 by 120 pixel box.
                    logoDrawable.setBounds(0, 0, 120, 120);
                    animationDrawable = new KeyframesDrawableBuilder()
                            .withImage(image)
                            .withExperimentalFeatures()
                            .withParticleFeatureConfigs(Pair.create("keyframes", Pair.create(logoDrawable, new Matrix())))
                            .build();
                }
                DiggAnimationView view = DiggAnimationView.this;
                Pair<Float, Float> pair = getAnimateScale();
                // A 1 ms duration makes the jump to the enlarged scale effectively instant before
                // playback starts.
                view.animate().scaleX(pair.first).scaleY(pair.second).setDuration(1).start();

                view.setVisibility(View.VISIBLE);
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                view.setImageDrawable(animationDrawable);
                view.setImageAlpha(0);
                animationDrawable.startAnimation();
                // Starting and then stopping at loop end plays exactly one loop, after which the
                // listener fires.
                animationDrawable.stopAnimationAtLoopEnd();
                animationDrawable.setAnimationListener(animationEndListener);
            }
        }).start();
    }
}

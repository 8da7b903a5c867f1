/*
 * Shrinks a splash ad view into a small corner window with a 500 ms property animation and then
 * parks it in a destination container, all through one lazily created static instance. Callers
 * bind the view and an AnimationCallback with bind or bindWithSecondary, may record a fallback
 * size with recordSourceSize, and then call show. The single-view path moves the view into the
 * root, animates it there, and then moves it into the target at the final ad size. The secondary
 * path animates the view where it is and adds a second view to the root when done. Size, margins,
 * anchor and the pending and enabled flags are plain instance fields shared by every caller.
 */
package com.evsaria.android.superb.m_ad.multi_splash_ads;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdUtil;
import com.evsaria.android.utils.ContextSupplier;
import com.evsaria.android.utils.DeviceInfoUtil;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * 开屏广告动效处理类
 */
public class SplashAdAnimator {
    /**
     * Every method passes this field to PatchProxy.proxy first; when the returned result reports
     * isSupported, the method returns that result, or just returns, and none of its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Singleton instance of SplashAdAnimator
     */
    private static volatile SplashAdAnimator instance;

    /**
     * Flag exposed through isEnabled / setEnabled
     */
    private boolean enabled = false;

    /**
     * Pending flag, cleared once it is read through consumePending
     */
    private boolean pending = false;

    /**
     * View that will be animated
     */
    private SoftReference<View> softView;

    /**
     * When true, softView is animated and secondaryView is attached to the container afterwards.
     * If false, softView itself is moved into the target viewgroup.
     */
    private boolean useSecondary = false;

    /**
     * View attached to the container once the animation ends
     */
    private WeakReference<View> secondaryView;

    /**
     * This will be notified at each animation step
     */
    private WeakReference<AnimationCallback> listener;

    /**
     * Horizontal anchor of the final position:
     * 0 places the ad at the left margin, any other value at the right margin.
     */
    private int anchorMode;

    /**
     * Ad's width
     */
    private int adWidth;

    /**
     * Ad's height
     */
    private int adHeight;

    /**
     * Marging in X-axis
     */
    private int marginX;

    /**
     * Marging in Y-axis
     */
    private int marginY;

    /**
     * Animation duration
     */
    private int duration;

    /**
     * Source Width
     */
    private int sourceWidth;

    /**
     * Source Height
     */
    private int sourceHeight;

    /**
     * Callback to be called when animation end / update / start
     */
    public interface AnimationCallback {
        /**
         * Receives the duration field, 500 ms as set in the constructor, when the animation
         * starts.
         */
        void onStart(int duration);
        /**
         * Only animateAndAttach installs an update listener, so the secondary path never calls
         * this; the value is the animator's Float animated value for each frame.
         */
        void onProgress(float progress);
        /**
         * Called only after the view has been placed in its final container.
         */
        void onEnd();
    }

    /**
     * Lazy load singleton instance
     */
    public static SplashAdAnimator getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 25501);
        if (proxy.isSupported) {
            return (SplashAdAnimator) proxy.result;
        }
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // volatile field ensures that a thread seeing a non-null instance sees it fully
        // constructed.
        if (instance == null) {
            synchronized (SplashAdAnimator.class) {
                if (instance == null) {
                    instance = new SplashAdAnimator();
                }
            }
        }
        return instance;
    }

    /**
     * Reads ContextSupplier.applicationContext, so that context has to be set before the first
     * getInstance call; the dp margins are converted to pixels once, here.
     */
    private SplashAdAnimator() {
        Context context = ContextSupplier.applicationContext;
        computeSize(context);
        marginX = (int) UIUtils.dip2Px(context,5);
        marginY = (int) UIUtils.dip2Px(context,26);
        // 1 anchors the final position to the right margin by default.
        anchorMode = 1;
        duration = 500;
    }

    private void computeSize(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 25502).isSupported) {
            return;
        }

        // Example: on a 1080 by 2340 screen the shorter side is 1080, so adWidth = round(324.0) =
        // 324 and adHeight = round(324 * 16 / 9.0f) = 576, a 9:16 portrait box.
        int shorterSize = Math.min(UIUtils.getScreenHeight(context), UIUtils.getScreenWidth(context));
        adWidth = Math.round(shorterSize * 0.3f);
        adHeight = Math.round(adWidth * 16 / 9.0f);
    }

    /**
     * Overrides the computed size; the scale and corner position are fixed when an animation
     * starts, but animateAndAttach's end handler reads adWidth and adHeight again for the final
     * layout params.
     */
    public void setAdSize(int adWidth, int adHeight) {
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }

    /**
     * These margins are taken in pixels, unlike the dp values converted in the constructor.
     */
    public void setMargins(int marginX, int marginY) {
        this.marginX = marginX;
        this.marginY = marginY;
    }

    /**
     * The callback is held only weakly, so the caller must keep its own reference until show runs;
     * if it has been collected, show returns false.
     */
    public void bind(View ad, AnimationCallback listener) {
        if (PatchProxy.proxy(new Object[]{ad, listener}, this, changeQuickRedirect, false, 25507).isSupported) {
            return;
        }

        softView = new SoftReference<>(ad);
        this.listener = new WeakReference<>(listener);
        // Clearing the flag sends the next show down the single-view path, even after an earlier
        // bindWithSecondary.
        useSecondary = false;
    }

    public void bindWithSecondary(View softView, View secondaryView, AnimationCallback listener) {
        if (PatchProxy.proxy(new Object[]{softView, secondaryView, listener}, this, changeQuickRedirect, false, 25503).isSupported) {
            return;
        }

        this.softView = new SoftReference<>(softView);
        this.listener = new WeakReference<>(listener);
        this.secondaryView = new WeakReference<>(secondaryView);
        // Makes show ignore its parent argument and call showWithSecondary.
        useSecondary = true;
    }

    /**
     * Must run after layout, since getWidth and getHeight return 0 before it; the recorded size is
     * used only where the screen width or height comes back as 0.
     */
    public void recordSourceSize(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 25509).isSupported) {
            return;
        }

        sourceWidth = view.getWidth();
        sourceHeight = view.getHeight();
    }

    /**
     * Drops the bound references and the pending flag but keeps useSecondary, enabled, sizes and
     * margins, so a show after reset returns false on its null checks in either mode.
     */
    public void reset() {
        pending = false;
        softView = null;
        listener = null;
        secondaryView = null;
    }

    /**
     * Read-and-clear: after one setPending(true), the first call returns true and every later call
     * returns false until the flag is set again.
     */
    public boolean consumePending() {
        boolean res = pending;
        pending = false;
        return res;
    }

    public void setPending(boolean shouldDo) {
        pending = shouldDo;
    }


    public boolean show(ViewGroup parent, ViewGroup target) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, target}, this, changeQuickRedirect, false, 25510);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // The mode is checked before the null tests, so in secondary mode parent may be null and
        // is never used.
        if (useSecondary) {
            return showWithSecondary(target);
        }
        // Returns false without animating when any argument or bound reference is missing,
        // including a view or callback already reclaimed by the garbage collector.
        if (parent == null || target == null || softView == null || softView.get() == null || listener == null || listener.get() == null) {
            return false;
        }

        animateAndAttach(softView.get(), parent, target, listener.get());
        return true;
    }

    public boolean showWithSecondary(ViewGroup target) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 25508);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // All three bound references must still be alive; a reclaimed secondary view makes this
        // return false without animating.
        if (target == null || softView == null || softView.get() == null || listener == null || listener.get() == null || secondaryView == null || secondaryView.get() == null) {
            return false;
        }

        animateSecondary(softView.get(), secondaryView.get(), target, listener.get());
        return true;
    }

    /**
     * Runs the same single-view animation as show, but with an explicit view and callback, which
     * may be null; nothing bound is read or checked.
     */
    public void showAnimated(
            View adView,
            final ViewGroup root,
            final ViewGroup target, AnimationCallback callback) {
        if (PatchProxy.proxy(new Object[]{adView, root, target, callback}, this, changeQuickRedirect, false, 25506).isSupported) {
            return;
        }

        if (adView == null || target == null || root == null) {
            return;
        }

        animateAndAttach(adView, root, target, callback);
    }

    /**
     * Moves ad into root at its current size and shrinks it toward the bottom corner with a
     * top-left pivot; on end it takes ad out of root, clears its transforms and adds it to target
     * sized adWidth by adHeight.
     */
    public void animateAndAttach(
            View ad,
            final ViewGroup root,
            final ViewGroup target,
            final AnimationCallback callback) {
        if (PatchProxy.proxy(new Object[]{ad, root, target, callback}, this, changeQuickRedirect, false, 25504).isSupported) {
            return;
        }

        if (ad == null || target == null || root == null) {
            return;
        }

        int[] pos = new int[2];

        ad.getLocationOnScreen(pos);

        Context context = target.getContext();

        // The scale factors below divide by these measured sizes, so ad must already be laid out.
        final int width = ad.getWidth();
        final int height = ad.getHeight();

        int screenWidth = UIUtils.getScreenWidth(root.getContext());
        // The status bar height is taken off before the position is computed. Example: 2340 - 90 =
        // 2250 usable pixels.
        int screenHeight = UIUtils.getScreenHeight(root.getContext()) - DeviceInfoUtil.getStatusBarHeight(root.getContext());

        // A zero screen size falls back to the size captured by recordSourceSize.
        if (screenWidth == 0) {
            screenWidth = sourceWidth;
        }

        if (screenHeight == 0) {
            screenHeight = sourceHeight;
        }

        // Scales are computed per axis, so the rendered box becomes exactly adWidth by adHeight
        // whatever the view's own ratio. Example: a 1080 by 2250 view shrinking to 324 by 576
        // gives scaleX 0.3 and scaleY 0.256.
        final float targetScaleX = ((float) adWidth) / width;
        final float targetScaleY = ((float) adHeight) / height;

        // With a 15 px margin, the right anchor gives dx = 1080 - 15 - 324 = 741 and the left
        // anchor gives 15; dy = 2250 - 78 - 576 = 1596 leaves 78 px below the ad.
        final float dx = (anchorMode == 0) ? marginX : (screenWidth - marginX - adWidth);
        final float dy = screenHeight - marginY - adHeight;


        // The view has to leave its current parent first, because addView rejects a child that
        // already has one.
        PangolinAdUtil.INSTANCE.removeFromParent(ad);
        // Keeps the original size so the animation starts from the full-size view; x and y are
        // then animated as absolute positions within root.
        root.addView(ad, new FrameLayout.LayoutParams(width, height));

        // make sure scaling effects gravity point to be top-left
        ad.setPivotX(0);
        // With the pivot at the top-left corner, x and y give the top-left of the scaled view
        // directly, so the ad lands at dx and dy as computed.
        ad.setPivotY(0);

        // An OvershootInterpolator with tension 0 eases out without passing the target values.
        ad.animate()
            .scaleX(targetScaleX)
            .scaleY(targetScaleY)
            .x(dx)
            .y(dy)
            .setInterpolator(new OvershootInterpolator(0))
            .setDuration(duration)
            .setUpdateListener(valueAnimator -> {
                // Forwards the animated value of every frame to the callback.
                dispatchProgress(callback, valueAnimator);
            })
            .setListener(new Animator.AnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animator) {
                    if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 25496).isSupported) {
                        return;
                    }

                    // The callback may be null when the call comes through showAnimated.
                    if (callback != null) {
                        callback.onStart(duration);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 25497).isSupported) {
                        return;
                    }

                    // The view leaves root here and is added to target below, after its transforms
                    // are cleared.
                    PangolinAdUtil.INSTANCE.removeFromParent(ad);

                    // Scale and position are reset because target now lays the view out at adWidth
                    // by adHeight; if the 0.3 scale were kept, it would apply on top of the
                    // smaller layout and shrink the view twice.
                    ad.setScaleX(1);
                    ad.setScaleY(1);
                    ad.setX(0);
                    ad.setY(0);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(adWidth, adHeight);

                    // Uses adWidth and adHeight as they are at end time, so a setAdSize call
                    // during the animation changes the final size.
                    target.addView(ad, layoutParams);
                    if (callback != null) {
                        callback.onEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
    }

    /**
     * Returns without doing anything when there is no callback, no animator, or an animated value
     * that is not a Float.
     */
    private static void dispatchProgress(AnimationCallback callback, ValueAnimator valueAnimator) {
        if (PatchProxy.proxy(new Object[]{callback, valueAnimator}, null, changeQuickRedirect, true, 25505).isSupported) {
            return;
        }

        if (callback == null) {
            return;
        }

        if (valueAnimator == null) {
            return;
        }

        // Checked before the unboxing cast below, which would otherwise throw on a value that is
        // not a Float.
        if (!(valueAnimator.getAnimatedValue() instanceof Float)){
            return;
        }

        float value = (float) valueAnimator.getAnimatedValue();
        callback.onProgress(value);
    }

    /**
     * Animates ad inside its current parent without moving it elsewhere or resetting it, then adds
     * the separate target view to root when the animation ends.
     */
    public void animateSecondary(View ad,
                                 View target,
                                 final ViewGroup root,
                                 final AnimationCallback callback) {
        if (PatchProxy.proxy(new Object[]{ad, target, root, callback}, this, changeQuickRedirect, false, 25500).isSupported) {
            return;
        }

        if (ad == null || root == null) {
            return;
        }

        int[] pos = new int[2];

        ad.getLocationOnScreen(pos);

        Context context = root.getContext();

        final int width = ad.getWidth();
        final int height = ad.getHeight();

        int screenWidth = UIUtils.getScreenWidth(context);
        // Uses the full screen height here; the status bar is taken off in dy below.
        int screenHeight = UIUtils.getScreenHeight(context);;

        if (screenWidth == 0) {
            screenWidth = sourceWidth;
        }

        if (screenHeight == 0) {
            screenHeight = sourceHeight;
        }

        // Same per-axis scale as animateAndAttach, based on the ad's current laid-out size.
        final float targetScaleX = ((float) adWidth) / width;
        final float targetScaleY = ((float) adHeight) / height;

        // Example: 1080 - 15 - 324 = 741 for the right anchor, 15 for the left.
        final float dx = (anchorMode == 0) ? marginX : (screenWidth - marginX - adWidth);
        // The full screen height is used and the status bar height is taken off. Example: 2340 -
        // 78 - 576 - 90 = 1596.
        final float dy = (screenHeight - marginY - adHeight) - DeviceInfoUtil.getStatusBarHeight(context);

        // make sure scaling effects gravity point to be top-left
        ad.setPivotX(0);
        ad.setPivotY(0);

        ad.animate()
                .scaleX(targetScaleX)
                .scaleY(targetScaleY)
                .x(dx)
                .y(dy)
                .setInterpolator(new OvershootInterpolator(0))
                .setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationStart(Animator animator) {
                        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 25498).isSupported) {
                            return;
                        }

                        if (callback != null) {
                            callback.onStart(duration);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 25499).isSupported) {
                            return;
                        }

                        // No layout params are given, so root supplies its default ones; target
                        // must not already have a parent.
                        root.addView(target);

                        if (callback != null) {
                            callback.onEnd();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
    }

    /**
     * The flag is only stored and returned; nothing in this class changes its behaviour based on
     * it.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Returns the size computed in the constructor unless setAdSize has replaced it.
     */
    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

}

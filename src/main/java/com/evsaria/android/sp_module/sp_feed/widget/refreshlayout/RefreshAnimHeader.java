/*
 * A pull-to-refresh header that plays everything through one Lottie view from its inflated layout.
 * prepareAnimation and onPullProgress load the pull animation, and onPullProgress scrubs it to
 * match how far the user has dragged. startLoading swaps in the loading animation and loops it,
 * while stopAnimation and cancelAnimation halt playback. Optional size attributes resize the view
 * once it has been laid out.
 */
package com.evsaria.android.sp_module.sp_feed.widget.refreshlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.sp_module.shortplay.R;

/**
 * Pull down refresh animation header
 */
public class RefreshAnimHeader extends FrameLayout implements RefreshHeader {

    public static ChangeQuickRedirect changeQuickRedirect;

    private LottieAnimationView animationView;
    /**
     * Animation name for the looping loading state; it stays the dark loading animation until
     * setRefreshHeaderAnim replaces it.
     */
    private String loopAnimation = DarkLoadingAnimation.INSTANCE.getLoadingAnimation();
    private String pullAnimation = "";

    public RefreshAnimHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.sp_custom_refresh_anim_layout, this);
        // animWidth and animHeight are read as pixel offsets that default to 0. They are kept in
        // final locals so the layout listener below can capture them after the TypedArray is
        // recycled.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.sp_RefreshAnimHeader, defStyle, 0);
        final int width = ta.getDimensionPixelOffset(R.styleable.sp_RefreshAnimHeader_animWidth, 0);
        final int height = ta.getDimensionPixelOffset(R.styleable.sp_RefreshAnimHeader_animHeight, 0);
        ta.recycle();
        animationView = findViewById(R.id.refresh_anim);

        // The view is resized only when both attributes are positive, so an animWidth with no
        // animHeight leaves the layout's own size.
        if (width > 0 && height > 0) {
            if (animationView.getWidth() <= 0) {
                // 等待布局才能获取宽高
                animationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGlobalLayout() {

                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21794).isSupported) {
                            return;
                        }

                        // Removing the listener first makes the resize run once, on the first
                        // layout pass, instead of on every later one.
                        animationView
                                .getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        setAnimSize(width, height);
                    }
                });
            } else {
                setAnimSize(width, height);
            }
        }
    }

    @Override
    public void stopAnimation() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21803).isSupported) {
            return;
        }
        // clearAnimation ends any View animation on the Lottie view, and cancelAnimation stops
        // Lottie's own playback.
        animationView.clearAnimation();
        animationView.cancelAnimation();
    }

    @Override
    public void prepareAnimation() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21797).isSupported) {
            return;
        }

        animationView.setAnimation(pullAnimation);
    }

    @Override
    public void startLoading() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21796).isSupported) {
            return;
        }
        // A name set by setRefreshHeaderAnim takes effect here, the next time loading starts.
        animationView.setAnimation(loopAnimation);
        animationView.loop(true);
        animationView.playAnimation();
    }

    @Override
    public void onPullProgress(float pullDistance, float pullProgress, float headerHeight, boolean isDragging, State state) {
        if (PatchProxy.proxy(new Object[]{pullDistance, pullProgress, headerHeight, new Byte(isDragging ? (byte) 1 : (byte) 0), state}, this, changeQuickRedirect, false, 21798).isSupported) {
            return;
        }
        // The frame changes only while the user drags in PULL state and pullProgress does not
        // exceed headerHeight. Otherwise the current frame is kept.
        if (!isDragging || pullProgress > headerHeight || state != State.PULL) {
            return;
        }

        animationView.setSpeed(-1);
        animationView.setAnimation(pullAnimation);
        // Progress is the dragged fraction of the header height. For example, pullDistance 60 with
        // headerHeight 120 shows the frame at 0.5.
        animationView.setProgress(pullDistance / headerHeight);
    }

    @Override
    public void cancelAnimation() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21799).isSupported) {
            return;
        }
        animationView.cancelAnimation();
    }

    public void setLottieAnimColor(int color) {

        if (PatchProxy.proxy(new Object[]{color}, this, changeQuickRedirect, false, 21804).isSupported) {
            return;
        }
        if (animationView != null) {
            // SRC_IN keeps the animation's alpha but draws every pixel in the given colour, which
            // tints the whole animation.
            PorterDuffColorFilter mPorterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
            animationView.setColorFilter(mPorterDuffColorFilter);
        }
    }


    /**
     * Replaces both names without touching the view. What is showing keeps playing until
     * prepareAnimation, startLoading or onPullProgress loads a name again.
     */
    public void setRefreshHeaderAnim(LoadingAnimationSource source) {

        if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 21800).isSupported) {
            return;
        }
        loopAnimation = source.getLoadingAnimation();
        pullAnimation = source.getRefreshAnimation();
    }

    private void setAnimSize(int w, int h) {

        if (PatchProxy.proxy(new Object[]{w, h}, this, changeQuickRedirect, false, 21802).isSupported) {
            return;
        }
        ViewGroup.LayoutParams lp = animationView.getLayoutParams();
        // With no layout params yet, the size is skipped. Otherwise setLayoutParams applies the
        // new size and requests a relayout.
        if (lp != null) {
            lp.width = w;
            lp.height = h;
            animationView.setLayoutParams(lp);
        }
    }
}

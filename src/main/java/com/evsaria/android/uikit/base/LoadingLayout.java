package com.evsaria.android.uikit.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

/**
 * A layout that can swap its content (getChildView) for a loading indicator. setLoading(true,
 * mode) shows the indicator and hides the content, setLoading(false, mode) ends it; the mode has
 * to match the one loading was started with. Mode -1 plays the Lottie asset set with
 * setCustomResource, any other mode (1 follow, 2 unfollow, ...) the plain spinner.
 */
public class LoadingLayout extends FrameLayout {
    private boolean loading;
    private int loadingMode;
    private String customResource;
    private ProgressBar spinner;
    private LottieAnimationView lottieView;

    public LoadingLayout(Context context) {
        this(context, null, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The content hidden while loading; none by default. */
    public View getChildView() {
        return null;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The Lottie asset (path under assets/) that mode -1 plays. */
    public void setCustomResource(String assetName) {
        customResource = assetName;
    }

    public void setLoading(boolean loading, int mode) {
        View child = getChildView();
        if (loading) {
            if (this.loading) {
                return;
            }
            this.loading = true;
            loadingMode = mode;
            if (child != null) {
                child.setVisibility(View.INVISIBLE);
            }
            if (mode == -1 && !TextUtils.isEmpty(customResource)) {
                if (lottieView == null) {
                    lottieView = new LottieAnimationView(getContext());
                    lottieView.setFailureListener(error -> { });
                    addView(lottieView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
                lottieView.setVisibility(View.VISIBLE);
                lottieView.setRepeatCount(LottieDrawable.INFINITE);
                lottieView.setAnimation(customResource);
                lottieView.playAnimation();
            } else {
                if (spinner == null) {
                    spinner = new ProgressBar(getContext());
                    spinner.setIndeterminate(true);
                    addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
                spinner.setVisibility(View.VISIBLE);
            }
        } else {
            if (!this.loading || mode != loadingMode) {
                return;
            }
            this.loading = false;
            if (lottieView != null) {
                lottieView.cancelAnimation();
                lottieView.setVisibility(View.GONE);
            }
            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }
            if (child != null) {
                child.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Shows a combo count as a row of digit drawables followed by a description drawable, popping it
 * up above an anchor point and fading it out shortly after. A resource manager supplies the
 * drawables for a number and the reserved width used for centering, and setNumber does nothing
 * without one. setTargetOffset stores the anchor and marks the show animator for rebuilding.
 * setNumber swaps the drawables, requests layout and runs startAnimation, and onMeasure shifts the
 * stored x anchor when the reserved width changes. The show animation scales up from half size
 * while rising 60dp, and the fade starts one second later and hides the view once alpha reaches
 * zero.
 */
package com.ss.android.article.base.ui.multidigg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.components.multidigg.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description {text + number}
 */
public class MultiDiggNumberView extends View {

    /**
     * Label drawn to the right of the digits; null when the manager has none for the current
     * number.
     */
    private Drawable mDescription;
    /**
     * Digit drawables in drawing order, cleared and refilled on each number change; null entries
     * are skipped when measuring and drawing.
     */
    private List<Drawable> mNumberList;
    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;
    private float mNumberInnerMargin;
    private float mNumberDescriptionMargin;
    /**
     * Starts at -1 so the first setNumber call with any other value counts as a change.
     */
    private int mNumber = -1;
    /**
     * Anchor the view centers on; onMeasure may move the x value so the right edge stays put when
     * the reserved width changes.
     */
    private int mXOffset = -1;
    private int mYOffset = -1;
    /**
     * Reserved width from the resource manager, used for centering instead of the measured width;
     * it falls back to the summed drawable widths when no manager is set.
     */
    private int mExpectedWidth = 0;
    private int mExpectedHeight = 0;
    /**
     * Set when the anchor moves and cleared by initAnimator once it rebuilds the show animator,
     * whose translationY range is fixed from the anchor.
     */
    private boolean mTargetChange;
    private MultiDiggResourceManager mResManager;
    /**
     * Lower bound of 10dp for every translationX set here, so the view never starts nearer the
     * left edge than that.
     */
    private int mMinTranslationX = 0;
    /**
     * Change in reserved width from the last measure pass that changed it, exposed through
     * getXMove.
     */
    private int mMoveX;
    private String mResourceGroup;

    public MultiDiggNumberView(Context context) {
        this(context, null);
    }

    public MultiDiggNumberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiDiggNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiDiggNumberView, defStyleAttr, 0);
        // The defaults of 2 and 5 are raw pixels, not dp.
        mNumberInnerMargin = typedArray.getDimensionPixelSize(R.styleable.MultiDiggNumberView_number_inner_margin, 2);
        mNumberDescriptionMargin = typedArray.getDimensionPixelSize(R.styleable.MultiDiggNumberView_number_description_margin, 5);
        typedArray.recycle();
        mNumberList = new ArrayList<>();
        // Starts hidden; the show animator's start listener makes it visible.
        setVisibility(INVISIBLE);

        mMinTranslationX = (int) dip2Px(context, 10);
    }

    protected void setMultiResourceManager(MultiDiggResourceManager resourceManager) {
        mResManager = resourceManager;
    }

    public void setResourceGroup(String group) {
        mResourceGroup = group;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        if (mDescription != null) {
            height = mDescription.getIntrinsicHeight();
            width += mNumberDescriptionMargin + mDescription.getIntrinsicWidth();
        }
        if (mNumberList.size() > 0) {
            Iterator<Drawable> iterator = mNumberList.iterator();
            while (iterator.hasNext()) {
                Drawable next = iterator.next();
                if (next != null) {
                    height = Math.max(height, next.getIntrinsicHeight());
                    width += next.getIntrinsicWidth() + mNumberInnerMargin;
                }
            }
        }
        mExpectedHeight = height;
        int oldExpectedWidth = mExpectedWidth;

        //应该根据实际展示出去的数字大小替代width（位数）
        if (mResManager != null) {
            // The reserved width comes from the digit count and the label width, not from the
            // digit drawables, so numbers with the same digit count and label get the same width.
            mExpectedWidth = (int) mResManager.getMaxNumberWidth(getContext(), mNumberDescriptionMargin, mNumberInnerMargin, mResourceGroup, mNumber);
        } else {
            mExpectedWidth = width;
        }

        // Example: the reserved width grows from 150 to 190, so mMoveX is 40 and the anchor moves
        // left by 20. translationX (anchor minus width/2) then drops by 40, which leaves the right
        // edge where it was.
        if (mExpectedWidth != oldExpectedWidth) {
            mMoveX = mExpectedWidth - oldExpectedWidth;
            mXOffset -= mMoveX / 2;
        }

        // The view's own size stays the summed drawable size; only positioning uses the reserved
        // width.
        setMeasuredDimension(width, height);
    }

    public int getXMove() {
        return mMoveX;
    }

    /**
     * If the anchor moves while the view is visible, it is hidden rather than moved, so the next
     * show starts at the new spot. While hidden, it is placed at once, centered and clamped: an
     * anchor x of 300 with a reserved width of 200 gives a translationX of 200.
     */
    protected void setTargetOffset(int xOffset, int yOffset) {
        mTargetChange = mXOffset != xOffset || mYOffset != yOffset;
        mXOffset = xOffset;
        mYOffset = yOffset;
        if (mTargetChange) {
            if (getVisibility() != VISIBLE) {
                setTranslationX(Math.max(mMinTranslationX, mXOffset - getExpectedWidth() / 2));
                setTranslationY(mYOffset - getExpectedHeight() / 2);
            } else {
                setVisibility(INVISIBLE);
            }
            initAnimator();
        }
    }

    protected int getExpectedWidth() {
        return mExpectedWidth;
    }

    /**
     * Updates and returns the reserved width for any number without touching the drawables; with
     * no manager it returns the last value.
     */
    protected int calculateExpectedWidth(int number) {
        if (mResManager != null) {
            mExpectedWidth = (int) mResManager.getMaxNumberWidth(getContext(), mNumberDescriptionMargin, mNumberInnerMargin, mResourceGroup, number);
        }
        return mExpectedWidth;
    }

    protected int getExpectedHeight() {
        return mExpectedHeight;
    }

    protected void setNumber(int newNumber) {
        // Repeated numbers and a missing manager are ignored, so no animation restarts for them.
        if (newNumber != mNumber && mResManager != null) {
            mNumber = newNumber;
            mNumberList.clear();
            List<Drawable> drawables = mResManager.getNumberIcon(getContext(), mResourceGroup, mNumber);
            mNumberList.addAll(drawables);
            mDescription = mResManager.getDescriptionDrawable(getContext(), mResourceGroup, mNumber);

            // requestLayout only schedules a measure, so startAnimation positions the view with
            // the reserved width from the previous pass.
            requestLayout();
            startAnimation();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int prevEnd = 0;
        for (int i = 0; i < mNumberList.size(); i++) {
            Drawable drawable = mNumberList.get(i);
            if (drawable != null) {
                // Digits sit 20px below the label's top. Each step advances by the drawable width
                // plus the inner margin, or plus the description margin after the last digit.
                drawable.setBounds(prevEnd, 20, prevEnd + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 20);
                drawable.draw(canvas);
                prevEnd = (int) (prevEnd + drawable.getIntrinsicWidth() + (i == mNumberList.size() - 1 ? mNumberDescriptionMargin : mNumberInnerMargin));
            }
        }
        if (mDescription != null) {
            mDescription.setBounds(prevEnd, 0, prevEnd + mDescription.getIntrinsicWidth(), mDescription.getIntrinsicHeight());
            mDescription.draw(canvas);
        }
    }

    private void startAnimation() {
        initAnimator();

        // When hidden, the view is placed and the pop-up restarts from scratch; when already
        // showing, only x is updated so the current rise carries on.
        if (getVisibility() != VISIBLE) {
            setTranslationX(Math.max(mMinTranslationX, mXOffset - getExpectedWidth() / 2));
            setTranslationY(mYOffset - getExpectedHeight() / 2);
            mHideAnimator.cancel();
            mShowAnimator.cancel();
            mShowAnimator.start();
        } else {
            setTranslationX(Math.max(mMinTranslationX, mXOffset - getExpectedWidth() / 2));
        }
        // Every call pushes the fade back: the running fade is cancelled, alpha is reset, and a
        // new 80ms fade begins one second later.
        mHideAnimator.cancel();
        setAlpha(1);
        mHideAnimator.setStartDelay(1000);
        mHideAnimator.start();
    }

    protected void hideAnimation() {
        initAnimator();

        mShowAnimator.cancel();
        mHideAnimator.cancel();
        // Hidden directly, since a cancelled fade only hides the view when alpha had already
        // reached zero.
        if (getVisibility() == VISIBLE) {
            setVisibility(INVISIBLE);
        }
    }

    private void initAnimator() {
        // Rebuilt when the anchor changed, because the translationY start and end are fixed at
        // build time from mYOffset and the current measured height.
        if (mShowAnimator == null || mTargetChange) {
            if (mShowAnimator != null) {
                mShowAnimator.cancel();
            }
            mTargetChange = false;
            mShowAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f),
                    PropertyValuesHolder.ofFloat("translationY", mYOffset - getMeasuredHeight() / 2, mYOffset - getMeasuredHeight() / 2 + dip2Px(getContext(), -60)))
                    .setDuration(450);
            mShowAnimator.setInterpolator(new DefaultInterpolator());
            // Visibility and alpha are set in the start listener so the view appears exactly when
            // the pop-up begins.
            mShowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setAlpha(1);
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }
        if (mHideAnimator == null) {
            mHideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0).setDuration(80);
            mHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // onAnimationEnd also fires after a cancel; the alpha check keeps a fade that
                    // was cut short from hiding a view that is being shown again.
                    if (getAlpha() == 0) {
                        setVisibility(INVISIBLE);
                    }
                }
            });
        }
    }

    private float dip2Px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest when callers cast to int: 10dp at density 2.75 gives 28.0,
        // which becomes 28.
        return (dip * scale + 0.5f);
    }

    /**
     * Elastic ease-out: a sine wave with period 0.6, damped by 2^(-10t) around 1. At t=0 the sine
     * term is -1, so the result is 0. At t=0.3 it is 1.125, an overshoot. At t=1 the damping is
     * 1/1024, so the value is within about 0.001 of 1.
     */
    public static class DefaultInterpolator implements TimeInterpolator {
        private float factor = 0.6f;

        @Override
        public float getInterpolation(float input) {
            return (float) (Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (2 * Math.PI)
                    / factor) + 1);
        }
    }
}

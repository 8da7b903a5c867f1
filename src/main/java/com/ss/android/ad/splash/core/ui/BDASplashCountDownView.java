/*
 * Draws a round countdown badge: a grey oval background behind the TextView's text, plus a stroked
 * arc that shrinks clockwise from a full ring to nothing over a set duration. setDuration builds a
 * linear ValueAnimator whose updates store the remaining fraction in mPercent and trigger a
 * redraw. onDraw turns that fraction into a sweep angle inside mRectF, which onMeasure recomputes
 * from the measured size. The animator is only started in onAttachedToWindow, so setDuration has
 * to be called before the view is attached, and detaching discards the animator.
 */
package com.ss.android.ad.splash.core.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * 开屏广告倒计时圆圈
 * 支持动画
 */

public class BDASplashCountDownView extends TextView {

    /**
     * 默认背景色
     */
    @ColorInt
    private final int DEFAYLT_BACKGROUND_COLOR = Color.parseColor("#979797");

    /**
     * Stroke paint for the ring; its width and color follow mBorderSize and mBorderColor through
     * the setters.
     */
    private Paint mCircleBorderPaint;

    /**
     * Bounds of the ring, inset by half the stroke so the stroke stays inside the view; null until
     * a measure with a nonzero size.
     */
    private RectF mRectF;

    // 默认的边框大小
    private final float mDefaultBorderSize = 1f;

    /**
     * Countdown length in milliseconds, also used as the animator's start value; 0 means no
     * animator is built.
     */
    private long mCountDownValue = 0;


    private ValueAnimator mValueAnimator;

    // 圆弧的百分比
    private double mPercent = 1.0;

    // 边框颜色
    @ColorInt
    private int mBorderColor = Color.WHITE;

    //边框的大小
    private int mBorderSize;


    public BDASplashCountDownView(Context context) {
        super(context);
        init();
    }

    public BDASplashCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BDASplashCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (mBorderSize == 0) {
            float density = getResources().getDisplayMetrics().density;
            // Converts the 1dp default to pixels with rounding, e.g. density 2.625 gives
            // (int)(2.625 + 0.5) = 3.
            mBorderSize = (int) (mDefaultBorderSize * density + 0.5f);
        }
        mCircleBorderPaint = new Paint();
        mCircleBorderPaint.setColor(mBorderColor);
        mCircleBorderPaint.setStyle(Paint.Style.STROKE);
        mCircleBorderPaint.setStrokeWidth(mBorderSize);
        mCircleBorderPaint.setAntiAlias(true);
        mCircleBorderPaint.setDither(true);
        setTextColor(Color.WHITE);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(DEFAYLT_BACKGROUND_COLOR);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // 根据SDK版本设置背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(gradientDrawable);
        } else {
            setBackgroundDrawable(gradientDrawable);
        }
    }

    public void setDuration(long duration) {
        // Negative durations clamp to 0, and then prepareValueAnimator returns early, leaving any
        // earlier animator in place.
        mCountDownValue = Math.max(0, duration);
        prepareValueAnimator();
    }

    public void setBorderSize(int borderSize) {
        // Only the paint changes here; mRectF keeps its old inset until the next measure.
        mBorderSize = Math.max(borderSize, 0);
        mCircleBorderPaint.setStrokeWidth(mBorderSize);
    }

    public void setBorderColor(@ColorInt int color) {
        mBorderColor = color;
        mCircleBorderPaint.setColor(mBorderColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
            doCalculate();
        }
    }

    private void doCalculate() {
        // Integer division: a 3px border gives an inset of 1px on each side.
        mRectF = new RectF(mBorderSize / 2, mBorderSize / 2,
                getMeasuredWidth() - mBorderSize / 2, getMeasuredHeight() - mBorderSize / 2);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Null when setDuration was never called with a positive value, or after an earlier
        // detach.
        if (mValueAnimator != null) {
            mValueAnimator.start();
        }
    }

    /**
     * 准备好值的动画
     */
    private void prepareValueAnimator() {
        if (mCountDownValue == 0) {
            return;
        }
        // Animates from the duration down to 0 over that same number of milliseconds, so the
        // animated value tracks the remaining time.
        mValueAnimator = ValueAnimator.ofFloat(mCountDownValue, 0).setDuration(mCountDownValue);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        // 增加值的更新监听
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Remaining fraction, e.g. 1500 left of 3000 ms gives 0.5.
                mPercent = (double) value / mCountDownValue;
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画出外层的圆弧
        if (mRectF != null) {
            // Starts at -90 degrees (the top) and sweeps mPercent of a full turn, so 0.5 draws the
            // right half clockwise.
            canvas.drawArc(mRectF, -90f, (float) (mPercent * 360),
                    false, mCircleBorderPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mValueAnimator != null) {
            // Removing listeners stops further invalidate calls on a detached view; a later attach
            // restarts nothing until setDuration runs again.
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator = null;
        }
    }
}

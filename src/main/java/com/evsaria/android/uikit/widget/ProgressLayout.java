/*
 * The progress is painted in dispatchDraw before the children, so the button's text and other
 * children draw on top of it. Each setter stores its value and invalidates. Nothing is painted
 * under the children while progress is not enabled.
 */
package com.evsaria.android.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An ad action button's frame that shows a download's progress: the background colour, then the
 * filled part (0 to 1 of the width) in the progress colour or drawable, under the button's text.
 * The reverse colour is for text drawn over the filled part.
 */
public class ProgressLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private boolean enableProgress;
    /**
     * Transparent by default, so the unfilled part shows nothing until a colour is set.
     */
    private int progressBgColor = 0x00000000;
    private int progressColor = 0xFFFE2C55;
    private int reverseColor = 0xFFFFFFFF;
    private Drawable progressDrawable;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clears the no-draw flag that a FrameLayout sets by default, so the view takes part in
        // drawing.
        setWillNotDraw(false);
    }

    /** 0 to 1; values outside are clamped. */
    public void setProgress(float progress) {
        // A value of 1.3 is stored as 1, and -0.2 as 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setEnableProgress(boolean enable) {
        enableProgress = enable;
        invalidate();
    }

    public boolean isEnableProgress() {
        return enableProgress;
    }

    public int getProgressBgColor() {
        return progressBgColor;
    }

    public void setProgressBgColor(int color) {
        progressBgColor = color;
        invalidate();
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public int getReverseColor() {
        return reverseColor;
    }

    public void setReverseColor(int color) {
        reverseColor = color;
        invalidate();
    }

    public void setProgressDrawable(Drawable drawable) {
        progressDrawable = drawable;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (enableProgress) {
            int width = getWidth();
            int height = getHeight();
            // Clears any transfer mode so the paint draws plain colour over what is below.
            paint.setXfermode(null);
            paint.setColor(progressBgColor);
            rect.set(0, 0, width, height);
            canvas.drawRect(rect, paint);
            // The fill is truncated toward zero: a width of 300 px at progress 0.4 fills 120 px.
            int filled = (int) (width * progress);
            // A drawable, when set, takes the place of the progress colour and is stretched over
            // the filled part.
            if (progressDrawable != null) {
                progressDrawable.setBounds(0, 0, filled, height);
                progressDrawable.draw(canvas);
            } else {
                paint.setColor(progressColor);
                rect.set(0, 0, filled, height);
                canvas.drawRect(rect, paint);
            }
        }
        super.dispatchDraw(canvas);
    }
}

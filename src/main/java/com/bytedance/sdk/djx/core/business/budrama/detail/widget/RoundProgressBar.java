/*
 * Circular progress ring view: it draws a full background circle in roundColor and, on top of it,
 * an arc in roundProgressColor whose sweep is progress out of 100, starting at the top. Colors and
 * an optional fixed stroke width come from XML attributes at construction. Each layout pass
 * records the measured size, recomputes the stroke width and rebuilds the paint, and onDraw then
 * reuses that state. setProgress only stores the value and requests a redraw. initAttrs, onLayout,
 * initPaint, onDraw and setProgress first consult PatchProxy and return early when it reports the
 * call as supported.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.sp_module.shortplay.R;

@SuppressWarnings("all")
public class RoundProgressBar extends View {
    public static ChangeQuickRedirect quickRedirect;

    private int measuredWidth;
    private int measuredHeight;
    private Paint paint;

    private float progress = 0;
    /**
     * Progress is read as a fraction of this value, so 50 fills half the ring.
     */
    private final float maxProgress = 100;
    private final long animDuration = 300;

    int roundColor;
    int roundProgressColor;
    /**
     * Default stroke width, replaced on every layout by updateStrokeWidth before drawing uses it.
     */
    private float strokeWidth = 40;
    private boolean useCustomWidth = false;
    private int customWidth = 0;
    private float defaultValue = -1f;

    private RectF arcRect = null;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    /**
     * The track falls back to darker_gray and the progress to holo_red_dark when the attributes
     * are absent; customWidth defaults to 0 pixels and is used only when useCustomWidth is set.
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.proxy(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, 1332).isSupported) {
            return;
        }

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
            roundColor = typedArray.getColor(R.styleable.RoundProgressBar_roundColor, getResources().getColor(android.R.color.darker_gray));
            roundProgressColor = typedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, getResources().getColor(android.R.color.holo_red_dark));
            useCustomWidth = typedArray.getBoolean(R.styleable.RoundProgressBar_useCustomWidth, false);
            customWidth = typedArray.getDimensionPixelSize(R.styleable.RoundProgressBar_customWidth, 0);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Sizes are read here rather than in onMeasure, so the stroke width and paint follow the final
     * measured size; the paint is rebuilt on every layout.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, quickRedirect, false, 1335).isSupported) {
            return;
        }

        super.onLayout(changed, left, top, right, bottom);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        updateStrokeWidth();
        initPaint();
    }

    /**
     * Without a custom width the stroke scales with the view: a 200 px wide view gets 200 × 0.075
     * = 15 px.
     */
    private void updateStrokeWidth() {
        if (useCustomWidth) {
            strokeWidth = customWidth;
        } else {
            strokeWidth = measuredWidth * 0.075f;
        }
    }

    private void initPaint() {
        if (PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 1336).isSupported) {
            return;
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(roundColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, quickRedirect, false, 1338).isSupported) {
            return;
        }

        super.onDraw(canvas);

        // The shared paint is reset to the track width and color before each frame, because the
        // previous frame left it set to the progress color.
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(roundColor);
        // The radius is half the width minus half the stroke, so the stroke's outer edge touches
        // the width bound; with width 200 and stroke 15 the radius is 92.5.
        canvas.drawCircle(measuredWidth / 2.0f, measuredHeight / 2.0f, measuredWidth / 2.0f - strokeWidth / 2, paint);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.BEVEL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(roundProgressColor);

        float centerX = 0;
        float centerY = 0;

        // The rectangle is allocated once and reused, so drawing a frame does not allocate.
        if (arcRect == null) {
            arcRect = new RectF();
        }

        // Insetting by half the stroke keeps the arc's stroke inside the view, in line with the
        // track circle.
        arcRect.set(centerX + strokeWidth / 2,
                centerY + strokeWidth / 2,
                measuredWidth - strokeWidth / 2,
                measuredHeight - strokeWidth / 2);

        // -90 degrees starts the arc at twelve o'clock and it sweeps clockwise; progress 25 gives
        // 25 / 100 × 360 = 90 degrees, a quarter ring. Values are not clamped, and Canvas draws
        // any sweep of 360 or more as a full oval.
        canvas.drawArc(arcRect, -90, progress / maxProgress * 360, false, paint);
    }

    /**
     * postInvalidate schedules a redraw and may be called off the UI thread; the new value appears
     * on the next onDraw.
     */
    public void setProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, quickRedirect, false, 1334).isSupported) {
            return;
        }

        this.progress = progress;
        postInvalidate();
    }
}

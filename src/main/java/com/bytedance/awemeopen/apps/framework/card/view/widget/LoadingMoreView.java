/*
 * Draws one stroked line that bends into a left-pointing angle as a move distance grows.
 * setMoveSpace turns a distance in pixels into a progress value relative to screen width, capped
 * at 0.8. onDraw pulls the middle point of the line left of centre by half the view width times
 * that progress. At progress zero it draws a straight vertical line, inset 2 dp at the top and
 * bottom.
 */
package com.bytedance.awemeopen.apps.framework.card.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.awemeopen.apps.framework.R;
import com.bytedance.awemeopen.apps.framework.utils.ToastUtils;
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder;

public class LoadingMoreView extends View {
    private static final float padding = ToastUtils.dpToPx(ApplicationHolder.getApplication(), 2.0F);
    private Paint paint;
    private Path path;
    /**
     * 最大进度
     */
    private float maxProgress;
    /**
     * 绘制进度
     */
    private float moveProgress;
    private int color;
    private int screenWidth;
    /**
     * 初始化宽度为 -1
     */
    private final int initialWidth = -1;
    private int measuredWidth;
    private int measuredHeight;
    private int halfWidth;
    /**
     * Right-shift amount; 1 makes halfWidth half of the measured width.
     */
    private int shift;

    public LoadingMoreView(Context context) {
        this(context, null);
    }

    public LoadingMoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The sizes stay at -1 until the first onMeasure replaces them.
        this.measuredWidth = initialWidth;
        this.measuredHeight = initialWidth;
        this.halfWidth = initialWidth;
        this.shift = 1;
        this.color = ApplicationHolder.getApplication().getResources().getColor(R.color.aos_text_quaternary);
        this.moveProgress = 0f;
        this.maxProgress = 0.8f;
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setStrokeCap(Paint.Cap.ROUND);
        path = new Path();
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        this.halfWidth = measuredWidth >> shift;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        if (moveProgress != 0f) {
            path.moveTo(measuredWidth >> 1, padding);
            // For a 100 px wide view at progress 0.5, the middle point sits at 50 - 50 * 0.5 = 25.
            float x = (measuredWidth >> 1) - halfWidth * moveProgress;
            // Clamps to the left edge. With progress capped at 0.8, x stays at 0.1 of the width or
            // more, so the clamp only takes effect if shift or maxProgress change.
            if (x < 0) {
                x = 0;
            }
            path.lineTo(x, measuredHeight >> 1);
            path.lineTo(measuredWidth >> 1, measuredHeight - padding);
        } else {
            path.moveTo(measuredWidth * 0.5F, padding);
            path.lineTo(measuredWidth * 0.5F, measuredHeight - padding);
        }
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    public void setMoveSpace(float space) {
        // Progress is twice the distance over the screen width. On a 1080 px screen, 270 px gives
        // 0.5, and 432 px or more is capped at 0.8.
        this.moveProgress = 2.0f * Math.abs(space) / screenWidth;
        if (moveProgress >= maxProgress) {
            moveProgress = maxProgress;
        }
        invalidate();
    }

    public void resetMove() {
        this.moveProgress = 0;
        invalidate();
    }

}

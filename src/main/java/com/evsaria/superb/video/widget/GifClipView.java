/*
 * Draws a horizontal progress bar by hand. Progress is kept between 0 and 10000 and scaled to the
 * view's width. The whole area is filled with the background color, and the filled part is painted
 * over it in the progress color, with optional rounded corners.
 */
package com.evsaria.superb.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class GifClipView extends View {
    public static ChangeQuickRedirect patchRedirect;
    private int backgroundColor;
    private int progressColor;
    /**
     * Width and height are set only in onLayout; before the first layout they stay 0 and nothing
     * visible is drawn.
     */
    private int width;
    private int height;
    private int progress;
    private float radius = 0;
    private RectF progressRect = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GifClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        if (PatchProxy.proxy(new Object[]{new Float(radius)}, this, patchRedirect, false, 37469).isSupported) {
            return;
        }
        this.radius = radius;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 37472).isSupported) {
            return;
        }
        if (canvas == null) {
            return;
        }
        paint.setColor(backgroundColor);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(progressColor);
        progressRect.top = 0;
        progressRect.left = 0;
        // Progress is in hundredths of a percent: with a width of 300 and a progress of 2500,
        // right is 300 * 2500 / 10000 = 75. Multiplying by 1f first keeps the product in float, so
        // width times progress cannot overflow an int.
        progressRect.right = (width * 1f * progress) / 10000;
        progressRect.bottom = height;
        if (radius > 0) {
            canvas.drawRoundRect(progressRect, radius, radius, paint);
            // With rounding on, a square-cornered rect from the left edge to half the smaller side
            // is drawn over the rounded one, so the left corners look square while the leading end
            // stays round; for a 75 by 20 bar, that square part runs from 0 to 10.
            halfExtent = Math.min(progressRect.width(), progressRect.height()) / 2f;
            canvas.drawRect(progressRect.left, progressRect.top, halfExtent, progressRect.height(), paint);
        } else {
            canvas.drawRect(progressRect, paint);
        }

    }

    float halfExtent;

    public void setProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, patchRedirect, false, 37468).isSupported) {
            return;
        }
        this.progress = progress;
        // Clamps the value to 0..10000, so 12000 becomes 10000 and -5 becomes 0.
        this.progress = Math.max(Math.min(10000, progress), 0);
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, patchRedirect, false, 37470).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        height = bottom - top;
    }
}

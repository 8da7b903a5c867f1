/*
 * Same rounding wrapper as the frame variant, but for a LinearLayout. One RoundHelper per view is
 * attached at construction and updated with width and height on each size change. It is wrapped
 * around draw, so background and children are all drawn between beforeDraw and afterDraw.
 */
package com.bytedance.sdk.ttlynx.container.popup.round;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bytedance.sdk.ttlynx.container.util.RoundHelper;

/**
 * A简单的封装，使Layout变成圆角
 */
public class RoundLinearLayout extends LinearLayout {

    private RoundHelper roundHelper = new RoundHelper();

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundHelper.attach(this);
    }

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        // -1 is passed as defStyleAttr, so the three-argument constructor, and with it attach, is
        // reached from every entry point.
        this(context, attrs, -1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        roundHelper.onSizeChanged(w, h);
    }


    @Override
    public void draw(Canvas canvas) {
        roundHelper.beforeDraw(canvas);
        super.draw(canvas);
        roundHelper.afterDraw(canvas);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setRadius(int radius) {
        roundHelper.setRadius(radius);
    }
}

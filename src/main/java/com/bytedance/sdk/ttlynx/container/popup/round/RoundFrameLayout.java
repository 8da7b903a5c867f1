/*
 * Wraps a FrameLayout so its drawing is rounded by a RoundHelper. The helper is attached in the
 * constructor, gets the new size on every size change, and brackets the whole draw pass with
 * beforeDraw and afterDraw.
 */
package com.bytedance.sdk.ttlynx.container.popup.round;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bytedance.sdk.ttlynx.container.util.RoundHelper;

/**
 * A简单的封装，使Layout变成圆角
 */
public class RoundFrameLayout extends FrameLayout {
    private RoundHelper roundHelper = new RoundHelper();

    /**
     * The other two constructors end here, so attach runs once for each instance whichever
     * constructor is used.
     */
    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundHelper.attach(this);
    }

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        roundHelper.onSizeChanged(w, h);
    }

    public void setRadius(int radius) {
        roundHelper.setRadius(radius);
    }


    @Override
    public void draw(Canvas canvas) {
        roundHelper.beforeDraw(canvas);
        super.draw(canvas);
        roundHelper.afterDraw(canvas);
    }

}

package com.ss.android.article.base.ui.multidigg;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 定义每个子Imge的路径
 */
public class MultiDiggPath {

    private Drawable mDrawable;
    private int mStartX;
    private int mStartY;

    private double mRateX;
    private double mRateY;
    private double mDyRate;

    /**
     * Progress 0 is the start point and 1 is the clamped end point on the line at the given angle.
     */
    public MultiDiggPath(Drawable drawable, int startX, int startY, Rect max, double angle) {
        mDrawable = drawable;
        mStartX = startX;
        mStartY = startY;
        // 最终落点
        // y = kx + b ，k = tan(angle)， b = mStartY - k * startX;
        // dX = height / k
        double dX = max.height() / Math.tan(angle);
        // An angle of 0 makes dX infinite, and this clamps it to max.right.
        double endX = Math.min(Math.max(0, startX + dX), max.right);
        double endY = startY - Math.tan(angle) * (endX - startX);

        //因为开始的位置滞后于 并且 为匀加速运动 所以 dY = 2 * dydx * t
        //dx = x * t , => t = dx / x
        mRateX = endX - startX;
        // y(t) = startY + mRateY*t - mRateY*t*t/2 reaches endY at t = 1 with zero vertical speed.
        // Example: endY - startY = -300 gives mRateY = -600.
        mRateY = 2 * (endY - startY);
        mDyRate = -mRateY;
    }

    public Rect getPath(float progress) {
        double[] position = new double[2];
        double rateX = 1;
        // Size grows from zero at progress 0 up to full at 0.2, then stays full.
        if (progress < 0.2) {
            rateX = progress * 5;
        }
        double width = mDrawable.getIntrinsicWidth() * rateX;
        double height = mDrawable.getIntrinsicHeight() * rateX;
        position[0] = (float) mRateX * progress + mStartX - width / 2;
        position[1] = (float) (mRateY * progress + progress * progress * mDyRate / 2 + mStartY) - height / 2;
        return new Rect((int) position[0], (int) position[1], (int) (position[0] + width), (int) (position[1] + height));
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * Hidden below 0.1, opaque until 0.8, then fades as a square root. Example: 0.9 gives about
     * 80.
     */
    public int getAlpha(float value) {
        if (value < 0.1) {
            return 0;
        } else if (value < 0.8) {
            return 255;
        } else {
            return (int) (255 * Math.pow(1 - value, 0.5));
        }
    }
}

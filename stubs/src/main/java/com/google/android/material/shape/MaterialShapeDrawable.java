// Stand-in for Material Components' MaterialShapeDrawable (material 1.1.0 does not link with this
// build's aapt): draws the model's rounded rectangle in the tint colour, with a soft shadow of the
// shadow colour sized by the elevation.
package com.google.android.material.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class MaterialShapeDrawable extends Drawable {
    private final ShapeAppearanceModel model;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int shadowColor;
    private float elevation;

    public MaterialShapeDrawable(ShapeAppearanceModel model) {
        this.model = model;
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    public void setTint(int tintColor) {
        paint.setColor(tintColor);
        invalidateSelf();
    }

    public void setPaintStyle(Paint.Style style) {
        paint.setStyle(style);
        invalidateSelf();
    }

    /** Elevation overlays only apply to dark themes; nothing to prepare here. */
    public void initializeElevationOverlay(Context context) {
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        updateShadow();
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
        updateShadow();
    }

    private void updateShadow() {
        if (elevation > 0 && shadowColor != 0) {
            paint.setShadowLayer(elevation / 2f, 0f, elevation / 4f, shadowColor);
        } else {
            paint.clearShadowLayer();
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        float r = model.getCornerSize();
        canvas.drawRoundRect(rect, r, r, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

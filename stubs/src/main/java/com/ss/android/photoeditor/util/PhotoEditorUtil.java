// Stand-in for the photo editor engine's (com.ss.android.photoeditor) geometry helpers: scale and rotate rects and
// points about a pivot, distances and angles of a two-finger gesture, fitting a bitmap into a rect.
package com.ss.android.photoeditor.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public final class PhotoEditorUtil {
    private PhotoEditorUtil() {
    }

    /** Scales rect in place about (px, py). */
    public static void scaleRect(RectF rect, float px, float py, float scale) {
        rect.set(px + (rect.left - px) * scale, py + (rect.top - py) * scale,
                px + (rect.right - px) * scale, py + (rect.bottom - py) * scale);
    }

    /** Rotates rect in place by angle degrees about (px, py); the result is the rotated rect's bounds. */
    public static void rotateRect(RectF rect, float angle, float px, float py) {
        Matrix m = new Matrix();
        m.setRotate(angle, px, py);
        m.mapRect(rect);
    }

    /** Rotates point in place by angle degrees about (px, py). */
    public static void rotatePoint(PointF point, float px, float py, float angle) {
        float[] pts = {point.x, point.y};
        Matrix m = new Matrix();
        m.setRotate(angle, px, py);
        m.mapPoints(pts);
        point.set(pts[0], pts[1]);
    }

    public static float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** Degrees turned from (startX, startY) to (endX, endY) around (cx, cy); clockwise positive on screen. */
    public static float getRotateAngle(float startX, float startY, float endX, float endY, float cx, float cy) {
        double a = Math.atan2(startY - cy, startX - cx);
        double b = Math.atan2(endY - cy, endX - cx);
        double deg = Math.toDegrees(b - a);
        if (deg > 180) deg -= 360;
        if (deg < -180) deg += 360;
        return (float) deg;
    }

    /** Sets matrix to draw bitmap stretched over location. */
    public static void setMatrix(Matrix matrix, Bitmap bitmap, RectF location) {
        matrix.reset();
        if (bitmap == null || location == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), location, Matrix.ScaleToFit.FILL);
    }

    public static void safeRecycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** The bounds of four points. */
    public static RectF createRectF(PointF a, PointF b, PointF c, PointF d) {
        float left = Math.min(Math.min(a.x, b.x), Math.min(c.x, d.x));
        float top = Math.min(Math.min(a.y, b.y), Math.min(c.y, d.y));
        float right = Math.max(Math.max(a.x, b.x), Math.max(c.x, d.x));
        float bottom = Math.max(Math.max(a.y, b.y), Math.max(c.y, d.y));
        return new RectF(left, top, right, bottom);
    }
}

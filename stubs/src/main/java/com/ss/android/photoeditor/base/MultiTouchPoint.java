// Stand-in for the photo editor engine's (com.ss.android.photoeditor.base) two-finger touch pair: the scale and the
// rotation (degrees) from one pair to another.
package com.ss.android.photoeditor.base;

public class MultiTouchPoint {
    public float x1;
    public float y1;
    public float x2;
    public float y2;

    public MultiTouchPoint(float x1, float y1, float x2, float y2) {
        setPoints(x1, y1, x2, y2);
    }

    public void setPoints(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public void setPoints(MultiTouchPoint other) {
        setPoints(other.x1, other.y1, other.x2, other.y2);
    }

    float distance() {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    float midX() {
        return (x1 + x2) / 2f;
    }

    float midY() {
        return (y1 + y2) / 2f;
    }

    /** How much wider the other pair is spread (1 when this pair has no spread). */
    public float calScale(MultiTouchPoint other) {
        float d = distance();
        return d == 0f ? 1f : other.distance() / d;
    }

    /** Degrees the other pair is turned from this one, clockwise on screen, in (-180, 180]. */
    public float calRotateAngle(MultiTouchPoint other) {
        double from = Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        double to = Math.toDegrees(Math.atan2(other.y2 - other.y1, other.x2 - other.x1));
        double delta = to - from;
        while (delta > 180) {
            delta -= 360;
        }
        while (delta <= -180) {
            delta += 360;
        }
        return (float) delta;
    }
}

// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.util.RoundHelper): clips a view's drawing to a
// rectangle with round corners of the set radius.
package com.bytedance.sdk.ttlynx.container.util;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class RoundHelper {
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    private View view;
    private float radius;

    public void attach(View view) {
        this.view = view;
        view.setWillNotDraw(false);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        rebuild();
        if (view != null) view.invalidate();
    }

    public void onSizeChanged(int w, int h) {
        bounds.set(0, 0, w, h);
        rebuild();
    }

    private void rebuild() {
        path.reset();
        if (radius > 0 && !bounds.isEmpty()) {
            path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
    }

    public void beforeDraw(Canvas canvas) {
        canvas.save();
        if (!path.isEmpty()) canvas.clipPath(path);
    }

    public void afterDraw(Canvas canvas) {
        canvas.restore();
    }
}

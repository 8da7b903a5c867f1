/*
 * Draws a fixed vector shape laid out in a 33 by 18 unit box, scaled uniformly to fit the canvas,
 * centered, and optionally shifted by cx and cy. All state is static and shared: one path, one
 * matrix and two paints are reset and reused for every shape. An optional tint filter set through
 * setColorTint is reattached to both paints each time applyPaintOps resets them. Each shape's path
 * coordinates are multiplied by the matrix before drawing, while the canvas only carries the
 * centering translation.
 */
package com.ss.android.ad.splash.core.ui.compliance.button.go;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public class GoSvgObject {
  /**
   * Last computed fit scale, kept static so applyPaintOps can size the miter limit with it.
   */
  private static float scale;

  private static final Paint fillPaint = new Paint();
  private static final Paint strokePaint = new Paint();
  private static final Path path = new Path();
  private static final Matrix matrix = new Matrix();

  /**
   * When set, every paint reset reapplies it, so a new tint only takes effect on the next draw
   * call.
   */
  protected static ColorFilter colorFilter = null;

  public static void setColorTint(int tint) {
    // SRC_IN keeps the drawn shape's alpha and replaces its color with the tint.
    colorFilter = new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN);
  }

  public static void clearColorTint(int tint) {
    colorFilter = null;
  }

  public static void draw(Canvas canvas, int canvasWidth, int canvasHeight) {
    draw(canvas, canvasWidth, canvasHeight, 0 , 0);
  }

  public static void draw(Canvas canvas, int canvasWidth, int canvasHeight, int cx, int cy) {
    // original vector size is 33.0 x 18.0
    scale = Math.min(((float) canvasWidth) / 33.0f, ((float) canvasHeight) / 18.0f);

    applyPaintOps();
    // The four saves in this method are matched by four restores, so the canvas state is unchanged
    // afterwards.
    canvas.save();
    // Centers the scaled box: for that 66x18 canvas the shift is (66 - 33) / 2 = 16.5 horizontally
    // and 0 vertically, plus cx and cy.
    canvas.translate((canvasWidth - 33.0f * scale) / 2.0f + cx, (canvasHeight - scale * 18.0f) / 2.0f + cy);
    matrix.reset();
    // Scaling goes into the path rather than the canvas, so stroke widths are not enlarged; only
    // the miter limit is scaled by hand.
    matrix.setScale(scale, scale);
    canvas.save();

    // Fill and stroke start fully transparent; the fill is then set to black for each shape.
    fillPaint.setColor(Color.argb(0, 0, 0, 0));
    strokePaint.setColor(Color.argb(0, 0, 0, 0));
    strokePaint.setStrokeCap(Paint.Cap.BUTT);
    strokePaint.setStrokeJoin(Paint.Join.MITER);
    strokePaint.setStrokeMiter(4 * scale);
    canvas.scale(1.0f, 1.0f);
    canvas.save();

    // First shape: a single closed outline.
    fillPaint.setColor(Color.parseColor("#000000"));
    path.reset();
    path.moveTo(2.13f, 3.4f);
    path.cubicTo(3.49f, 1.78f, 5.34f, 0.98f, 7.67f, 0.98f);
    path.cubicTo(9.7f, 0.98f, 11.28f, 1.42f, 12.45f, 2.33f);
    path.cubicTo(13.57f, 3.21f, 14.27f, 4.5f, 14.56f, 6.26f);
    path.lineTo(11.96f, 6.26f);
    path.cubicTo(11.74f, 5.25f, 11.26f, 4.5f, 10.55f, 4.0f);
    path.cubicTo(9.83f, 3.49f, 8.86f, 3.25f, 7.67f, 3.25f);
    path.cubicTo(6.2f, 3.25f, 5.03f, 3.73f, 4.17f, 4.75f);
    path.cubicTo(3.23f, 5.8f, 2.77f, 7.28f, 2.77f, 9.21f);
    path.cubicTo(2.77f, 11.06f, 3.18f, 12.49f, 4.02f, 13.48f);
    path.cubicTo(4.92f, 14.54f, 6.33f, 15.06f, 8.24f, 15.06f);
    path.cubicTo(8.99f, 15.06f, 9.7f, 14.98f, 10.36f, 14.8f);
    path.cubicTo(10.97f, 14.62f, 11.52f, 14.38f, 12.05f, 14.07f);
    path.lineTo(12.05f, 10.84f);
    path.lineTo(7.89f, 10.84f);
    path.lineTo(7.89f, 8.64f);
    path.lineTo(14.62f, 8.64f);
    path.lineTo(14.62f, 15.28f);
    path.cubicTo(13.79f, 15.94f, 12.84f, 16.43f, 11.76f, 16.78f);
    path.cubicTo(10.62f, 17.13f, 9.37f, 17.31f, 7.96f, 17.31f);
    path.cubicTo(5.45f, 17.31f, 3.51f, 16.52f, 2.13f, 14.93f);
    path.cubicTo(0.83f, 13.46f, 0.19f, 11.54f, 0.19f, 9.21f);
    path.cubicTo(0.19f, 6.86f, 0.83f, 4.92f, 2.13f, 3.4f);
    // Transforms the path in place, so it must be reset before the next shape is built.
    path.transform(matrix);
    canvas.drawPath(path, fillPaint);
    canvas.drawPath(path, strokePaint);
    canvas.restore();

    // Resets both paints before the second shape, leaving the fill transparent until the next line
    // sets it to black.
    applyPaintOps(4, 0, 1, 2, 5);
    fillPaint.setColor(Color.parseColor("#000000"));
    canvas.save();

    path.reset();
    // Second shape: an outer outline followed by a second contour inside it, started by the moveTo
    // below.
    path.moveTo(18.78f, 3.34f);
    path.cubicTo(20.14f, 1.75f, 22.04f, 0.98f, 24.46f, 0.98f);
    path.cubicTo(26.85f, 0.98f, 28.75f, 1.75f, 30.13f, 3.32f);
    path.cubicTo(31.45f, 4.79f, 32.11f, 6.75f, 32.11f, 9.17f);
    path.cubicTo(32.11f, 11.59f, 31.45f, 13.52f, 30.13f, 15.0f);
    path.cubicTo(28.75f, 16.54f, 26.85f, 17.31f, 24.46f, 17.31f);
    path.cubicTo(22.04f, 17.31f, 20.14f, 16.52f, 18.78f, 14.98f);
    path.cubicTo(17.46f, 13.48f, 16.82f, 11.54f, 16.82f, 9.17f);
    path.cubicTo(16.82f, 6.77f, 17.46f, 4.83f, 18.78f, 3.34f);
    path.moveTo(28.22f, 4.81f);
    path.cubicTo(27.34f, 3.76f, 26.08f, 3.25f, 24.46f, 3.25f);
    path.cubicTo(22.83f, 3.25f, 21.57f, 3.8f, 20.67f, 4.9f);
    path.cubicTo(19.81f, 5.96f, 19.4f, 7.36f, 19.4f, 9.17f);
    path.cubicTo(19.4f, 10.95f, 19.81f, 12.36f, 20.67f, 13.41f);
    path.cubicTo(21.55f, 14.49f, 22.83f, 15.04f, 24.46f, 15.04f);
    path.cubicTo(26.08f, 15.04f, 27.34f, 14.51f, 28.22f, 13.48f);
    path.cubicTo(29.08f, 12.45f, 29.52f, 11.02f, 29.52f, 9.17f);
    path.cubicTo(29.52f, 7.32f, 29.08f, 5.87f, 28.22f, 4.81f);
    path.transform(matrix);
    canvas.drawPath(path, fillPaint);
    canvas.drawPath(path, strokePaint);
    canvas.restore();

    // Ops are applied in order, so 4 followed by 3 leaves the fill black.
    applyPaintOps(4, 0, 1, 2, 5, 3);
    canvas.restore();

    applyPaintOps();
    canvas.restore();
  }

  /**
   * Resets both paints to defaults, reattaches any tint, and sets antialiasing and the fill or
   * stroke style. It then applies each numbered op in turn: 0 transparent stroke, 1 butt cap, 2
   * miter join, 3 black fill, 4 transparent fill, 5 miter limit of 4 times the current scale.
   * Numbers without a case are ignored.
   */
  private static void applyPaintOps(Integer... paintOps) {
    fillPaint.reset();
    strokePaint.reset();
    if( colorFilter != null ) {
      fillPaint.setColorFilter(colorFilter);
      strokePaint.setColorFilter(colorFilter);
    }
    fillPaint.setAntiAlias(true);
    strokePaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    strokePaint.setStyle(Paint.Style.STROKE);
    for( Integer op : paintOps ) {
      switch( op ) {
        case 0: {
          strokePaint.setColor(Color.argb(0, 0, 0, 0));
          break;
        }
        case 1: {
          strokePaint.setStrokeCap(Paint.Cap.BUTT);
          break;
        }
        case 2: {
          strokePaint.setStrokeJoin(Paint.Join.MITER);
          break;
        }
        case 4: {
          fillPaint.setColor(Color.argb(0, 0, 0, 0));
          break;
        }
        case 5: {
          // Uses the scale from the latest draw call, so op 5 run before any draw gives a limit of
          // 0.
          strokePaint.setStrokeMiter(4 * scale);
          break;
        }
        case 3: {
          fillPaint.setColor(Color.parseColor("#000000"));
          break;
        }
      }
    }
  }
}

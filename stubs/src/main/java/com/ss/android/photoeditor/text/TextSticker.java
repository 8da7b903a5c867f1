// Stand-in for the photo editor engine's (com.ss.android.photoeditor.text) text sticker: a text (one or more lines)
// placed on the photo in the sticker frame's coordinates, at centerPoint, turned by angle degrees and zoomed by
// scale; drawn in its colour, or white/black on a box of its colour when it has a background; while selected it
// shows a frame with a delete icon (top left) and a turn-and-zoom icon (bottom right). It is saved once it has text.
package com.ss.android.photoeditor.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.ColorInt;

public class TextSticker {
    /** Text size, padding and icon radius in dp before the frame ratio. */
    private static final float TEXT_SIZE_DP = 24f;
    private static final float PADDING_DP = 8f;
    private static final float ICON_RADIUS_DP = 11f;

    public final PointF centerPoint = new PointF();
    public int angle;
    public float scale = 1f;
    public boolean isNeedSave;

    private final float density;
    private final float ratio;
    private String text;
    @ColorInt
    private int textColor;
    private boolean background;
    private boolean selected;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextSticker(View host, float centerX, float centerY, String text, float ratio, int angle,
                       @ColorInt int textColor, boolean background) {
        this.density = host == null ? 1f : host.getResources().getDisplayMetrics().density;
        this.ratio = ratio <= 0 ? 1f : ratio;
        this.centerPoint.set(centerX, centerY);
        this.angle = angle;
        this.textColor = textColor;
        this.background = background;
        setText(text);
    }

    public TextSticker(TextSticker other) {
        this.density = other.density;
        this.ratio = other.ratio;
        this.centerPoint.set(other.centerPoint);
        this.angle = other.angle;
        this.scale = other.scale;
        this.textColor = other.textColor;
        this.background = other.background;
        this.selected = other.selected;
        setText(other.text);
    }

    private void setText(String text) {
        this.text = text == null ? "" : text;
        this.isNeedSave = !this.text.trim().isEmpty();
    }

    public String getText() {
        return text;
    }

    @ColorInt
    public int getTextColor() {
        return textColor;
    }

    public boolean isBackground() {
        return background;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Moves, turns and zooms to the given values. */
    public void update(float centerX, float centerY, int angle, float scale) {
        centerPoint.set(centerX, centerY);
        this.angle = angle;
        this.scale = scale;
    }

    /** Zooms by factor about the point (pivotX, pivotY): the centre moves with it. */
    public void update(float pivotX, float pivotY, float factor) {
        centerPoint.set(pivotX + (centerPoint.x - pivotX) * factor, pivotY + (centerPoint.y - pivotY) * factor);
        scale *= factor;
    }

    public void update(String text) {
        setText(text);
    }

    public void update(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    public void update(boolean background) {
        this.background = background;
    }

    public void update(String text, @ColorInt int textColor) {
        setText(text);
        this.textColor = textColor;
    }

    public void update(String text, @ColorInt int textColor, boolean background) {
        update(text, textColor);
        this.background = background;
    }

    /** Turns the sticker by delta degrees about the point (pivotX, pivotY). */
    public void rotate(float pivotX, float pivotY, float delta) {
        double rad = Math.toRadians(delta);
        float dx = centerPoint.x - pivotX;
        float dy = centerPoint.y - pivotY;
        centerPoint.set((float) (pivotX + dx * Math.cos(rad) - dy * Math.sin(rad)),
                (float) (pivotY + dx * Math.sin(rad) + dy * Math.cos(rad)));
        angle += Math.round(delta);
    }

    private float unit(float dp) {
        return dp * density * ratio;
    }

    private String[] lines() {
        return text.isEmpty() ? new String[]{" "} : text.split("\n", -1);
    }

    /** The body around (0, 0) before turning and zooming. */
    private RectF body() {
        textPaint.setTextSize(unit(TEXT_SIZE_DP));
        float width = 0;
        for (String line : lines()) {
            width = Math.max(width, textPaint.measureText(line));
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float height = (fm.descent - fm.ascent) * lines().length;
        float pad = unit(PADDING_DP);
        return new RectF(-width / 2 - pad, -height / 2 - pad, width / 2 + pad, height / 2 + pad);
    }

    /** The point in the sticker's own unturned, unzoomed coordinates. */
    private PointF toLocal(float x, float y) {
        double rad = Math.toRadians(-angle);
        float dx = x - centerPoint.x;
        float dy = y - centerPoint.y;
        float lx = (float) (dx * Math.cos(rad) - dy * Math.sin(rad));
        float ly = (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
        return new PointF(lx / scale, ly / scale);
    }

    public boolean bodyContain(float x, float y) {
        PointF p = toLocal(x, y);
        return body().contains(p.x, p.y);
    }

    private boolean iconContain(float x, float y, float cornerX, float cornerY) {
        PointF p = toLocal(x, y);
        float r = unit(ICON_RADIUS_DP) / scale;
        return Math.hypot(p.x - cornerX, p.y - cornerY) <= r * 1.5f;
    }

    public boolean deleteIconContain(float x, float y) {
        RectF b = body();
        return iconContain(x, y, b.left, b.top);
    }

    public boolean transformIconContain(float x, float y) {
        RectF b = body();
        return iconContain(x, y, b.right, b.bottom);
    }

    public void draw(Canvas canvas) {
        RectF b = body();
        canvas.save();
        canvas.translate(centerPoint.x, centerPoint.y);
        canvas.rotate(angle);
        canvas.scale(scale, scale);
        int ink = textColor;
        if (background) {
            boxPaint.setStyle(Paint.Style.FILL);
            boxPaint.setColor(textColor);
            canvas.drawRoundRect(b, unit(4), unit(4), boxPaint);
            ink = textColor == Color.WHITE ? Color.BLACK : Color.WHITE;
        }
        textPaint.setColor(ink);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        String[] lines = lines();
        float y = -lineHeight * lines.length / 2f - fm.ascent;
        for (String line : lines) {
            canvas.drawText(line, 0, y, textPaint);
            y += lineHeight;
        }
        if (selected) {
            boxPaint.setStyle(Paint.Style.STROKE);
            boxPaint.setStrokeWidth(unit(1.5f) / scale);
            boxPaint.setColor(Color.WHITE);
            canvas.drawRect(b, boxPaint);
            float r = unit(ICON_RADIUS_DP) / scale;
            boxPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(b.left, b.top, r, boxPaint);
            canvas.drawCircle(b.right, b.bottom, r, boxPaint);
            boxPaint.setColor(Color.BLACK);
            boxPaint.setStrokeWidth(unit(1.5f) / scale);
            float a = r / 2;
            canvas.drawLine(b.left - a, b.top - a, b.left + a, b.top + a, boxPaint);
            canvas.drawLine(b.left - a, b.top + a, b.left + a, b.top - a, boxPaint);
            canvas.drawLine(b.right - a, b.bottom - a, b.right + a, b.bottom + a, boxPaint);
        }
        canvas.restore();
    }
}

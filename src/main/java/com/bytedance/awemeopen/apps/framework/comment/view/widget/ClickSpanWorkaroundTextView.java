/*
 * A text view that claims touches on clickable spans, so taps inside comment text stay with this
 * view. Each touch goes first to the parent class. The action is then matched against the span
 * under the finger: findClickSpan turns the touch point into a character offset and looks up spans
 * there. A mention span touched on down is kept in activeSpan and shown as pressed until the
 * finger leaves it, the gesture is cancelled, or the finger lifts over it. The returned boolean
 * tells the framework whether this view keeps the gesture.
 */
package com.bytedance.awemeopen.apps.framework.comment.view.widget;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.PrecomputedText;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtTextView;
import com.bytedance.awemeopen.apps.framework.feed.desc.MentionTextView;
import com.bytedance.awemeopen.infra.base.log.AoLog;

/**
 * 增加了ClickableSpan点击事件的兼容性
 *
 */
public class ClickSpanWorkaroundTextView extends DmtTextView {
    private final String  tag = "ClickSpanWorkaroundTextView";

    /**
     * The mention span pressed by the current gesture, or null when none is pressed; it is set
     * only on ACTION_DOWN.
     */
    private MentionTextView.MentionSpan activeSpan;

    public ClickSpanWorkaroundTextView(Context context) {
        super(context);
    }

    public ClickSpanWorkaroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickSpanWorkaroundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Exceptions from the parent's handling are logged and dropped so the span checks below
        // still run; the parent's return value is ignored.
        try {
            super.onTouchEvent(event);
        } catch (Exception e) {
            AoLog.error("ClickSpanWorkaroundTextView", e);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (activeSpan != null) {
                    // Moving off the pressed mention span, onto another span or onto plain text,
                    // releases it.
                    if (activeSpan != findClickSpan(event, MentionTextView.MentionSpan.class)) {
                        activeSpan.setPressed(false);
                        activeSpan = null;
                    }
                }
                return false;

            case MotionEvent.ACTION_DOWN:
                MentionTextView.MentionSpan linkSpan = findClickSpan(event, MentionTextView.MentionSpan.class);
                if (linkSpan != null) {
                    linkSpan.setPressed(true);
                    activeSpan = linkSpan;
                    return true;
                }

                // 这里增加了对评论中的点击事件支持
                return findClickSpan(event, ClickableSpan.class) != null;

            case MotionEvent.ACTION_CANCEL:
                if (activeSpan != null) {
                    activeSpan.setPressed(false);
                    activeSpan = null;
                }
                return false;

            case MotionEvent.ACTION_UP:
                if (activeSpan != null) {
                    // The span is released here only when the finger lifts over the same span it
                    // went down on; lifting elsewhere returns false and leaves activeSpan as it
                    // is.
                    if (activeSpan == findClickSpan(event, MentionTextView.MentionSpan.class)) {
                        activeSpan.setPressed(false);
                        activeSpan = null;
                        return true;
                    }
                }
                return false;
        }
        return false;
    }

    private <T extends ClickableSpan> T findClickSpan(MotionEvent event, Class<T> ClazzType) {
        if (!(getText() instanceof Spanned)) {
            return null;
        }
        Spanned buffer = (Spanned) getText();
        // Touch coordinates become layout coordinates by removing padding and adding the scroll
        // offset.
        int x = ((int) event.getX()) - getTotalPaddingLeft() + getScrollX();
        int y = ((int) event.getY()) - getTotalPaddingTop() + getScrollY();
        Layout layout = getLayout();

        T clickableSpan = null;
        int off;
        try {
            // Precomputed text uses a width-based search instead of the layout's own offset
            // lookup; a null layout reaches the else branch, throws, and the catch returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && layout != null && layout.getText() instanceof PrecomputedText) {
                off = getPrecomputedOffset(layout, x, y);
            } else {
                off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), (float) x);
            }
        } catch (Exception e) {
            return null;
        }

        T[] spans = buffer.getSpans(off, off ,ClazzType);
        // Only the first span found is used, and only if the offset lies between its start and
        // end, both inclusive.
        if (spans.length > 0 && isOffsetInSpan(off, buffer, spans[0])) {
            clickableSpan = spans[0];
        }

        return clickableSpan;
    }

    private boolean isOffsetInSpan(int offset, Spanned spanned, Object span) {
        return offset >= spanned.getSpanStart(span) && offset <= spanned.getSpanEnd(span);
    }

    private int getPrecomputedOffset(Layout layout, int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && layout.getText() instanceof PrecomputedText) {
            int line = layout.getLineForVertical(y);
            TextPaint textPaint = getPaint();

            int charStart = layout.getLineStart(line);
            int charEnd = layout.getLineStart(line + 1);

            // Measure from the line start until the text width reaches x; the offset is the character before that end.
            for (int nonJavaSucks = charStart + 1; nonJavaSucks <= charEnd; nonJavaSucks++) {
                // For example, on a line from 10 to 20 whose measured width first reaches x at
                // index 13, the loop stops at 13 and the decrement returns 12; if x is never
                // reached it stops at charEnd and returns charEnd minus one.
                if (nonJavaSucks == charEnd || textPaint.measureText(layout.getText(), charStart, nonJavaSucks) >= x) {
                    charStart = nonJavaSucks;
                    break;
                }
            }
            charStart--;
            return charStart;
        }
        return 0;
    }
}

/*
 * Text view that can defer setText while a globally installed optimizer allows it: the newest text
 * is cached and returned from getText at once, but it is applied to the view only when a delayed
 * task on the optimizer's handler or a check posted after the next draw runs, whichever comes
 * first. Both paths share one pendingCheck flag cleared by compareAndSet, so a deferred text is
 * applied once, through forceSetText re-entering setText. A static monitor, when installed,
 * receives the timings of setText, measure, pre-draw and draw, plus each skip and each forced
 * apply. The optimizer and monitor are static, so setting either one affects every instance.
 */
package com.bytedance.awemeopen.apps.framework.base.view.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.concurrent.atomic.AtomicBoolean;

public class DmtTextView extends AppCompatTextView {

    /**
     * Shared by every instance; null disables deferral, and shouldOptimize decides for each view.
     */
    private static SetTextOptimizer optimizer;
    /**
     * Null means no skips, applies or timings are reported.
     */
    private static SetTextMonitor monitor;

    public DmtTextView(Context context) {
        this(context, null);
    }

    public DmtTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public DmtTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Runs from the two- and three-argument constructors after super has finished; the
     * one-argument constructor reaches it through the two-argument one with null attrs.
     */
    protected void initAttributes(AttributeSet attrs) {

    }

    /**
     * Hook with an empty default; here it is only called from performLongClick when the superclass
     * throws, and it receives the current text.
     */
    public void onTextUpdated(CharSequence text) {

    }

    /**
     * Subclasses return true to opt out of deferral, so setText, getText and onDraw behave as in a
     * plain text view.
     */
    protected boolean shouldSkipOptimization() {
        return false;
    }

    @Override
    public boolean performLongClick() {
        boolean result = false;
        // An exception from long-click handling is swallowed and reported as not handled.
        try {
            result = super.performLongClick();
        } catch (Exception e) {
            onTextUpdated(getText());
        }
        return result;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo() {
        AccessibilityNodeInfo accessibilityNodeInfo = null;
        // Returns null instead of propagating an exception raised while building the accessibility
        // node.
        try {
            accessibilityNodeInfo = super.createAccessibilityNodeInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return accessibilityNodeInfo;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Only NullPointerException is swallowed here; other exceptions still propagate.
        try {
            super.onVisibilityChanged(changedView, visibility);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置字体
     *
     * @param fontType
     */
    public void setFontType(String fontType) {

    }

    private boolean isOptimizerEnabled() {
        return optimizer != null && optimizer.shouldOptimize(this);
    }

    /**
     * Latest text passed to setText, whether applied or not; getText returns it while deferral is
     * on.
     */
    private CharSequence cachedText;

    /**
     * Last deferred text; passing it to setText again applies it at once, which is how
     * forceSetText gets through.
     */
    private CharSequence skippedText;

    /**
     * True while a deferred text is waiting to be applied; created on the first skip.
     */
    private AtomicBoolean pendingCheck;

    private Runnable postCheckTask;
    /**
     * Read from the optimizer only once, when postCheckTask is first created, so later values of
     * getOptimizedDelay do not reach this view.
     */
    private long postDelay;

    /**
     * Lets the first non-empty text through immediately, so the view's initial content is not
     * delayed.
     */
    private AtomicBoolean firstSetText;

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Plain path: cache the text, apply it at once and report the nanosecond cost.
        if (shouldSkipOptimization() || !isOptimizerEnabled()) {
            cachedText = text;
            long startTime = System.nanoTime();
            super.setText(text, type);
            long cost = System.nanoTime() - startTime;
            notifySetTextCost(cost);
            return;
        }

        cachedText = text;

        if (firstSetText == null) {
            firstSetText = new AtomicBoolean(true);
        }

        // The first non-empty text is applied without deferral and without cost reporting; empty
        // texts set before it do not use up this pass.
        if (firstSetText.get() && !TextUtils.isEmpty(text)) {
            firstSetText.set(false);
            super.setText(text, type);
            return;
        }

        long startTime = System.nanoTime();

        // Empty text, a repeat of the deferred text and editable buffers are applied at once.
        // Example: while "A" is shown, setText("B") is deferred; the forced re-entry with "B"
        // matches skippedText and lands here.
        if (TextUtils.isEmpty(text) || text.equals(skippedText)
                || (type != null && type.equals(BufferType.EDITABLE))) {
            super.setText(text, type);
            long costTime = System.nanoTime() - startTime;
            notifySetTextCost(costTime);
            return;
        }

        // From here on the text is not applied; only cachedText holds it until a check fires.
        skippedText = text;

        if (pendingCheck == null) {
            pendingCheck = new AtomicBoolean(true);
        } else {
            pendingCheck.set(true);
        }
        Log.e("DmtTextViewOpt", Integer.toHexString(hashCode()) + " skip setText " + skippedText);

        if (postCheckTask == null) {
            postCheckTask = this::runPostCheck;
            if (optimizer != null) {
                postDelay = optimizer.getOptimizedDelay();
            }
        }

        // Removing the task before posting restarts the delay, so rapid updates collapse:
        // setText("B") and then "C" within postDelay leaves one task, which applies "C".
        if (optimizer != null) {
            optimizer.getHandler().removeCallbacks(postCheckTask);
            optimizer.getHandler().postDelayed(postCheckTask, postDelay);
        } else {
            removeCallbacks(postCheckTask);
            postDelayed(postCheckTask, postDelay);
        }

        notifySkipSetText();
    }

    private void runPostCheck() {
        // compareAndSet makes sure that, of this task and the draw check, only the first to run
        // applies the text; the other sees false and does nothing.
        if (pendingCheck != null && pendingCheck.compareAndSet(true, false)) {
            forceSetText("postCheck");
        }
    }

    @Override
    public CharSequence getText() {
        // While deferring, returns the requested text rather than the displayed one, so callers
        // see "B" even though "A" is still drawn.
        if (shouldSkipOptimization() || !isOptimizerEnabled()) {
            return super.getText();
        }
        if (cachedText == null) {
            cachedText = super.getText();
        }
        return cachedText;
    }

    @Override
    public boolean onPreDraw() {
        long startTime = System.nanoTime();
        boolean result = super.onPreDraw();
        long cost = System.nanoTime() - startTime;
        notifyPreDrawCost(cost);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long startTime = System.nanoTime();
        super.onDraw(canvas);
        if (shouldSkipOptimization() || !isOptimizerEnabled()) {
            long cost = System.nanoTime() - startTime;
            notifyDrawCost(cost);
            return;
        }
        // After each draw with deferral on, a check is posted so that a pending text is applied
        // when the handler runs it, without waiting out the full delay.
        if (drawCheckTask == null) {
            drawCheckTask = this::runDrawCheck;
        }
        if (optimizer != null) {
            optimizer.getHandler().post(drawCheckTask);
        } else {
            post(drawCheckTask);
        }
        // The reported draw cost includes the time spent posting the check.
        long cost = System.nanoTime() - startTime;
        notifyDrawCost(cost);
    }

    private Runnable drawCheckTask;

    private void runDrawCheck() {
        if (pendingCheck != null && pendingCheck.compareAndSet(true, false)) {
            forceSetText("onDraw");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long startTime = System.nanoTime();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        long cost = System.nanoTime() - startTime;
        notifyMeasureCost(cost);
    }


    private void forceSetText(String reason) {
        Log.e("DmtTextViewOpt", Integer.toHexString(hashCode()) + " [" + reason + "] doSetText " + skippedText);
        // Re-enters setText with the cached text, even if the optimizer is gone; when it equals
        // skippedText it takes the immediate path.
        setText(cachedText != null ? cachedText : getText());
        notifyDoSetText(reason);
    }

    private void notifySkipSetText() {
        if (monitor != null) {
            monitor.onSkipSetText();
        }
    }

    private void notifyDoSetText(String reason) {
        if (monitor != null) {
            monitor.onDoSetText(reason);
        }
    }

    private void notifySetTextCost(long cost) {
        if (monitor != null) {
            monitor.onSetTextCost(cost);
        }
    }

    private void notifyDrawCost(long cost) {
        if (monitor != null) {
            monitor.onDrawCost(cost);
        }
    }

    private void notifyMeasureCost(long cost) {
        if (monitor != null) {
            monitor.onMeasureCost(cost);
        }
    }

    private void notifyPreDrawCost(long cost) {
        if (monitor != null) {
            monitor.onPreDrawCost(cost);
        }
    }


    /**
     * Takes effect for all instances on their next setText, getText or onDraw; a postDelay a view
     * has already read is not updated.
     */
    public static void setSetTextOptimizer(SetTextOptimizer setTextOptimizer) {
        Log.e("DmtTextViewOpt", "setTextOptimizer = " + setTextOptimizer);
        optimizer = setTextOptimizer;
    }

    public static void setSetTextMonitor(SetTextMonitor setTextMonitor) {
        Log.e("DmtTextViewOpt", "setTextMonitor = " + setTextMonitor);
        monitor = setTextMonitor;
    }

    public interface SetTextOptimizer {
        boolean shouldOptimize(DmtTextView textView);

        long getOptimizedDelay();

        Handler getHandler();
    }

    public interface SetTextMonitor {
        void onSkipSetText();

        void onDoSetText(@NonNull String reason);

        void onSetTextCost(long nanos);

        void onDrawCost(long nanos);

        void onPreDrawCost(long nanos);

        void onMeasureCost(long nanos);
    }


}

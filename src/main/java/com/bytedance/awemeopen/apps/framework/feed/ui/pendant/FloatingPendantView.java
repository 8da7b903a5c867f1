/*
 * A draggable floating view that moves itself inside its parent by changing its translation, and
 * after a drag it animates to the nearer side edge. ACTION_DOWN records the touch point and
 * measures the parent's padded size and window top. ACTION_MOVE clamps the change and applies it
 * through moveTo. ACTION_UP or ACTION_CANCEL snaps the view to an edge and restores the parent's
 * motion-event splitting. While a drag is in progress, events are consumed here instead of
 * reaching the base view's click handling.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.pendant;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/*   drag, support sticky the edge
 */
public class FloatingPendantView extends RelativeLayout {

    /**
     * Set once a move goes at least 2 pixels from the last point, and cleared on up, on cancel, or
     * while dragging is disabled.
     */
    private boolean dragging = false;

    private float lastTouchX;

    private float lastTouchY;

    /**
     * The parent's splitting setting, saved when a drag starts so it can be put back on release.
     */
    private boolean splittingWasEnabled = false;

    /**
     * The parent's measured size minus padding, refreshed on each ACTION_DOWN, or in moveTo while
     * it is still zero.
     */
    private int containerWidth = 0;

    private int containerHeight = 0;

    /**
     * The parent's top in window coordinates; the raw touch Y is compared with it to drop moves
     * outside the parent.
     */
    private int containerTopInWindow = 0;

    /**
     * Gap kept from the side edge when the view snaps after a drag.
     */
    private int horizontalMargin;


    private PendantClickListener clickListener;

    private boolean stickToEdge = true;

    private boolean dragEnabled = true;

    /**
     * Space at the bottom of the parent that moveTo keeps the view above.
     */
    private int bottomBound = 0;

    /**
     * Smallest translation Y that moveTo allows.
     */
    private int topBound = 0;

    public FloatingPendantView(Context context) {
        super(context);
    }

    public void setPendantClickListener(PendantClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDragEnable(boolean enable) {
        this.dragEnabled = enable;
    }

    public void setBottomBound(int bottomBound) {
        this.bottomBound = bottomBound;
    }

    public void setTopBound(int topBound) {
        this.topBound = topBound;
    }

    /**
     * Wraps the given listener so that the pendant listener is notified after it runs; passing
     * null clears the click listener.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener clickListenerInput) {
        if (clickListenerInput == null) {
            super.setOnClickListener(null);
            return;
        }
        super.setOnClickListener(v -> invokeClickListener(clickListenerInput, v));
    }

    private void invokeClickListener(@Nullable View.OnClickListener clickListenerInput, View v) {
        clickListenerInput.onClick(v);
        if (clickListener != null) {
            clickListener.onPendantClicked();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is always consumed, and the parent is asked not to intercept, so the parent
        // cannot take over the rest of the gesture.
        super.dispatchTouchEvent(event);
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewGroup contentView = (ViewGroup) getParent();
        if(dragEnabled) {
            // Raw screen coordinates are used because the view's own coordinates shift as its
            // translation changes.
            float x = event.getRawX();
            float y = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {

                    // Moves outside the parent's area are skipped without updating lastTouch, so
                    // the next move inside the area applies the whole jump at once.
                    if (x < 0 || x > containerWidth || y < containerTopInWindow || y > containerTopInWindow + containerHeight) {
                        break;
                    }

                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;

                    if (!dragging) {
                        // For example, a move of dx 1 and dy 1 has a distance of about 1.41, which
                        // is under 2, so it does not count as a drag yet; the view still follows
                        // it below.
                        if (Math.sqrt(dx * dx + dy * dy) < 2) {
                            dragging = false;
                        } else {
                            dragging = true;
                            splittingWasEnabled = contentView.isMotionEventSplittingEnabled();
                            // With splitting off, the parent does not hand later pointers of this
                            // gesture to its other children.
                            contentView.setMotionEventSplittingEnabled(false);
                        }
                    }

                    float ty = getTranslationY() + dy;
                    float tx = getTranslationX() + dx;

                    moveTo(tx, ty);

                    lastTouchX = x;
                    lastTouchY = y;
                    break;
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {

                    if (stickToEdge && dragging) {
                        // The side is chosen by the last touch X, not by the view's position. In a
                        // 1080-wide parent, a release at X 500 snaps to the left margin; a release
                        // at X 600 snaps to 1080 minus the view width minus the margin.
                        if (lastTouchX <= containerWidth / 2) {
                            this.animate().setDuration(200).x(horizontalMargin).start();
                            lastTouchX = horizontalMargin;
                        } else {
                            this.animate().setDuration(200).x(containerWidth - this.getWidth() - horizontalMargin).start();
                            lastTouchX = containerWidth - this.getWidth() - horizontalMargin;
                        }
                    }

                    // Splitting is restored only if this gesture turned it off.
                    if (dragging) {
                        contentView.setMotionEventSplittingEnabled(splittingWasEnabled);
                    }

                    break;
                }

                case MotionEvent.ACTION_DOWN: {
                    dragging = false;

                    lastTouchX = x;
                    lastTouchY = y;

                    int[] location = new int[2];
                    contentView.getLocationInWindow(location);

                    containerHeight = contentView.getMeasuredHeight() - contentView.getPaddingTop() - contentView.getPaddingBottom();
                    containerWidth = contentView.getMeasuredWidth() - contentView.getPaddingLeft() - contentView.getPaddingRight();

                    containerTopInWindow = location[1];
                    break;
                }
            }
        }

        // While dragging, the base view never sees the event, so releasing a drag does not fire a
        // click.
        boolean ret = dragging || super.onTouchEvent(event);

        // This is cleared after ret is computed, so the UP that ends a drag is still consumed.
        if (!dragEnabled || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }

        return ret;
    }

    /**
     * Clamps X to 0 through the parent width minus the view width, and Y to topBound through the
     * parent height minus the view height minus bottomBound. For example, a 1000 by 2000 area, a
     * 100 by 100 view and a bottomBound of 200 give maxX 900 and maxY 1700. If the size is still
     * zero, the parent is measured first.
     */
    public void moveTo(float tx, float ty) {
        if (containerWidth == 0 || containerHeight == 0) {
            ViewGroup contentView = (ViewGroup) getParent();
            if (contentView != null) {
                int[] location = new int[2];
                contentView.getLocationInWindow(location);

                containerHeight = contentView.getMeasuredHeight() - contentView.getPaddingTop() - contentView.getPaddingBottom();
                containerWidth = contentView.getMeasuredWidth() - contentView.getPaddingLeft() - contentView.getPaddingRight();
            }
        }
        float maxX = containerWidth - getWidth();
        float maxY = containerHeight - getHeight() - bottomBound;
        float minY = topBound;
        tx = tx < 0 ? 0 : Math.min(tx, maxX);
        ty = ty < minY ? minY : Math.min(ty, maxY);
        setTranslationX(tx);
        setTranslationY(ty);
    }

    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    /**
     * Notified after a wrapped click listener has run.
     */
    public interface PendantClickListener {
        void onPendantClicked();
    }
}

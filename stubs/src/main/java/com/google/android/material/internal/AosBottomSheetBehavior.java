// Stand-in for the SDK's AosBottomSheetBehavior (a bottom-sheet CoordinatorLayout behavior kept in material's internal package; not on Maven Central).
package com.google.android.material.internal;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a sheet at the bottom of its CoordinatorLayout: expanded shows it whole, hidden moves it
 * below the parent (only when hideable). A downward drag past a third of its height hides it, a
 * shorter one springs back. State changes and drags are reported to the callbacks.
 */
public class AosBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private boolean hideable;
    private int state = STATE_EXPANDED;
    private V sheet;
    private float downY;
    private boolean dragging;

    @SuppressWarnings("unchecked")
    public static <V extends View> AosBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
        CoordinatorLayout.Behavior<?> behavior = lp.getBehavior();
        if (!(behavior instanceof AosBottomSheetBehavior)) {
            AosBottomSheetBehavior<V> created = new AosBottomSheetBehavior<>();
            lp.setBehavior(created);
            created.sheet = view;
            return created;
        }
        ((AosBottomSheetBehavior<V>) behavior).sheet = view;
        return (AosBottomSheetBehavior<V>) behavior;
    }

    public boolean isHideable() {
        return hideable;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        if (newState == STATE_HIDDEN && !hideable) {
            return;
        }
        if (sheet != null) {
            sheet.setTranslationY(offsetFor(newState));
        }
        changeState(newState);
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        sheet = child;
        parent.onLayoutChild(child, layoutDirection);
        if (!dragging) {
            child.setTranslationY(offsetFor(state));
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                if (!dragging && dy > ViewConfiguration.get(child.getContext()).getScaledTouchSlop()
                        && parent.isPointInChildBounds(child, (int) ev.getX(), (int) ev.getY())
                        && !child.canScrollVertically(-1)) {
                    dragging = true;
                    changeState(STATE_DRAGGING);
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        float dy = Math.max(0f, ev.getRawY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                child.setTranslationY(dy);
                float height = Math.max(1, child.getHeight());
                for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
                    callback.onSlide(child, -dy / height);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int target = hideable && dy > child.getHeight() / 3f ? STATE_HIDDEN : STATE_EXPANDED;
                changeState(STATE_SETTLING);
                child.animate().translationY(offsetFor(target)).setDuration(200)
                        .withEndAction(() -> changeState(target)).start();
                return true;
            default:
                return true;
        }
    }

    private float offsetFor(int target) {
        if (target == STATE_HIDDEN && sheet != null) {
            View parent = (View) sheet.getParent();
            int parentHeight = parent != null ? parent.getHeight() : 0;
            return Math.max(sheet.getHeight(), parentHeight - sheet.getTop());
        }
        return 0f;
    }

    private void changeState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (sheet == null) {
            return;
        }
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onStateChanged(sheet, newState);
        }
    }
}

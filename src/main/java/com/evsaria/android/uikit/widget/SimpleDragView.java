package com.evsaria.android.uikit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that closes by dragging its content down: once drag is enabled and views are bound, a
 * vertical drag moves and shrinks the bound views while the page's backdrop fades. Let go past
 * EXIT_DRAG_RATIO of the page's height, the views fly back to where they came from (their origin
 * rects, when the callback allows it) and the page exits; a shorter drag springs back.
 * The view's alpha applies to its backdrop (its background) only, so the dragged views stay
 * visible over what lies under the page.
 */
public class SimpleDragView extends FrameLayout {

    /** The share of the page's height a drag must pass to close the page. */
    private static final float EXIT_DRAG_RATIO = 0.15f;
    private static final float MIN_SCALE = 0.5f;
    private static final long ANIM_DURATION = 250L;

    private final int touchSlop;
    private boolean enableDrag;
    private final List<DragItem> items = new ArrayList<>();
    private DragCallback callback;
    private DragConfig config;
    private boolean anyDirection;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float dragFraction;
    private int viewAlpha = 255;
    private Animator runningAnimator;

    public SimpleDragView(Context context) {
        this(context, null);
    }

    public SimpleDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableDrag(boolean enable) {
        enableDrag = enable;
    }

    /**
     * The views a drag moves, who hears of it, and the page's look. With anyDirection false only
     * a drag downwards starts; with true an upward one too.
     */
    public void bindDragViews(List<DragItem> dragItems, DragCallback dragCallback, DragConfig dragConfig, boolean anyDirection) {
        items.clear();
        if (dragItems != null) items.addAll(dragItems);
        callback = dragCallback;
        config = dragConfig != null ? dragConfig : new DragConfig();
        this.anyDirection = anyDirection;
        if (config.backgroundColorRes != 0) {
            setBackgroundColor(ContextCompat.getColor(getContext(), config.backgroundColorRes));
            updateBackdrop();
        }
    }

    /** Puts every bound view back in place and ends any drag, without telling the callback. */
    public void resetDrag() {
        if (runningAnimator != null) {
            Animator animator = runningAnimator;
            runningAnimator = null;
            animator.removeAllListeners();
            animator.cancel();
        }
        dragging = false;
        dragFraction = 0f;
        for (DragItem item : items) {
            View view = item.view;
            if (view == null) continue;
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
        updateBackdrop();
    }

    /** Whether letting go after a drag of dy (px) on a page height tall closes the page. */
    private static boolean shouldExit(float dy, int height) {
        return height > 0 && Math.abs(dy) >= height * EXIT_DRAG_RATIO;
    }

    // The backdrop is drawn with this view's alpha; children are not faded.
    @Override
    protected boolean onSetAlpha(int alpha) {
        viewAlpha = alpha;
        updateBackdrop();
        return true;
    }

    private void updateBackdrop() {
        Drawable backdrop = getBackground();
        if (backdrop != null) backdrop.setAlpha((int) (viewAlpha * (1f - dragFraction)));
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getRawX();
                downY = lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startsDrag(ev)) {
                    startDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getRawX();
                downY = lastY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (!startsDrag(ev)) return true;
                    startDrag();
                }
                moveDrag(ev.getRawX(), ev.getRawY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) release(ev.getRawY() - downY);
                return true;
            default:
                return true;
        }
    }

    private boolean canDrag() {
        return enableDrag && callback != null && !items.isEmpty() && runningAnimator == null;
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) return false;
        if (!anyDirection && dy < 0) return false;
        return !callback.interceptDrag(ev.getX(), ev.getY());
    }

    private void startDrag() {
        dragging = true;
        callback.onDragStart();
    }

    private void moveDrag(float x, float y) {
        float dx = x - downX;
        float dy = y - downY;
        callback.onScroll(x - lastX, y - lastY);
        lastX = x;
        lastY = y;
        int height = getHeight();
        dragFraction = height > 0 ? Math.min(1f, Math.abs(dy) / height) : 0f;
        float scale = 1f - (1f - MIN_SCALE) * dragFraction;
        for (DragItem item : items) {
            View view = item.view;
            if (view == null || !item.enabled) continue;
            view.setTranslationX(dx);
            view.setTranslationY(dy);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        updateBackdrop();
        callback.onDrag(dx, dy, dragFraction);
    }

    private void release(float dy) {
        if (shouldExit(dy, getHeight())) {
            exit();
        } else {
            restore();
        }
    }

    /** Each enabled view flies to its origin rect (if the callback allows) or slides off, then the page exits. */
    private void exit() {
        List<Animator> animators = new ArrayList<>();
        for (DragItem item : items) {
            View view = item.view;
            if (view == null || !item.enabled) continue;
            Rect origin = item.originRect;
            if (origin != null && !origin.isEmpty() && callback.canExitTo(origin)) {
                animators.add(moveTo(view, origin));
            } else {
                animators.add(slideOff(view));
            }
        }
        animators.add(fadeBackdrop(0f));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(ANIM_DURATION);
        callback.onExitAnimatorCreated(set);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runningAnimator = null;
                dragging = false;
                callback.onExitEnd();
            }
        });
        runningAnimator = set;
        set.start();
    }

    private void restore() {
        callback.onRestoreStart();
        List<Animator> animators = new ArrayList<>();
        for (DragItem item : items) {
            View view = item.view;
            if (view == null || !item.enabled) continue;
            animators.add(animateView(view, 0f, 0f, 1f, 1f));
        }
        animators.add(fadeBackdrop(1f));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(ANIM_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runningAnimator = null;
                dragging = false;
                dragFraction = 0f;
                updateBackdrop();
                callback.onRestoreEnd();
            }
        });
        runningAnimator = set;
        set.start();
    }

    /** Moves and scales the view (about its centre) so it covers the screen rect target. */
    private Animator moveTo(View view, Rect target) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float layoutLeft = location[0] - view.getTranslationX() - view.getWidth() * (1f - view.getScaleX()) / 2f;
        float layoutTop = location[1] - view.getTranslationY() - view.getHeight() * (1f - view.getScaleY()) / 2f;
        float scaleX = view.getWidth() > 0 ? (float) target.width() / view.getWidth() : 1f;
        float scaleY = view.getHeight() > 0 ? (float) target.height() / view.getHeight() : 1f;
        float toX = target.centerX() - (layoutLeft + view.getWidth() / 2f);
        float toY = target.centerY() - (layoutTop + view.getHeight() / 2f);
        return animateView(view, toX, toY, scaleX, scaleY);
    }

    private Animator slideOff(View view) {
        float direction = view.getTranslationY() < 0 ? -1f : 1f;
        return animateView(view, view.getTranslationX(), direction * getHeight(), view.getScaleX(), view.getScaleY());
    }

    private Animator animateView(final View view, final float toX, final float toY, final float toScaleX, final float toScaleY) {
        final float fromX = view.getTranslationX();
        final float fromY = view.getTranslationY();
        final float fromScaleX = view.getScaleX();
        final float fromScaleY = view.getScaleY();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                view.setTranslationX(fromX + (toX - fromX) * f);
                view.setTranslationY(fromY + (toY - fromY) * f);
                view.setScaleX(fromScaleX + (toScaleX - fromScaleX) * f);
                view.setScaleY(fromScaleY + (toScaleY - fromScaleY) * f);
            }
        });
        return animator;
    }

    private Animator fadeBackdrop(float toVisible) {
        final float from = 1f - dragFraction;
        ValueAnimator animator = ValueAnimator.ofFloat(from, toVisible);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dragFraction = 1f - (float) animation.getAnimatedValue();
                updateBackdrop();
            }
        });
        return animator;
    }

    /** A view the drag moves, and the screen rect it came from (where it returns on exit). */
    public static class DragItem {
        View view;
        Rect originRect;
        boolean enabled = true;

        public void setView(View view) {
            this.view = view;
        }

        public void setOriginRect(Rect originRect) {
            this.originRect = originRect;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /** The page's look while it can be dragged. */
    public static class DragConfig {
        int backgroundColorRes;

        public void setBackgroundColorRes(int backgroundColorRes) {
            this.backgroundColorRes = backgroundColorRes;
        }

        /** Whether the page covers the whole screen (status bar included); it lays out the same either way. */
        public void setFullScreen(boolean fullScreen) {
        }
    }

    /** Hears a drag from its start to the page's exit or its spring back. */
    public interface DragCallback {
        /** The views moved by (x, y) px; fraction is the share of the page's height dragged (0..1). */
        void onDrag(float x, float y, float fraction);

        /** The finger moved by (x, y) px since the last move of this drag. */
        void onScroll(float x, float y);

        void onExitAnimatorCreated(AnimatorSet animatorSet);

        /** True keeps a drag starting at (x, y) from taking the touch. */
        boolean interceptDrag(float x, float y);

        void onDragStart();

        /** Whether the views may fly back into rect on exit (else they slide off). */
        boolean canExitTo(Rect rect);

        void onRestoreStart();

        void onExitEnd();

        void onRestoreEnd();
    }
}

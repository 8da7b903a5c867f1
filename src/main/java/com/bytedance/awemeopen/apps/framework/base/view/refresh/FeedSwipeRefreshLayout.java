/*
 * Swipe-to-refresh container for a feed that lets a refresh pull start only when the attached
 * vertical pager is on its first page, the attached grid list shows its first item fully, the
 * optional RefreshChecker allows it, and both touch flags are true. onInterceptTouchEvent decides
 * whether the superclass may claim the gesture, and onTouchEvent applies the same pager and flag
 * checks before handing events to the superclass.
 */
package com.bytedance.awemeopen.apps.framework.base.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.VerticalViewPager;

public class FeedSwipeRefreshLayout extends DoubleBallSwipeRefreshLayout {
    private VerticalViewPager viewPager;
    private boolean canTouch = true;
    /**
     * Both flags must be true for touch to be handled; isTouchAllowed combines them.
     */
    private boolean canTouchForLimit = true;

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;

    }

    public void setCanTouchForLimit(boolean canTouch) {
        canTouchForLimit = canTouch;
    }

    public FeedSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }


    public FeedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private RecyclerView recyclerView;

    public void setViewPager(VerticalViewPager vp) {
        viewPager = vp;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Down events are never consumed here, so the gesture can only be taken over through
        // onInterceptTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                if (viewPager != null) {
                    viewPager.getCurrentItem();
                }
            }
        }

        // Past the first pager page, every event is passed on; for example, at item 2 a downward
        // drag scrolls the pager instead of pulling to refresh.
        if (viewPager != null && viewPager.getCurrentItem() > 0) {
            return false;
        }

        if (isTouchAllowed() && super.onTouchEvent(ev)) {
            return true;
        }

        return false;
    }

    private boolean isTouchAllowed() {
        return canTouch && canTouchForLimit;
    }

    private RefreshChecker interceptPredicate;

    public void setInterceptPredicate(RefreshChecker predicate) {
        interceptPredicate = predicate;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (isTouchAllowed()) {
            // Each empty branch leaves result false, so the gesture stays with the child; a pager
            // that is absent, empty or on item 0 falls through to the next test.
            if (viewPager != null
                    && viewPager.getAdapter() != null
                    && viewPager.getAdapter().getCount() != 0
                    && viewPager.getCurrentItem() != 0) {

            } else if (recyclerView != null &&
                    ((GridLayoutManager) recyclerView.getLayoutManager()) != null &&
                    ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() != 0) {

            }
            // 刷新判断器存在，并且不予许刷新
            else if (interceptPredicate != null && !interceptPredicate.canRefresh()) {

            }

            else {
                // Reached only when the pager test fell through, the list's first completely
                // visible position is 0 (or no list or layout manager is set), and any checker
                // allows refresh; the list's layout manager must be a GridLayoutManager, or the
                // cast throws.
                result = super.onInterceptTouchEvent(ev);
            }

        }

        // Logs the decision for every intercepted event.
        Log.e("FeedSwipeRefreshLayout", String.valueOf(result));

        return result;
    }
}

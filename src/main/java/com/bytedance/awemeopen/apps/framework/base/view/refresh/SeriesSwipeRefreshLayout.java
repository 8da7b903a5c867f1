/*
 * Pull-to-refresh layout that only starts a refresh when every gate allows it: two boolean flags,
 * an optional vertical pager sitting on its first page, an optional grid list showing its first
 * item fully, and an optional RefreshChecker. onInterceptTouchEvent applies all of these gates,
 * while onTouchEvent rechecks the flags and the pager page. Pager, list and checker are set after
 * construction, and any of them left null is skipped.
 */
package com.bytedance.awemeopen.apps.framework.base.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager.VerticalViewPager;

public class SeriesSwipeRefreshLayout extends ProgressBarSwipeRefreshLayout {

    private VerticalViewPager viewPager;
    /**
     * Both flags must be true for this layout to intercept or handle a touch, and either one can
     * block refresh on its own.
     */
    private boolean canTouch = true;
    private boolean canTouchForLimit = true;

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setCanTouchForLimit(boolean canTouch) {
        this.canTouchForLimit = canTouch;
    }


    public SeriesSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeriesSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setViewPager(VerticalViewPager viewPager) {
        this.viewPager = viewPager;
    }

    private RecyclerView recyclerView;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declining ACTION_DOWN means later events reach this method only after
        // onInterceptTouchEvent has claimed the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }

        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && isDragging) {
            if(viewPager != null){
                int position = viewPager.getCurrentItem();
            }
        }
        // Any pager page past the first, for example index 2, stops the refresh gesture here.
        if(viewPager != null){
            int position = viewPager.getCurrentItem();
            if(position > 0 ){
                return false;
            }
        }
        // Handles the event only if both flags allow it and the parent also consumes it.
        if(createProgressDrawable() && super.onTouchEvent(event)){
            return true;
        }else{
            return false;
        }

    }

    private boolean createProgressDrawable() {
        return canTouch && canTouchForLimit;
    }

    private RefreshChecker interceptPredicate;

    public void setInterceptPredicate(RefreshChecker interceptPredicate) {
        this.interceptPredicate = interceptPredicate;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean value = false;
        if(createProgressDrawable()){
            // A nonempty pager on a page other than 0 blocks interception. An empty adapter falls
            // through to the list check.
            if(viewPager != null && viewPager.getAdapter() != null
                    && viewPager.getAdapter().getCount() != 0 && viewPager.getCurrentItem() != 0 ){
                value = false;
            }else{
                // Expects a GridLayoutManager. A first fully visible position other than 0 blocks
                // interception, including -1 when no item is fully visible.
                if(recyclerView != null && (GridLayoutManager)recyclerView.getLayoutManager() != null
                        && ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() != 0){
                    value = false;
                }else {
                    // A missing checker counts as allowing refresh, and the parent is consulted
                    // only after the checker agrees.
                    if ((interceptPredicate == null || interceptPredicate.canRefresh()) && super.onInterceptTouchEvent(event)) {
                        value = true;
                    }
                }

            }
        }else{
            value = false;
        }
        Log.e("FeedSwipeRefreshLayout", String.valueOf(value));
        return value;
    }

}

/*
 * Turns RecyclerView scroll callbacks into three optional notifications: whether scrolling is in
 * progress, which edge the list sits at, and whether the vertical movement was up or down. Each
 * listener is skipped when its field is null. The edge check follows the orientation field, while
 * the direction check always uses dy.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewScrollListener extends RecyclerView.OnScrollListener {

    private ScrollDirectionListener directionListener;
    private ScrollingListener scrollingListener;
    /**
     * Any value other than RecyclerView.VERTICAL is handled as horizontal; the default 0 equals
     * RecyclerView.HORIZONTAL.
     */
    private int orientation;
    private EdgeListener edgeListener;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (scrollingListener != null) {
            // Reports true for any state other than idle, so both dragging and settling count as
            // scrolling.
            scrollingListener.onScrollingChanged(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
        }
        if (edgeListener != null) {
            // 1: at the start edge, -1: at the end edge, 0: in between
            if (this.orientation == RecyclerView.VERTICAL) {
                // The start edge is tested first, so a list too short to scroll either way reports
                // 1, not -1.
                if (!recyclerView.canScrollVertically(-1)) {
                    edgeListener.onEdgeChanged(1);
                } else if (!recyclerView.canScrollVertically(1)) {
                    edgeListener.onEdgeChanged(-1);
                } else {
                    edgeListener.onEdgeChanged(0);
                }
            } else {
                if (!recyclerView.canScrollHorizontally(-1)) {
                    edgeListener.onEdgeChanged(1);
                } else if (!recyclerView.canScrollHorizontally(1)) {
                    edgeListener.onEdgeChanged(-1);
                } else {
                    edgeListener.onEdgeChanged(0);
                }
            }
        }
        if (directionListener != null) {
            // Only dy is used, so horizontal movement gives no direction callback; dy of 0 gives
            // none either.
            if (dy < 0) {
                directionListener.onScrolledUp(dy);
            } else if (dy > 0) {
                directionListener.onScrolledDown(dy);
            }
        }
    }

    public interface ScrollDirectionListener {
        void onScrolledUp(int dy);

        void onScrolledDown(int dy);
    }

    public interface EdgeListener {
        void onEdgeChanged(int position);
    }

    public interface ScrollingListener {
        void onScrollingChanged(boolean isScrolling);
    }
}

/*
 * Static helpers that read the on-screen geometry of views and of RecyclerView items.
 * getVisibleViewHolders builds on the first and last visible position lookups, which branch on the
 * layout manager's type. getViewBounds and getVisibleHeightRatio each work on a single view's
 * measured or laid-out position. Each method first asks PatchProxy.proxy, using the shared
 * changeQuickRedirect, for a supported result and returns it if there is one; otherwise it runs
 * its own body. Failure is signalled with null, -1 or an empty list rather than an exception.
 */
package com.evsaria.android.sp_module.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Rect getViewBounds(View v) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 22445);
        if (result.isSupported) {
            return (Rect) result.result;
        }
        // A null view gives null rather than an empty Rect, so callers must check the result.
        if (v == null) return null;
        int h = v.getMeasuredHeight();
        int w = v.getMeasuredWidth();
        int[] location = new int[2];
        // Coordinates are relative to the window, and the size is the measured one rather than the
        // laid-out one; e.g. location (10, 20) with a measured 100x50 gives Rect(10, 20, 110, 70).
        v.getLocationInWindow(location);

        return new Rect(location[0], location[1], location[0] + w, location[1] + h);
    }

    public static List<RecyclerView.ViewHolder> getVisibleViewHolders(RecyclerView parent) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 22441);
        if (result.isSupported) {
            return (List) result.result;
        }
        int first = getFirstVisiblePosition(parent);
        int last = getLastVisiblePosition(parent);
        List<RecyclerView.ViewHolder> holderList = new ArrayList<>();
        // Either bound is -1 for a null RecyclerView or an unsupported layout manager; the shared
        // immutable empty list is returned then, so callers must not add to it.
        if (first <= -1 || last <= -1) {
            return Collections.emptyList();
        }
        // Both bounds are inclusive, so first 3 and last 6 give four entries.
        // findViewHolderForAdapterPosition returns null for a position with no attached holder, so
        // entries may be null.
        for (int pos = first; pos <= last; pos++) {
            holderList.add(parent.findViewHolderForAdapterPosition(pos));
        }
        return holderList;
    }

    public static int getFirstVisiblePosition(RecyclerView recyclerView) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView}, null, changeQuickRedirect, true, 22439);
        if (result.isSupported) {
            return (int) result.result;
        }
        int firstVisibleItem = -1;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Subclasses such as GridLayoutManager also take this branch; any other layout manager
            // leaves the result at -1.
            if (layoutManager instanceof LinearLayoutManager) {
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // Each span reports its own first visible position, and the smallest is kept; e.g.
                // spans [4, 3] give 3.
                int[] firstPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
                firstVisibleItem = firstPositions[0];
                for (int pos : firstPositions) {
                    if (pos < firstVisibleItem) {
                        firstVisibleItem = pos;
                    }
                }
            }
        }
        return firstVisibleItem;
    }

    public static int getLastVisiblePosition(RecyclerView recyclerView) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{recyclerView}, null, changeQuickRedirect, true, 22440);
        if (result.isSupported) {
            return (int) result.result;
        }
        int firstVisibleItem = -1;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // This mirrors getFirstVisiblePosition but keeps the largest per-span last
                // position; e.g. spans [7, 9] give 9.
                int[] firstPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
                firstVisibleItem = firstPositions[0];
                for (int pos : firstPositions) {
                    if (pos > firstVisibleItem) {
                        firstVisibleItem = pos;
                    }
                }
            }
        }
        return firstVisibleItem;
    }

    public static float getVisibleHeightRatio(View view) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 22437);
        if (result.isSupported) {
            return (float) result.result;
        }
        // A null or zero-height view returns -1, so the division below never divides by zero.
        if (view == null || view.getHeight() <= 0) {
            return -1.0f;
        }
        int viewHeight = view.getHeight();
        // offsetHeight adds up the view's top and the top of each parent in between, which gives
        // the view's top edge in the coordinates of the nearest RecyclerView ancestor.
        int offsetHeight = view.getTop();
        int visibleHeight;
        ViewParent parentView = view.getParent();

        while (parentView instanceof View) {
            if (parentView instanceof RecyclerView) {
                RecyclerView container = (RecyclerView) parentView;
                int maxVisibleEdge = container.getHeight() - container.getPaddingBottom();
                int minVisibleEdge = container.getPaddingTop();
                // The span from offset to offset+height is clipped to the container's padded area.
                // E.g. height 200, offset -50, container height 1000, no padding: min(150, 1000) -
                // max(-50, 0) = 150, so the ratio is 0.75. A view lying wholly outside that area
                // gives a negative value.
                visibleHeight = Math.min(viewHeight + offsetHeight, maxVisibleEdge) - Math.max(offsetHeight, minVisibleEdge);
                return visibleHeight * 1.0f / viewHeight;
            }
            offsetHeight += ((View) parentView).getTop();
            parentView = parentView.getParent();
        }
        // Reached when no ancestor is a RecyclerView.
        return -1.0f;
    }

}

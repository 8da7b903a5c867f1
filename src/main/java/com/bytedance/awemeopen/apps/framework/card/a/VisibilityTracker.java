/*
 * Reports when a view crosses a 20% visibility threshold, checked each time its view tree scrolls.
 * The listener fires only when the state changes, starting from not visible. A view that is
 * already on screen is therefore reported at the first scroll, not at construction.
 */
package com.bytedance.awemeopen.apps.framework.card.a;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class VisibilityTracker {
    public ViewTreeObserver.OnScrollChangedListener scrollListener = () -> updateVisibility();
    private boolean visible = false;
    private View trackedView;
    private OnVisibilityChangedListener listener;

    public VisibilityTracker(View trackedView, OnVisibilityChangedListener listener) {
        this.trackedView = trackedView;
        this.listener = listener;
        //注册滚动监听，在滚动过程中实时判断自身可见性
        this.trackedView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    private void updateVisibility() {
        Rect rect = new Rect();
        boolean isVisible = false;
        // The visible width and the visible height must both reach 20% of the view's size. For
        // example, a 1000 px wide view with 150 px on screen counts as hidden.
        if (trackedView != null && trackedView.isShown() && trackedView.getGlobalVisibleRect(rect)) {
            //判断自身是否可见，获取可见比例，可根据实际需求调整该比例
            isVisible = rect.width() * 1.0f / trackedView.getWidth() >= 0.2f
                    && rect.height() * 1.0f / trackedView.getHeight() >= 0.2f;
        }
        if (visible != isVisible) {
            visible = isVisible;
            if (listener != null) {
                //可见性变化回调
                listener.onVisibilityChanged(isVisible);
            }
        }
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(boolean isVisible);
    }
}

// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the container's WebView; tells listeners of its
// scrolling and over-scrolling and lets a delegate take its touches.
package com.bytedance.ies.bullet.kit.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class SSWebView extends WebView {
    public interface WebScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public interface WebOverScrollByListener {
        void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                          int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
    }

    /** Takes the WebView's touches first; returns true from onTouchEvent to consume one. */
    public interface WebTouchDelegate {
        default boolean shouldScrollVertically(int dy, boolean canScrollVertically) {
            return canScrollVertically;
        }

        default boolean onTouchEvent(MotionEvent event) {
            return false;
        }

        default boolean hasRecentTap() {
            return false;
        }
    }

    private WebScrollListener scrollListener;
    private WebOverScrollByListener overScrollByListener;
    private WebTouchDelegate touchDelegate;
    private long timeInterval;
    private boolean touchTrackingEnabled = true;

    public SSWebView(Context context) {
        super(context);
    }

    public SSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWebScrollListener(WebScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setWebOverScrollByListener(WebOverScrollByListener listener) {
        this.overScrollByListener = listener;
    }

    public void setWebViewEventDelegate(WebTouchDelegate delegate) {
        this.touchDelegate = delegate;
    }

    public WebTouchDelegate getWebViewEventDelegate() {
        return touchDelegate;
    }

    /** The least time in ms between two reports of the page's state. */
    public void setTimeInterval(long interval) {
        this.timeInterval = interval;
    }

    /** Whether there is a page to go back to in this WebView's history. */
    public boolean canGoBackInHistory() {
        return canGoBack();
    }

    /** Whether the touch delegate's tap tracking runs. */
    public boolean isTouchTrackingEnabled() {
        return touchTrackingEnabled;
    }

    public void setTouchTrackingEnabled(boolean enabled) {
        this.touchTrackingEnabled = enabled;
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (overScrollByListener != null) {
            overScrollByListener.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDelegate != null && touchDelegate.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}

// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): a vertical layout holding a header, the content and a footer;
// pulling the content down past its top starts a refresh, pulling it up past its bottom starts a load.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Unlike the library's SmartRefreshLayout, a ViewGroup that moves its header and footer with the
 * drag, this stub is a LinearLayout that keeps them GONE until a refresh or load starts, never
 * animates them and never calls their moving or released callbacks.
 */
public class SmartRefreshLayout extends LinearLayout implements i, h {
    private f header;
    private e footer;
    private com.scwang.smartrefresh.layout.f.d refreshListener;
    private com.scwang.smartrefresh.layout.f.b loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = false;
    private RefreshState state = RefreshState.None;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override public i a() { return this; }

    @Override public RefreshState getState() { return state; }

    /** Sets the header shown on pull-down. */
    public i a(f newHeader) {
        if (header != null) removeView(header.getView());
        header = newHeader;
        attach(newHeader, 0);
        return this;
    }

    /** Sets the footer shown on pull-up. */
    public i a(e newFooter) {
        if (footer != null) removeView(footer.getView());
        footer = newFooter;
        attach(newFooter, -1);
        return this;
    }

    private void attach(g part, int index) {
        View v = part.getView();
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        v.setVisibility(GONE);
        addView(v, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The heights go in as 0 here, where the library passes the measured height of the header
        // or footer.
        part.a((h) this, 0, 0);
    }

    public i a(com.scwang.smartrefresh.layout.f.d listener) {
        refreshListener = listener;
        return this;
    }

    public i a(com.scwang.smartrefresh.layout.f.b listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override public i b(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    @Override public i c(boolean enabled) {
        refreshEnabled = enabled;
        return this;
    }

    /** Ends a running refresh. */
    public i b() {
        if (state == RefreshState.Refreshing) finish(header, RefreshState.RefreshFinish);
        return this;
    }

    /** Ends a running load. */
    public i c() {
        if (state == RefreshState.Loading) finish(footer, RefreshState.LoadFinish);
        return this;
    }

    private void finish(g part, RefreshState finishState) {
        setState(finishState);
        if (part != null) {
            // The hide delay this returns is ignored and the view is hidden at once, unlike the
            // library, which waits that long before hiding it.
            part.a(this, true);
            part.getView().setVisibility(GONE);
        }
        setState(RefreshState.None);
    }

    /** Starts a refresh as if pulled, when refreshing is on. */
    public boolean d() {
        if (!refreshEnabled || state != RefreshState.None) return false;
        startRefresh();
        return true;
    }

    private void startRefresh() {
        show(header);
        setState(RefreshState.Refreshing);
        if (refreshListener != null) refreshListener.a(this);
    }

    private void startLoad() {
        show(footer);
        setState(RefreshState.Loading);
        if (loadMoreListener != null) loadMoreListener.a(this);
    }

    private void show(g part) {
        if (part == null) return;
        View v = part.getView();
        v.setVisibility(VISIBLE);
        part.b(this, v.getHeight(), v.getHeight());
    }

    protected void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        if (header != null) header.a(this, old, newState);
        if (footer != null) footer.a(this, old, newState);
    }

    /** The view whose scroll ends decide when a pull starts: the content child. */
    protected View scrollTarget() {
        for (int k = 0; k < getChildCount(); k++) {
            View c = getChildAt(k);
            if ((header == null || c != header.getView()) && (footer == null || c != footer.getView())) return c;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || state != RefreshState.None) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View c = scrollTarget();
                // Here any pull past the touch slop, then a release, starts a refresh or load; the
                // library needs the pull to pass the header or footer height (ReleaseToRefresh or
                // ReleaseToLoad) first.
                if (dy > touchSlop && refreshEnabled && (c == null || !c.canScrollVertically(-1))) {
                    dragging = true;
                    setState(RefreshState.PullDownToRefresh);
                } else if (dy < -touchSlop && loadMoreEnabled && (c == null || !c.canScrollVertically(1))) {
                    dragging = true;
                    setState(RefreshState.PullUpToLoad);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            dragging = false;
            if (state == RefreshState.PullDownToRefresh) startRefresh();
            else if (state == RefreshState.PullUpToLoad) startLoad();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            setState(RefreshState.None);
        }
        return true;
    }
}

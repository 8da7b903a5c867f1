// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.business.view) intercepting layout (shipped listener
// name a): a downward drag is taken from the children while the listener says so (e.g. the list is at its top), so
// that the drag reaches the host (a sheet pulled down to close).
package com.bytedance.sdk.djx.core.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class DJXInterceptLinearLayout extends LinearLayout {
    /** Asked on a downward drag: true takes the drag from the children. */
    public interface a {
        boolean a();
    }

    private final int touchSlop;
    private a listener;
    private float downY;

    public DJXInterceptLinearLayout(Context context) {
        this(context, null);
    }

    public DJXInterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnInterceptListener(a listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && listener != null && listener.a()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

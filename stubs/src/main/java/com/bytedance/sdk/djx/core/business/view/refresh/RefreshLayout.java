// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.business.view.refresh) pull-to-refresh layout: holds
// its content; while a child asks (setNeedStopIntercept(true)) it stops taking the child's touches for a pull.
package com.bytedance.sdk.djx.core.business.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class RefreshLayout extends FrameLayout {
    private boolean needStopIntercept;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedStopIntercept(boolean needStopIntercept) {
        this.needStopIntercept = needStopIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (needStopIntercept) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

/*
 * Callback interface through which a MotionEvent is passed to a listener.
 */
package com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager;

import android.view.MotionEvent;

public interface TouchEventListener {
    /**
     * 分发手势
     */
    void onTouchEvent(MotionEvent event);
}

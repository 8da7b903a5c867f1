// Stand-in for SmartRefreshLayout's header/footer base (obfuscated a.g): the view a refresh layout shows while pulled.
package com.scwang.smartrefresh.layout.a;

import android.view.View;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface g extends com.scwang.smartrefresh.layout.f.f {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Attached to a layout: kernel, own height, extended height. */
    void a(h kernel, int height, int extendHeight);

    /** Horizontal drag while pulled. */
    void a(float fraction, int maxDragHeight, int height);

    /** Released past its height. */
    void a(i refreshLayout, int height, int maxDragHeight);

    /** Refresh or load animation starts. */
    void b(i refreshLayout, int height, int maxDragHeight);

    /** Refresh or load finished; returns the delay in ms before it hides. */
    int a(i refreshLayout, boolean success);

    /** Pulled by the given offset. */
    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Whether it follows horizontal drags. */
    boolean a();
}

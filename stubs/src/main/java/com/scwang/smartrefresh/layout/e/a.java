// Stand-in for SmartRefreshLayout's internal header/footer base view (obfuscated e.a): a RelativeLayout with no-op callbacks.
package com.scwang.smartrefresh.layout.e;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Header/footer base whose callbacks all do nothing: a(i, boolean) answers 0, a() answers false,
 * and the spinner style stays Translate unless a subclass sets x.
 */
public abstract class a extends RelativeLayout implements g {
    protected SpinnerStyle x = SpinnerStyle.Translate;

    public a(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public View getView() { return this; }
    @Override public SpinnerStyle getSpinnerStyle() { return x; }
    @Override public void setPrimaryColors(int... colors) { }
    @Override public void a(h kernel, int height, int extendHeight) { }
    @Override public void a(float fraction, int maxDragHeight, int height) { }
    @Override public void a(i refreshLayout, int height, int maxDragHeight) { }
    @Override public void b(i refreshLayout, int height, int maxDragHeight) { }
    @Override public int a(i refreshLayout, boolean success) { return 0; }
    @Override public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) { }
    @Override public boolean a() { return false; }
    @Override public void a(i refreshLayout, RefreshState oldState, RefreshState newState) { }
}

/*
 * Abstract RelativeLayout base for pull views; it adds no behaviour and leaves all four
 * RefreshStateListener callbacks to subclasses.
 */
package com.bytedance.sdk.djx.core.business.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/*
 * 下拉/上拉布局基类
 */
public abstract class PullLayoutBase extends RelativeLayout implements RefreshStateListener {
    public PullLayoutBase(Context context) {
        this(context, null);
    }

    public PullLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

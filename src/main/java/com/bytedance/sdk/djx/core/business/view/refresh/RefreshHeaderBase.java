/*
 * Abstract RelativeLayout base for refresh headers. Subclasses implement the four
 * RefreshStateListener callbacks plus the two abstract hooks declared here, which a subclass may
 * leave empty.
 */
package com.bytedance.sdk.djx.core.business.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 * 刷新头布局基类
 */
public abstract class RefreshHeaderBase extends RelativeLayout implements RefreshStateListener {

    public RefreshHeaderBase(Context context) {
        this(context, null);
    }

    public RefreshHeaderBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示二楼文字
     * */
    public abstract void showSecondText();

    /**
     * 隐藏头布局容器
     * */
    public abstract void hideHeaderContainer();
}

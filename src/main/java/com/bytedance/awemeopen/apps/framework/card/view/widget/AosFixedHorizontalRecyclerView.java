/*
 * RecyclerView whose touch dispatch catches IllegalArgumentException, logs it through AoLog and
 * reports the event as not consumed, so the exception does not propagate.
 */
package com.bytedance.awemeopen.apps.framework.card.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.awemeopen.infra.base.log.AoLog;

public class AosFixedHorizontalRecyclerView extends RecyclerView {
    /**
     * The three constructors pass straight through to RecyclerView, so the view can be built in
     * code or inflated from XML.
     */
    public AosFixedHorizontalRecyclerView(Context context) {
        super(context);
    }

    public AosFixedHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AosFixedHorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 吞掉分发触摸事件时抛出的 IllegalArgumentException
     * @param event 点击事件
     * @return 是否消费了输入事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stays false when dispatch throws, so the parent treats that event as unhandled.
        boolean ret = false;
        try {
            ret = super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            AoLog.error("AosFixedHorizontalRecyclerView", "dispatchTouchEvent error ", e);
        }
        return ret;
    }
}

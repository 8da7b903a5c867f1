/*
 * Base for a single list entry. Subclasses supply the view binding and an item type, while the
 * base tracks whether the row is detached and offers type and data comparisons between delegates.
 */
package com.bytedance.sdk.djx.core.business.view.rv2.base;

import android.view.View;

import java.util.List;

/**
 *
 * item代理
 *
 * @param <T> 数据类
 */
public abstract class ItemDelegate<T> {

    protected T data;

    protected boolean detached;

    public void onViewCreated(View view) {
        // do nothing
    }

    /**
     * By default the payload is ignored and the row is fully rebound. The delegate is marked
     * attached again before binding.
     */
    public void bind(CommonViewHolder holder, List<Object> partialPayload) {
        this.detached = false;
        onBindItem(holder);
    }

    public abstract void onBindItem(CommonViewHolder holder);

    public void onBindPosition(CommonViewHolder holder, int position) {
        // do nothing
    }

    public void onDetach(CommonViewHolder holder) {
        this.detached = true;
    }

    public boolean isSameType(ItemDelegate<T> other) {
        return getClass() == other.getClass() &&
                getItemType() == other.getItemType();
    }

    /**
     * Data is compared by reference, so two delegates holding equal but distinct objects count as
     * different.
     */
    public boolean isSameData(ItemDelegate<T> other) {
        return getClass() == other.getClass() &&
                data == other.data;
    }

    public abstract int getItemType();

    public boolean isPartialBindable(CommonViewHolder holder, int position) {
        return false;
    }

}

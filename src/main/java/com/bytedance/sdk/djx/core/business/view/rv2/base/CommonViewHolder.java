/*
 * Holds a RecyclerView row and routes bind and detach events to the ItemDelegate last bound to it,
 * so the delegate can track whether its row is still attached.
 */
package com.bytedance.sdk.djx.core.business.view.rv2.base;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private ItemDelegate item;

    private final SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * A null item keeps the previously stored delegate. A non-empty payload goes through the
     * delegate's bind, which clears its detached flag. Otherwise onBindItem is called directly.
     */
    public void bind(ItemDelegate item, int position, List<Object> partialPayload) {
        if (item == null) {
            return;
        }

        this.item = item;

        if (partialPayload != null && !partialPayload.isEmpty()) {
            item.bind(this, partialPayload);
        } else {
            item.onBindItem(this);
        }
    }

    public void detach() {
        if (item == null) {
            return;
        }

        item.onDetach(this);
    }
}

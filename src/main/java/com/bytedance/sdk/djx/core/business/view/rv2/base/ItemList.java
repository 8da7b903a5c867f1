/*
 * Wraps a list of item delegates and exposes lookup by position and the count. getItems returns
 * the held list itself, not a copy.
 */
package com.bytedance.sdk.djx.core.business.view.rv2.base;

import androidx.annotation.NonNull;

import java.util.List;

public class ItemList {

    @NonNull
    private List<ItemDelegate> items;

    public ItemDelegate getItem(int position) {
        return items.get(position);
    }

    public int getItemCount() {
        return items.size();
    }

    public List<? extends ItemDelegate> getItems() {
        return items;
    }

}

/*
 * Feeds DiffUtil the comparison between the adapter's current delegates, read from its
 * typeManager, and the delegates of a new ItemListSnapshot. Old positions index typeManager, and
 * new positions index the snapshot list. Item identity is decided by isSameType and content
 * equality by isSameData. DiffUtil only asks about content for pairs it has already found to be
 * the same item.
 */
package com.bytedance.sdk.djx.core.business.view.rv2.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.core.business.view.rv2.base.ItemDelegate;

public class BaseAdapter$3 extends DiffUtil.Callback {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * The old side of the diff is read live from typeManager on every call rather than copied.
     */
    final BaseAdapter adapter;
    final BaseAdapter.ItemListSnapshot newSnapshot;

    BaseAdapter$3(BaseAdapter adapter, BaseAdapter.ItemListSnapshot newSnapshot) {
        this.adapter = adapter;
        this.newSnapshot = newSnapshot;
    }

    @Override
    public int getOldListSize() {
        // A supported PatchProxy result replaces the computed value; the other methods here use
        // the same guard.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2494);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            return this.adapter.typeManager.getItemCount();
        }
    }

    @Override
    public int getNewListSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2492);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            return this.newSnapshot.items.size();
        }
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, this, quickRedirect, false, 2493);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            ItemDelegate oldItem = this.adapter.typeManager.getItem(oldItemPosition);
            ItemDelegate newItem = this.newSnapshot.items.get(newItemPosition);
            // A null delegate on either side counts as a different item, so DiffUtil reports a
            // removal and an insertion instead of a move or a change.
            if (oldItem != null && newItem != null) {
                boolean same = false;
                if (oldItem.isSameType(newItem)) {
                    same = true;
                }

                return same;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, this, quickRedirect, false, 2495);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            ItemDelegate oldItem = this.adapter.typeManager.getItem(oldItemPosition);
            ItemDelegate newItem = this.newSnapshot.items.get(newItemPosition);
            // A false result, whether from a null or from isSameData, makes DiffUtil report a
            // change for this matched pair.
            if (oldItem != null && newItem != null) {
                boolean same = false;
                if (oldItem.isSameData(newItem)) {
                    same = true;
                }

                return same;
            } else {
                return false;
            }
        }
    }
}

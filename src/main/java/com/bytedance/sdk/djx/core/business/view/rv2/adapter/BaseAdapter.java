/*
 * Adapts a list of item delegates to a RecyclerView. View types are the delegates' item types,
 * used directly as layout resource ids for inflation. Binding goes through CommonViewHolder and
 * the ItemDelegate at each position, looked up in typeManager. Click and long-click listeners are
 * reinstalled on every bind and read the holder's current position when they fire. That position
 * is checked against items before the external listener and the overridable hooks run.
 * getItemCount and getItem read items, while view types and binding read typeManager.
 */
package com.bytedance.sdk.djx.core.business.view.rv2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.djx.core.business.view.rv2.base.ItemDelegate;
import com.bytedance.sdk.djx.core.business.view.rv2.base.ItemList;
import com.bytedance.sdk.djx.core.view.click.DebouncedClickListener;

import java.util.Collections;
import java.util.List;

public class BaseAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Starts as an immutable empty list; getItemCount, getItem and the click bounds checks all
     * read it.
     */
    @NonNull
    private List<Object> items = Collections.emptyList();

    /**
     * Package-private so the diff callback in this package can read the current delegates as the
     * old list.
     */
    ItemList typeManager;

    public interface ItemClickListener {
        void onItemClick(View view, Object item, CommonViewHolder viewHolder, int position);
        boolean onItemLongClick(View view, Object item, CommonViewHolder viewHolder, int position);
    }

    private ItemClickListener itemListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindViewHolderWithPayloads((CommonViewHolder) holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleViewHolder((CommonViewHolder) holder);
    }

    @NonNull
    public CommonViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, quickRedirect, false, 2497);
        if (result.isSupported) {
            return (CommonViewHolder) result.result;
        }
        // viewType is inflated as a layout id, so each delegate's getItemType must return a layout
        // resource, since getItemViewType passes it straight through.
        final View item = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Only the first delegate with a matching type gets onViewCreated. If none match, the view
        // is still wrapped unchanged.
        for (ItemDelegate delegate : typeManager.getItems()) {
            if (delegate.getItemType() == viewType) {
                delegate.onViewCreated(item);
                break;
            }
        }
        return new CommonViewHolder(item);
    }

    public void bindViewHolder(@NonNull CommonViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, quickRedirect, false, 2498).isSupported) {
            return;
        }
        // Passes an empty payload list, the same value RecyclerView uses for a full bind.
        bindViewHolderWithPayloads(holder, position, Collections.emptyList());
    }

    /**
     * 所有的bind方法最终都会走这里
     * */
    public void bindViewHolderWithPayloads(@NonNull CommonViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), payloads}, this, quickRedirect, false, 2506).isSupported) {
            return;
        }

        ItemDelegate delegate = typeManager.getItem(position);
        // A position with no delegate is left unbound, and the holder keeps the listeners from its
        // previous bind.
        if (delegate == null) {
            return;
        }
        setItemListeners(holder, delegate, position);
        holder.bind(delegate, position, payloads);
    }

    public void setItemListeners(CommonViewHolder holder, ItemDelegate<?> delegate, int position) {
        if (PatchProxy.proxy(new Object[]{holder, delegate, new Integer(position)}, this, quickRedirect, false, 2496).isSupported) {
            return;
        }
        if (holder == null) {
            return;
        }
        // New listeners replace the previous ones on each bind so that they capture this
        // position's delegate.
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(final View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 2490).isSupported) {
                    return;
                }
                // Read at click time because the holder may have moved since binding. It is -1
                // (NO_POSITION) when the holder has no adapter position, which the check below
                // rejects.
                int pos = holder.getAdapterPosition();
                if (pos >= items.size() || pos < 0) {
                    return;
                }

                Object item = items.get(pos);
                // The external listener runs first, then the subclass hook, then the delegate's
                // onBindPosition.
                if (itemListener != null) {
                    itemListener.onItemClick(v, item, holder, pos);
                }
                onItemClicked(v, item, holder, pos);
                delegate.onBindPosition(holder, pos);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 2491);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                int pos = holder.getAdapterPosition();
                if (pos >= items.size() || pos < 0) {
                    return false;
                }

                Object item = items.get(pos);
                boolean isNotConsume = true;
                if (itemListener != null) {
                    isNotConsume = !itemListener.onItemLongClick(v, item, holder, pos);
                }
                isNotConsume = isNotConsume && !onItemLongClick(v, item, holder, pos);
                // The long click is consumed if the listener or the subclass hook returned true.
                // Otherwise isPartialBindable decides: for example, if both return false, the
                // result is whatever isPartialBindable returns.
                return !isNotConsume || delegate.isPartialBindable(holder, pos);
            }
        });
    }

    /**
     * Empty hook for subclasses; it runs after the external listener on each click.
     */
    public void onItemClicked(View v, Object item, CommonViewHolder holder, int pos) {

    }

    /**
     * Subclass hook; returning true consumes the long click. It is not called when the external
     * listener already consumed it, because && short-circuits.
     */
    public boolean onItemLongClick(View v, Object item, CommonViewHolder holder, int pos) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, quickRedirect, false, 2507);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The view type comes from typeManager, not from items.
        return typeManager.getItem(position).getItemType();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 2511);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return items.size();
    }

    /**
     * Holds the new delegate list that BaseAdapter$3 compares against typeManager.
     */
    static class ItemListSnapshot {
        @NonNull
        List<? extends ItemDelegate> items;
    }

    public void recycleViewHolder(@NonNull CommonViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, quickRedirect, false, 2510).isSupported) {
            return;
        }
        super.onViewRecycled(holder);
        holder.detach();
    }

    public Object getItem(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, quickRedirect, false, 2503);
        if (result.isSupported) {
            return result.result;
        }
        // Out-of-range indexes, such as -1 or items.size(), give null instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}

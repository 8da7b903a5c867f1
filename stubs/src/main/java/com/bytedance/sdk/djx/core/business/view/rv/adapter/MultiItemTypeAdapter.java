// Stand-in for the drama SDK's (com.bytedance.sdk.djx) list adapter of several item kinds: each item is shown
// by the first delegate (getItemDelegates, asked once when built) that takes it; its view type is that delegate's index.
package com.bytedance.sdk.djx.core.business.view.rv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.djx.core.business.view.rv.base.ViewItemDelegate;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiItemTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private final List<Object> data = new ArrayList<>();
    private final List<ViewItemDelegate> delegates;

    /** The delegates are asked for here, once. */
    public MultiItemTypeAdapter(Context context) {
        this.context = context;
        this.delegates = getItemDelegates();
    }

    public abstract List<ViewItemDelegate> getItemDelegates();

    public void setData(List<Object> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(data.get(position), position)) {
                return i;
            }
        }
        throw new IllegalStateException("no delegate for item at " + position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object layout = delegates.get(viewType).getLayout();
        View view = layout instanceof View ? (View) layout
                : LayoutInflater.from(context).inflate((Integer) layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).onBindViewHolder(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

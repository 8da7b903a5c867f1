// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.business.budrama.history) history list adapter: one row
// per watch-history entry (cover, title, the episode reached of the total); a row's item view carries its entry as
// its tag (read by the exposure tracker).
package com.bytedance.sdk.djx.core.business.budrama.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.model.HistoryItem;
import com.bytedance.sdk.djx.net.img.Picasso;
import com.bytedance.sdk.djx.params.DJXWidgetDramaHistoryParam;
import com.evsaria.android.sp_module.shortplay.R;

public class DramaHistoryAdapter extends BaseHomePageAdapter<HistoryItem> {
    private RecyclerView recyclerView;

    public DramaHistoryAdapter(DJXDramaHistoryViewModel viewModel, DJXWidgetDramaHistoryParam param,
                               RecyclerView recyclerView) {
        super(viewModel, param == null ? DJXWidgetDramaHistoryParam.PageType.USER_DRAMA_HISTORY_PAGE : param.pageType);
        this.recyclerView = recyclerView;
    }

    static final class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView episode;

        ItemHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.djx_history_cover);
            title = itemView.findViewById(R.id.djx_history_title);
            episode = itemView.findViewById(R.id.djx_history_episode);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.djx_item_drama_history, parent, false));
    }

    @Override
    public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        HistoryItem item = getItem(position);
        viewHolder.itemView.setTag(item);
        if (item == null || !(viewHolder instanceof ItemHolder)) {
            return;
        }
        ItemHolder holder = (ItemHolder) viewHolder;
        holder.title.setText(item.drama == null ? "" : item.drama.j);
        int total = item.drama == null ? 0 : item.drama.n;
        holder.episode.setText(holder.itemView.getContext().getString(R.string.djx_history_episode, item.episodeIndex, total));
        Picasso.a(holder.itemView.getContext()).a(item.drama == null ? null : item.drama.k)
                .a(R.drawable.djx_drama_default_cover).c().a("drama_history").a(holder.cover);
    }

    /** Drops the entries and the list. */
    public void release() {
        dataList.clear();
        recyclerView = null;
    }
}

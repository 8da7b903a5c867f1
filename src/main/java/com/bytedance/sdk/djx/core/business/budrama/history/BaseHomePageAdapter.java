/*
 * Abstract RecyclerView adapter that shows its data list as content rows followed by one footer
 * row, or a single placeholder row when the list is empty. getItemCount and getItemViewType share
 * one mapping: type 0 is the placeholder, type 1 covers content rows created and bound by subclass
 * methods, and type 2 is the footer, whose layout and binding subclasses may override. appendData
 * grows the list and picks the matching change notification. getItem maps positions back to data
 * and returns null for the placeholder and the footer. Most methods first consult PatchProxy and
 * return its result when it reports the call as supported.
 */
package com.bytedance.sdk.djx.core.business.budrama.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.djx.params.DJXWidgetDramaHistoryParam;
import com.evsaria.android.sp_module.shortplay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView公共基类
 **/
@SuppressWarnings("all")
public abstract class BaseHomePageAdapter<DataType> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Selects what the empty placeholder shows; bindEmptyHolder configures only the user drama
     * history type.
     */
    private final DJXWidgetDramaHistoryParam.PageType pageType;
    /**
     * Controls whether the placeholder's watch button is visible.
     */
    private boolean showWatchButton = false;

    /**
     * Holds only content items; adapter positions 0 to size-1 map directly to these indexes, and
     * the footer sits at position size.
     */
    protected final ArrayList<DataType> dataList = new ArrayList<>();
    protected final DJXDramaHistoryViewModel viewModel;

    /**
     * Callback run when the placeholder's watch button is tapped; it may stay null.
     */
    private View.OnClickListener emptyClickListener = null;

    public BaseHomePageAdapter(DJXDramaHistoryViewModel viewModel, DJXWidgetDramaHistoryParam.PageType pageType) {
        this.viewModel = viewModel;
        this.pageType = pageType;
    }

    /**
     * The extra row is either the placeholder (empty list, count 1) or the footer (count size +
     * 1); for example, 3 items give 4 rows.
     */
    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 1626);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        if (dataList.isEmpty()) {
            return 1;
        } else {
            return dataList.size() + 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(itemType)}, this, quickRedirect, false, 1625);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }

        RecyclerView.ViewHolder viewHolder;

        // These types match getItemViewType; creation throws for any other type, so a subclass
        // must not report one.
        switch (itemType) {
            case 0:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.djx_item_empty_content, parent, false);
                viewHolder = new EmptyItemHolder(emptyView);
                break;

            case 1:
                viewHolder = onCreateItemViewHolder(parent, itemType);
                break;

            case 2:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(getFooterLayoutId(), parent, false);
                viewHolder = new FooterItemHolder(footerView);
                break;

            default:
                throw new IllegalArgumentException("BaseHomePageAdapter invalid itemType = " + itemType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, quickRedirect, false, 1620).isSupported) {
            return;
        }

        // The type is recomputed from the position rather than read from the holder, so the casts
        // below rely on the holder having been created for that same type.
        int itemType = getItemViewType(position);

        switch (itemType) {
            case 0:
                bindEmptyHolder((EmptyItemHolder) viewHolder);
                break;

            case 1:
                // The position is passed unchanged; it equals the data index because content rows
                // start at 0.
                onBindItemViewHolder(viewHolder, position);
                break;

            case 2:
                bindFooterHolder((FooterItemHolder) viewHolder);
                break;
        }
    }

    /**
     * With 3 items, positions 0 to 2 are type 1 and position 3 (getItemCount() - 1) is type 2;
     * with an empty list every position is type 0.
     */
    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, quickRedirect, false, 1623);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        if (dataList.isEmpty()) {
            return 0;
        }

        if (position == getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position);

    /**
     * The default footer binding does nothing; subclasses override it to fill the text and arrow.
     */
    public void bindFooterHolder(FooterItemHolder footerItemHolder) {

    }

    /**
     * Subclasses may supply another footer layout; FooterItemHolder looks up djx_footer_text and
     * djx_arrow in it.
     */
    public int getFooterLayoutId() {
        return R.layout.djx_layout_default_footer;
    }

    public void appendData(List<DataType> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, quickRedirect, false, 1621).isSupported) {
            return;
        }

        // Emptiness is captured before adding, because it decides which notification fits the
        // change.
        boolean isDataEmpty = isDataEmpty();

        if (data != null && !data.isEmpty()) {
            int startIndex = dataList.size();
            dataList.addAll(data);

            // Going from empty to non-empty replaces the single placeholder row with content plus
            // a footer, so a full refresh is used instead of a range insert.
            if (isDataEmpty) {
                notifyDataSetChanged();
            } else {
                // With 3 items, appending 2 inserts positions 3 and 4 and pushes the footer to
                // position 5.
                notifyItemRangeInserted(startIndex, data.size());
            }
        }
        // Rebinds the last row (the footer, or the placeholder if still empty) even when nothing
        // was appended, so that row can reflect the new state.
        notifyItemChanged(getItemCount() -1);
    }

    /**
     * Returns null for the placeholder, for the footer position, and for any index the list cannot
     * supply, since that exception is swallowed.
     */
    public DataType getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, quickRedirect, false, 1619);
        if (proxyResult.isSupported) {
            return (DataType) proxyResult.result;
        }

        if (dataList.isEmpty()) {
            return null;
        }

        if (position == getItemCount() - 1) {
            return null;
        }

        try {
            return dataList.get(position);
        } catch (Throwable e) {
            return null;
        }
    }

    public boolean isDataEmpty() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 1627);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        return dataList.isEmpty();
    }

    public void setEmptyClickListener(View.OnClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public void bindEmptyHolder(EmptyItemHolder emptyItemHolder) {
        if (PatchProxy.proxy(new Object[]{emptyItemHolder}, this, quickRedirect, false, 1628).isSupported) {
            return;
        }

        // Page types other than USER_DRAMA_HISTORY_PAGE leave the placeholder as inflated.
        switch (pageType) {
            case USER_DRAMA_HISTORY_PAGE:
                emptyItemHolder.icon.setImageResource(R.drawable.djx_icon_empty_drama_history);
                emptyItemHolder.hint1.setText(R.string.djx_empty_drama_history_hint1);
                emptyItemHolder.hint2.setText(R.string.djx_empty_drama_history_hint2);
                emptyItemHolder.watchVideoButton.setVisibility(showWatchButton ? View.VISIBLE : View.GONE);
                // The listener reads emptyClickListener at tap time, so a listener set after
                // binding still takes effect; a null one makes the tap do nothing.
                emptyItemHolder.watchVideoButton.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 1618).isSupported) {
                            return;
                        }

                        if (emptyClickListener != null) {
                            emptyClickListener.onClick(v);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Holds the placeholder's icon, two hint texts and watch button, looked up once per inflated
     * view.
     */
    public static class EmptyItemHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView hint1;
        public final TextView hint2;
        public final LinearLayout watchVideoButton;

        public EmptyItemHolder(View rootView) {
            super(rootView);
            icon = rootView.findViewById(R.id.djx_empty_content_icon);
            hint1 = rootView.findViewById(R.id.djx_empty_content_hint1);
            hint2 = rootView.findViewById(R.id.djx_empty_content_hint2);
            watchVideoButton = rootView.findViewById(R.id.djx_watch_video);
        }
    }

    /**
     * Holds the footer's text and arrow views; findViewById leaves them null if a custom footer
     * layout lacks those ids.
     */
    public static class FooterItemHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView arrow;

        public FooterItemHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.djx_footer_text);
            arrow = itemView.findViewById(R.id.djx_arrow);
        }
    }
}

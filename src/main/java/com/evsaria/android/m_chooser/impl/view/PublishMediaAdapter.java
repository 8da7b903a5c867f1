/*
 * Feeds a grid of media items to a RecyclerView, with one PublishMediaViewHolder per item and a
 * single view type. The adapter keeps its own copy of the item list, while the chosen items and
 * their order are held in MediaManager's selected list; each bind looks its item up there and
 * hands the index to the holder. Holders report taps and selection changes back through this
 * adapter, which applies size and selection rules, shows toasts and passes accepted changes to
 * PublishChooserMediaFragment.handleMediaSelect. The cell width and texture size limit are fixed
 * in the constructor and given to every holder when it is created.
 */
package com.evsaria.android.m_chooser.impl.view;

import android.opengl.GLES10;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.socialbase.mediamanager.MediaManager;
import com.ss.android.socialbase.mediamanager.MediaModel;
import com.evsaria.android.m_chooser.R;
import com.evsaria.android.m_chooser.impl.MediaSelectionChecker;
import com.evsaria.android.m_chooser.impl.util.ToastUtils;
import com.evsaria.android.utils.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p/>
 * The recycler adapter
 */
public class PublishMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PublishMediaViewHolder.OnMediaClickListener, PublishMediaViewHolder.OnMediaSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final List<MediaModel> mediaList = new ArrayList<>();

    private final PublishChooserMediaFragment chooserFragment;

    /**
     * The limits of 3000 ms and 300000 ms, like the other holder settings, are passed only when a
     * holder is created, so later changes do not reach holders that already exist.
     */
    private long minVideoDuration = 3 * 1000;//ms
    private long maxVideoDuration = 5 * 60 * 1000;//ms
    private int itemWidth = 0;

    private int maxSelectCount;
    private int columnCount;

    /**
     * The constructor replaces this with the device's GL limit, never below 2048.
     */
    private int maxTextureSize = 2048;
    private boolean mediaSelectable = false;
    private boolean showCamera = false;
    private boolean showSelectionState = false;
    private boolean needMultiMode = false;
    private boolean showPublishPanel = false;

    private final int sourceType;

    /**
     * A columnSpacing of -1 selects the spacing dimension resource; any other value is taken as dp
     * and converted to pixels. columnCount must be positive because it divides the width.
     */
    public PublishMediaAdapter(PublishChooserMediaFragment chooserFragment, int sourceType, int maxSelectCount, int columnCount,int columnSpacing, int contentMarginHoriz, boolean needMultiMode) {
        this.needMultiMode = needMultiMode;
        this.chooserFragment = chooserFragment;
        this.sourceType = sourceType;
        this.maxSelectCount = maxSelectCount;
        this.columnCount = columnCount;
        this.showSelectionState = true;
        int sep = chooserFragment.getResources().getDimensionPixelOffset(R.dimen.media_chooser_grid_column_spacing);
        if (columnSpacing != -1) {
            sep = (int) UIUtils.dip2Px(chooserFragment.getContext(), columnSpacing);
        }
        int screenMinSize = Math.min(DeviceInfoUtil.INSTANCE.getRealScreenWidth(chooserFragment.getContext()), DeviceInfoUtil.INSTANCE.getRealScreenHeight(chooserFragment.getContext()));
        // The width is split from the shorter screen side, so it does not depend on orientation.
        // Example: shorter side 1080 px, 4 columns, spacing 8 px, margin 12 px gives (1080 - 3*8 -
        // 24) / 4 = 1032 / 4 = 258 px, and integer division drops any remainder.
        this.itemWidth = (screenMinSize - (this.columnCount - 1) * sep - 2 * contentMarginHoriz) / this.columnCount;

        // glGetIntegerv writes into the one-element array; if it writes nothing, the array still
        // holds 0 and Math.max yields 2048.
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        this.maxTextureSize = Math.max(maxSize[0], 2048);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void replaceMediaList(Collection<? extends MediaModel> mediaList) {
        if (PatchProxy.proxy(new Object[]{mediaList}, this, changeQuickRedirect, false, 14140).isSupported) {
            return;
        }
        // The items are copied into the adapter's own list, so later changes to the caller's
        // collection are not seen until the next call; a null collection makes addAll throw.
        this.mediaList.clear();
        this.mediaList.addAll(mediaList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14141);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return mediaList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14138);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // Inflating with a null parent ignores the root view's layout params from XML. The holder
        // gets this adapter as both its click listener and its select listener.
        View view = LayoutInflater.from(chooserFragment.getContext()).inflate(R.layout.chooser_publish_item_media, null, false);
        PublishMediaViewHolder viewHolder = new PublishMediaViewHolder(view,
                needMultiMode,
                itemWidth,
                maxSelectCount,
                minVideoDuration,
                maxVideoDuration,
                maxTextureSize,
                showCamera,
                showPublishPanel,
                this,
                this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14134).isSupported) {
            return;
        }
        int viewType = getItemViewType(position);
        // getItemViewType always returns this layout id, so the check only filters out holders of
        // another class.
        if (viewType == R.layout.chooser_publish_item_media && holder instanceof PublishMediaViewHolder) {
            MediaModel m = mediaList.get(position);
            // indexOf gives the item's 0-based place in the selection order, or -1 when it is not
            // selected.
            int idx = MediaManager.instance().getSelectedMedia().indexOf(m);
            ((PublishMediaViewHolder) holder).bind(showPublishPanel, sourceType, showSelectionState, m, idx);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), payloads}, this, changeQuickRedirect, false, 14139).isSupported) {
            return;
        }
        // An empty payload list means a full rebind. Otherwise only the first payload is used, and
        // only when it is a MediaModel, in which case bindSelection refreshes just the selection
        // state; other payloads leave the holder as it is.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int viewType = getItemViewType(position);
            if (viewType == R.layout.chooser_publish_item_media && holder instanceof PublishMediaViewHolder) {
                Object payload = payloads.get(0);
                if (payload instanceof MediaModel) {
                    MediaModel m = (MediaModel) payload;
                    int idx = MediaManager.instance().getSelectedMedia().indexOf(m);
                    ((PublishMediaViewHolder) holder).bindSelection(sourceType, m, idx);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.chooser_publish_item_media;
    }

    @Override
    public void onMediaClick(MediaModel m) {
        if(PatchProxy.proxy(new Object[]{m}, this, changeQuickRedirect, false, 14135).isSupported){
            return;
        }
        // Items of type 0 or 2 are rejected with a toast when either side is under 20 px, before
        // any selection check runs.
        if ((m.getType() == 0 || m.getType() == 2)) {
            //不能小于20*20
            if (m.getWidth() < 20 || m.getHeight() < 20) {
                ToastUtils.showToast(chooserFragment.getContext(), R.string.chooser_image_resolution_too_small);
                return;
            }
        }
        // The result of MediaSelectionChecker.canSelect for the current maxSelectCount is stored
        // in mediaSelectable, and nothing else follows the check.
        boolean ret = MediaSelectionChecker.canSelect(chooserFragment.getContext(), m, this.maxSelectCount);
        if (ret != this.mediaSelectable) {
            this.mediaSelectable = ret;
        }
    }

    @Override
    public void onMediaSelectChanged(MediaModel m, boolean checked) {
        if (PatchProxy.proxy(new Object[]{m, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14136).isSupported) {
            return;
        }
        // The item with id -1 can only be chosen while nothing is selected; otherwise a toast is
        // shown and the fragment is not told.
        if (m.getId() == -1 && MediaManager.instance().getSelectedCount() > 0) {
            ToastUtils.showToast(chooserFragment.getContext(), R.string.chooser_camera_disable);
        } else {
            chooserFragment.handleMediaSelect(m, checked);
        }
    }

    public void addSelectedMedia(MediaModel selectedItem) {
        if (PatchProxy.proxy(new Object[]{selectedItem}, this, changeQuickRedirect, false, 14137).isSupported) {
            return;
        }
        // The selected list is cast to ArrayList, so a ClassCastException follows if MediaManager
        // returns another List type. A duplicate is skipped, and no count limit is checked here.
        ArrayList<MediaModel> selectedMediaList = (ArrayList<MediaModel>) MediaManager.instance().getSelectedMedia();
        if (!selectedMediaList.contains(selectedItem)) {
            selectedMediaList.add(selectedItem);
        }
        // Every item is rebound without a payload, so the full bind reads each item's current
        // selection index; the added item's position is not looked up.
        notifyItemRangeChanged(0, mediaList.size());
    }
}

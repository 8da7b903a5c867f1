/*
 * Builds the chooser grid for one media kind and routes selection and confirmation. newInstance
 * packs the params into arguments and keeps the two callbacks in fields. onCreateView derives the
 * media type and the limit from those arguments, loads MediaManager's list and hands it to
 * PublishMediaAdapter. handleMediaSelect checks the limit before adding. confirm copies
 * MediaManager's selection, wraps it and passes the same list to both callbacks before finishing
 * the activity. Selection state lives in the MediaManager singleton, not in this fragment.
 */
package com.evsaria.android.m_chooser.impl.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ies.uikit.base.AbsFragment;
import com.evsaria.android.i_chooser.ChooserResultListener;
import com.evsaria.android.i_chooser.IChooserModel;
import com.evsaria.android.i_chooser.IChooserService;
import com.evsaria.android.i_chooser.PublishChooserParams;
import com.evsaria.android.m_chooser.ChooserService;
import com.evsaria.android.m_chooser.MediaChooserUtils;
import com.evsaria.android.m_chooser.R;
import com.evsaria.android.m_chooser.impl.MediaSelectionChecker;
import com.evsaria.android.m_chooser.impl.image.ChooserModelImpl;
import com.ss.android.socialbase.mediamanager.MediaManager;
import com.ss.android.socialbase.mediamanager.MediaModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The chooser page: the device's media of the requested kind in PublishMediaAdapter's grid, newest first. Arguments
 * (PublishChooserActivity's launch extras): media_chooser_type, media_max_select_count, need_multi_mode, source_type.
 * A tick adds the medium to MediaManager's selection, an untick takes it out; the confirm button hands the selection
 * to ChooserService's stored callback and to the publish callback, then the hosting activity closes.
 */
public class PublishChooserMediaFragment extends AbsFragment {
    private static final int COLUMNS = 4;

    private ChooserResultListener chooserWithPublishCallback;
    private IChooserService.PublishTypeChangeCallback publishTypeChangeCallback;
    private PublishMediaAdapter adapter;
    /**
     * Replaced in onCreateView by the argument, floored at 1.
     */
    private int maxSelectCount = 1;

    public static PublishChooserMediaFragment newInstance(Activity activity, PublishChooserParams params) {
        PublishChooserMediaFragment fragment = new PublishChooserMediaFragment();
        Bundle args = new Bundle();
        args.putString("enter_from", params.getEnterFrom());
        args.putString("source", params.getSource());
        args.putInt("media_chooser_type", MediaChooserUtils.toChooserFlag(params.getChooserType()));
        args.putInt("select_mode", params.getChooserMode());
        args.putInt("media_max_select_count", params.getMaxSelectCount());
        args.putBoolean("need_multi_mode", params.isNeedMultiMode());
        fragment.setArguments(args);
        // The callbacks go into fields, not the Bundle, so a fragment rebuilt by the system from
        // its arguments alone has them null, and confirm then skips the publish callback.
        fragment.setChooserWithPublishCallback(params.getChooserWithPublishCallback());
        fragment.setPublishTypeChangeCallback(params.getPublishTypeChangeCallback());
        return fragment;
    }

    public void setChooserWithPublishCallback(ChooserResultListener callback) {
        this.chooserWithPublishCallback = callback;
    }

    public void setPublishTypeChangeCallback(IChooserService.PublishTypeChangeCallback callback) {
        this.publishTypeChangeCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // A count of 0 or less still allows one pick: max(1, 0) is 1.
        maxSelectCount = Math.max(1, args.getInt("media_max_select_count", 1));
        int chooserType = args.getInt("media_chooser_type", 1);
        // The image flag is tested first, so a flag that reads as both image and video loads
        // images only; a flag that is neither loads all media types.
        int mediaType = MediaChooserUtils.isImageTypeFlag(chooserType) ? MediaManager.TYPE_IMAGE
                : MediaChooserUtils.isVideoTypeFlag(chooserType) ? MediaManager.TYPE_VIDEO
                : MediaManager.getAllMediaType();
        // The callback hears the resolved type before any data is loaded.
        if (publishTypeChangeCallback != null) {
            publishTypeChangeCallback.onTypeChanged(mediaType);
        }
        ChooserService.checkMediaMangaerInit();
        MediaManager manager = MediaManager.instance();
        // Only when this argument is set is the earlier selection dropped; newInstance does not
        // set it, so by default MediaManager's previous selection carries into this grid.
        if (args.getBoolean("clear_slections", false)) {
            manager.clearSelected();
        }
        manager.loadMediaData(mediaType, -1, -1, false);

        View root = inflater.inflate(R.layout.chooser_fragment_media, container, false);
        root.findViewById(R.id.chooser_confirm).setOnClickListener(v -> confirm());
        RecyclerView recyclerView = root.findViewById(R.id.chooser_media_grid);
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), COLUMNS));
        // source_type defaults to 0 and need_multi_mode to false when absent; COLUMNS is the same
        // value the grid layout uses.
        adapter = new PublishMediaAdapter(this, args.getInt("source_type", 0), maxSelectCount, COLUMNS, -1, 0,
                args.getBoolean("need_multi_mode", false));
        recyclerView.setAdapter(adapter);
        adapter.replaceMediaList(manager.getMediaList(mediaType, false));
        return root;
    }

    /** Puts the medium in or out of the selection and redraws the marks. */
    public void handleMediaSelect(MediaModel m, boolean checked) {
        if (checked) {
            // When the selection is full, canSelect shows the limit toast and this returns with
            // the grid unchanged.
            if (!MediaSelectionChecker.canSelect(getContext(), m, maxSelectCount)) {
                return;
            }
            adapter.addSelectedMedia(m);
        } else {
            MediaManager.instance().setSelected(m, false);
            // All cells are redrawn, not just this one, because each mark shows a place in the
            // selection. Removing the first of three selected media renumbers the other two from 2
            // and 3 to 1 and 2.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    /** Hands the selected media, in the order picked, to the callbacks and closes the chooser. */
    public void confirm() {
        // The selection is copied first, so the callbacks get a list that later changes to
        // MediaManager's selection do not alter.
        List<IChooserModel> models = ChooserModelImpl.wrapper(new ArrayList<>(MediaManager.instance().getSelectedMedia()));
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // The stored service callback runs before the publish callback, and both receive the same
        // models list.
        if (ChooserService.sCallback != null) {
            ChooserService.sCallback.onChooseFinished(models, null, args.getString("enter_from"));
        }
        if (chooserWithPublishCallback != null) {
            IChooserService.SelectState state = new IChooserService.SelectState();
            state.tag = args.getString("source");
            // The index is always 0 and the extras map is always empty.
            state.index = 0;
            state.medias = models;
            state.extras = new HashMap<>();
            chooserWithPublishCallback.onChooserResult(state);
        }
        // getActivity is null once the fragment is detached; then nothing is finished.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}

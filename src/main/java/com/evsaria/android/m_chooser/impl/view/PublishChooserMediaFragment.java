package com.evsaria.android.m_chooser.impl.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.android.m_chooser.ChooserService;
import com.evsaria.android.m_chooser.MediaChooserUtils;
import com.ss.android.socialbase.mediamanager.MediaManager;
import com.ss.android.socialbase.mediamanager.MediaModel;

/**
 * The chooser's media grid (PublishMediaAdapter over the device's media): arguments as PublishChooserFragment's
 * (media_chooser_type, media_max_select_count); a tick adds the medium to the selection, an untick takes it out.
 */
public class PublishChooserMediaFragment extends Fragment {
    private static final int COLUMNS = 4;

    private PublishMediaAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int maxSelectCount = Math.max(1, args.getInt("media_max_select_count", 1));
        int chooserType = args.getInt("media_chooser_type", 1);
        int mediaType = MediaChooserUtils.isImageTypeFlag(chooserType) ? MediaManager.TYPE_IMAGE
                : MediaChooserUtils.isVideoTypeFlag(chooserType) ? MediaManager.TYPE_VIDEO
                : MediaManager.getAllMediaType();
        ChooserService.checkMediaMangaerInit();
        MediaManager manager = MediaManager.instance();
        manager.loadMediaData(mediaType, -1, -1, false);

        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), COLUMNS));
        adapter = new PublishMediaAdapter(this, args.getInt("source_type", 0), maxSelectCount, COLUMNS, -1, 0,
                maxSelectCount > 1);
        recyclerView.setAdapter(adapter);
        adapter.replaceMediaList(manager.getMediaList(mediaType, false));
        return recyclerView;
    }

    public PublishMediaAdapter getAdapter() {
        return adapter;
    }

    /** Puts the medium in or out of the selection and redraws the marks. */
    public void handleMediaSelect(MediaModel m, boolean checked) {
        MediaManager manager = MediaManager.instance();
        if (checked) {
            if (!com.evsaria.android.m_chooser.impl.MediaSelectionChecker.canSelect(getContext(), m,
                    getArguments() != null ? Math.max(1, getArguments().getInt("media_max_select_count", 1)) : 1)) {
                return;
            }
            adapter.addSelectedMedia(m);
        } else {
            manager.setSelected(m, false);
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }
}

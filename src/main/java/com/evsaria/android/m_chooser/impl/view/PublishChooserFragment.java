package com.evsaria.android.m_chooser.impl.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bytedance.ies.uikit.base.AbsFragment;
import com.evsaria.android.i_chooser.ChooserResultListener;
import com.evsaria.android.i_chooser.IChooserModel;
import com.evsaria.android.i_chooser.IChooserService;
import com.evsaria.android.i_chooser.PublishChooserParams;
import com.evsaria.android.m_chooser.ChooserService;
import com.evsaria.android.m_chooser.MediaChooserUtils;
import com.evsaria.android.m_chooser.impl.image.ChooserModelImpl;
import com.ss.android.socialbase.mediamanager.MediaManager;
import com.ss.android.socialbase.mediamanager.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The chooser page: the device's media of the requested kind, newest first; the user ticks up to
 * media_max_select_count of them and confirms. The choice goes to ChooserService's stored callback
 * and to the publish callback, then the hosting activity closes.
 */
public class PublishChooserFragment extends AbsFragment {
    private ChooserResultListener chooserWithPublishCallback;
    private IChooserService.PublishTypeChangeCallback publishTypeChangeCallback;
    private final List<MediaModel> medias = new ArrayList<>();
    private ListView listView;
    private int maxSelectCount = 1;

    public static PublishChooserFragment newInstance(Activity activity, PublishChooserParams params) {
        PublishChooserFragment fragment = new PublishChooserFragment();
        Bundle args = new Bundle();
        args.putString("enter_from", params.getEnterFrom());
        args.putString("source", params.getSource());
        args.putInt("media_chooser_type", MediaChooserUtils.toChooserFlag(params.getChooserType()));
        args.putInt("select_mode", params.getChooserMode());
        args.putInt("media_max_select_count", params.getMaxSelectCount());
        args.putBoolean("need_multi_mode", params.isNeedMultiMode());
        fragment.setArguments(args);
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
        maxSelectCount = Math.max(1, args.getInt("media_max_select_count", 1));
        int chooserType = args.getInt("media_chooser_type", 1);
        int mediaType = MediaChooserUtils.isImageTypeFlag(chooserType) ? MediaManager.TYPE_IMAGE
                : MediaChooserUtils.isVideoTypeFlag(chooserType) ? MediaManager.TYPE_VIDEO
                : MediaManager.getAllMediaType();
        if (publishTypeChangeCallback != null) {
            publishTypeChangeCallback.onTypeChanged(mediaType);
        }
        ChooserService.checkMediaMangaerInit();
        MediaManager manager = MediaManager.instance();
        if (args.getBoolean("clear_slections", false)) {
            manager.clearSelected();
        }
        manager.loadMediaData(mediaType, -1, -1, false);
        medias.clear();
        medias.addAll(manager.getMediaList(mediaType, false));

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Button confirm = new Button(inflater.getContext());
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> confirm());
        root.addView(confirm);
        listView = new ListView(inflater.getContext());
        listView.setChoiceMode(maxSelectCount > 1 ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        List<String> names = new ArrayList<>();
        for (MediaModel m : medias) {
            names.add(m.getFilePath() != null ? new File(m.getFilePath()).getName() : String.valueOf(m.getId()));
        }
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(),
                maxSelectCount > 1 ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice,
                names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // a tick past the limit is taken back
            if (listView.getCheckedItemCount() > maxSelectCount) {
                listView.setItemChecked(position, false);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    public List<MediaModel> getMedias() {
        return medias;
    }

    public ListView getListView() {
        return listView;
    }

    /** Hands the ticked media to the callbacks and closes the chooser. */
    public void confirm() {
        List<MediaModel> chosen = new ArrayList<>();
        MediaManager manager = MediaManager.instance();
        for (int i = 0; i < medias.size(); i++) {
            boolean ticked = listView != null && listView.isItemChecked(i);
            manager.setSelected(medias.get(i), ticked);
            if (ticked) {
                chosen.add(medias.get(i));
            }
        }
        List<IChooserModel> models = ChooserModelImpl.wrapper(chosen);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        if (ChooserService.sCallback != null) {
            ChooserService.sCallback.onChooseFinished(models, null, args.getString("enter_from"));
        }
        if (chooserWithPublishCallback != null) {
            IChooserService.SelectState state = new IChooserService.SelectState();
            state.tag = args.getString("source");
            state.index = 0;
            state.medias = models;
            state.extras = new HashMap<>();
            chooserWithPublishCallback.onChooserResult(state);
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}

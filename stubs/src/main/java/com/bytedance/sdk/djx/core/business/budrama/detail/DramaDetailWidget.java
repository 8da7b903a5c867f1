// Stand-in for the drama SDK's (com.bytedance.sdk.djx) drama detail widget (n) and its fragment: asks the
// drama API for the drama (drama/detail), then shows the episode asked for; a free episode counts as
// played (the play listener gets drama_id, index and sub_type), a locked one (past the host's free
// episodes or the server's "lock_free") is handed to the host's unlock listener and stays locked. Its
// buttons hand on to the SDK's own pieces in the app: the episode picker (DJXDramaListDialog), the speed
// menu (SpeedMenuPopup with PlaybackSpeedController) and the share panel (ShareDialog). Episode playback
// itself (the video engine) is not part of the stand-in.
package com.bytedance.sdk.djx.core.business.budrama.detail;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.core.a.b_2;
import com.bytedance.sdk.djx.core.business.budrama.detail.e.PlaybackSpeedController;
import com.bytedance.sdk.djx.core.business.budrama.detail.widget.SpeedMenuPopup;
import com.bytedance.sdk.djx.core.business.budrama.detail.widget.SpeedOption;
import com.bytedance.sdk.djx.core.business.budrama.detail.widget.SpeedSelectListener;
import com.bytedance.sdk.djx.core.business.view.share.ShareDialog;
import com.bytedance.sdk.djx.f_2;
import com.bytedance.sdk.djx.model.j;
import com.bytedance.sdk.djx.n;
import com.bytedance.sdk.djx.net.callback.a;
import com.bytedance.sdk.djx.net.callback.c;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DramaDetailWidget implements n {
    private final DJXWidgetDramaDetailParams params;
    private final DetailFragment fragment = new DetailFragment();
    private final PlaybackSpeedController speedController = new PlaybackSpeedController();
    private f_2 closeCallback;
    private boolean released;
    private int index;
    /** The drama as the server gave it; null until it answered (or when it failed). */
    private j drama;
    private int serverFree = Integer.MAX_VALUE;
    private boolean loaded;
    private boolean resumed;

    public DramaDetailWidget(DJXWidgetDramaDetailParams params) {
        this.params = params;
        this.index = params.index;
        fragment.widget = this;
        com.bytedance.sdk.djx.g.a.a().a(this);
        com.bytedance.sdk.djx.core.a.c.c.a(b_2.l(), Collections.singletonMap("shortplay_id", String.valueOf(params.dramaId)),
                new c<a<JSONObject>>() {
                    @Override
                    public void a(a<JSONObject> data) {
                        drama = com.bytedance.sdk.djx.core.a.c.c.b(data.d());
                        serverFree = data.d().optInt("lock_free", Integer.MAX_VALUE);
                        onLoaded();
                    }

                    @Override
                    public void a(int code, String msg, a<JSONObject> data) {
                        onLoaded();
                    }
                });
    }

    @Override
    public Fragment a() {
        return fragment;
    }

    /** Nothing is pending in the widget, so back press always lets the page close. */
    @Override
    public void a(f_2 callback) {
        if (callback != null) {
            callback.a();
        }
    }

    @Override
    public void b(f_2 callback) {
        closeCallback = callback;
    }

    @Override
    public void b() {
        released = true;
        closeCallback = null;
        fragment.widget = null;
    }

    boolean isLocked() {
        return params.unlock != null && (params.unlock.isLocked(index) || index > serverFree);
    }

    private void onLoaded() {
        loaded = true;
        if (resumed) {
            onShown();
        }
    }

    /** Called when the episode is shown (once the drama's info is in). */
    void onShown() {
        fragment.updateText();
        if (released || !loaded || params.unlock == null) {
            return;
        }
        if (isLocked()) {
            if (params.unlock.unlockListener != null) {
                params.unlock.unlockListener.onLockedEpisode(params.dramaId, index);
            }
            return;
        }
        if (params.unlock.playListener != null) {
            Map<String, Object> map = new HashMap<>(params.extras);
            map.put("drama_id", params.dramaId);
            map.put("index", index);
            map.put("sub_type", params.unlock.subType);
            params.unlock.playListener.a(map);
        }
    }

    /** Opens the episode picker; a picked episode is shown (or handed to the unlock listener). */
    void openEpisodePicker(Activity activity) {
        if (drama == null) {
            return;
        }
        DJXDramaListDialog dialog = new DJXDramaListDialog(drama, activity);
        dialog.setCurrentEpisode(index);
        dialog.setListener(new DJXDramaListDialog.DramaListListener() {
            @Override
            public void onEpisodeSelected(int episodeNumber) {
                index = episodeNumber;
                onShown();
            }

            @Override
            public void onFavoriteChanged(boolean isCollected) {
            }
        });
        dialog.show();
    }

    void openSpeedMenu(View anchor) {
        new SpeedMenuPopup(anchor.getContext(), true, new SpeedSelectListener() {
            @Override
            public void onSpeedSelected(@NonNull SpeedOption speedOption) {
                speedController.setPanelVisible(speedOption, false);
            }

            @Override
            public void onDismiss() {
            }
        }).showAt(anchor, speedController.getPanel());
    }

    public static final class DetailFragment extends Fragment {
        DramaDetailWidget widget;
        private TextView text;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(inflater.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            root.setBackgroundColor(Color.BLACK);
            text = button(root, "", null);
            updateText();
            button(root, "选集", v -> widget.openEpisodePicker(requireActivity())).setTag("djx_episode_picker");
            button(root, "倍速", v -> widget.openSpeedMenu(v)).setTag("djx_speed");
            button(root, "分享", v -> ShareDialog.create(requireActivity()).show()).setTag("djx_share");
            return root;
        }

        private static TextView button(LinearLayout root, String label, View.OnClickListener click) {
            TextView view = new TextView(root.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setText(label);
            view.setPadding(24, 24, 24, 24);
            if (click != null) {
                view.setOnClickListener(click);
            }
            root.addView(view);
            return view;
        }

        void updateText() {
            if (widget != null && text != null) {
                text.setText(widget.params.dramaId + " · " + widget.index + (widget.isLocked() ? " (locked)" : ""));
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (widget != null) {
                widget.resumed = true;
                widget.onShown();
            }
        }
    }
}

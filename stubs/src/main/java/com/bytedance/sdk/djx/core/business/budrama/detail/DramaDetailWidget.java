// Stand-in for the drama SDK's (com.bytedance.sdk.djx) drama detail widget (n) and its fragment: shows
// the episode asked for; a free episode counts as played (the play listener gets drama_id, index
// and sub_type), a locked one is handed to the host's unlock listener and stays locked. Episode
// playback itself (the video engine) is not part of the stand-in.
package com.bytedance.sdk.djx.core.business.budrama.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.f_2;
import com.bytedance.sdk.djx.n;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

import java.util.HashMap;
import java.util.Map;

public final class DramaDetailWidget implements n {
    private final DJXWidgetDramaDetailParams params;
    private final DetailFragment fragment = new DetailFragment();
    private f_2 closeCallback;
    private boolean released;

    public DramaDetailWidget(DJXWidgetDramaDetailParams params) {
        this.params = params;
        fragment.widget = this;
        com.bytedance.sdk.djx.g.a.a().a(this);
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
        return params.unlock != null && params.unlock.isLocked(params.index);
    }

    /** Called when the episode is shown. */
    void onShown() {
        if (released || params.unlock == null) {
            return;
        }
        if (isLocked()) {
            if (params.unlock.unlockListener != null) {
                params.unlock.unlockListener.onLockedEpisode(params.dramaId, params.index);
            }
            return;
        }
        if (params.unlock.playListener != null) {
            Map<String, Object> map = new HashMap<>(params.extras);
            map.put("drama_id", params.dramaId);
            map.put("index", params.index);
            map.put("sub_type", params.unlock.subType);
            params.unlock.playListener.a(map);
        }
    }

    public static final class DetailFragment extends Fragment {
        DramaDetailWidget widget;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.BLACK);
            if (widget != null) {
                DJXWidgetDramaDetailParams p = widget.params;
                text.setText(p.dramaId + " · " + p.index + (widget.isLocked() ? " (locked)" : ""));
            }
            return text;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (widget != null) {
                widget.onShown();
            }
        }
    }
}

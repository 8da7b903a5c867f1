// Stand-in for the drama SDK's (com.bytedance.sdk.djx) drama detail widget (n) and its fragment: asks the
// drama API for the drama (drama/detail), then shows the episode asked for; a free episode counts as
// played (the play listener gets drama_id, index and sub_type; the local watch history records it), a locked
// one (past the host's free episodes or the server's "lock_free", and not unlocked for the user) is handed to the host's unlock
// listener and stays locked. In the SDK's own unlock mode (MODE_COMMON) a locked episode offers an unlock
// ad: the SDK's rewarded video (the Pangle SDK); only after its reward is the episode sent to the server as
// unlocked (drama/unlock), and it plays once the server has it. "Next" moves to the next episode, with the
// host's mid-roll ads between episodes (MidAdSlots). Its buttons hand on to the SDK's own pieces in the
// app: the episode picker (DJXDramaListDialog), the speed menu (SpeedMenuPopup with
// PlaybackSpeedController) and the share panel (ShareDialog). A playing episode's video model comes from the
// drama API (drama/video, with the drama's play token) and plays in the SDK's own video holder
// (VideoHolderFactory by the drama's type: DramaVideoPresenter over the app's engine player), its progress
// shown under the episode; the episode the page opens with starts at the host's start position, and a locked
// episode stops the one before it. A landscape video (wider than high) turns on the SDK's fullscreen
// (FullscreenManager: a fullscreen button, the device turned sideways; back leaves fullscreen first). The
// speed picked in the speed menu plays the page's episodes at that speed. The host's reward depend
// (RewardDepend) hears while an episode plays (setEnabled) and each episode change (preload).
package com.bytedance.sdk.djx.core.business.budrama.detail;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.bytedance.sdk.djx.core.a.b_2;
import com.bytedance.sdk.djx.core.api.DramaApi;
import com.bytedance.sdk.djx.core.api.response.VideoModelResponse;
import com.bytedance.sdk.djx.core.business.budrama.detail.contract.ControlsListener;
import com.bytedance.sdk.djx.core.business.budrama.detail.contract.DetailPanelListener;
import com.bytedance.sdk.djx.core.business.budrama.detail.contract.FullscreenObserver;
import com.bytedance.sdk.djx.core.business.budrama.detail.contract.PlaybackListener;
import com.bytedance.sdk.djx.core.business.budrama.detail.e.PlaybackSpeedController;
import com.bytedance.sdk.djx.core.business.budrama.detail.orientation.FullscreenManager;
import com.bytedance.sdk.djx.core.business.budrama.detail.playback.VideoHolder;
import com.bytedance.sdk.djx.core.business.budrama.detail.playback.VideoHolderFactory;
import com.bytedance.sdk.djx.core.business.budrama.detail.widget.SpeedMenuPopup;
import com.bytedance.sdk.djx.core.business.budrama.detail.widget.SpeedOption;
import com.bytedance.sdk.djx.core.business.budrama.detail.widget.SpeedSelectListener;
import com.bytedance.sdk.djx.core.business.view.share.ShareDialog;
import com.bytedance.sdk.djx.f_2;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DramaEpisode;
import com.bytedance.sdk.djx.model.j;
import com.bytedance.sdk.djx.n;
import com.bytedance.sdk.djx.net.callback.ResponseCallback;
import com.bytedance.sdk.djx.net.callback.a;
import com.bytedance.sdk.djx.net.callback.c;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl;
import com.evsaria.android.sp_module.shortplay.depend.RewardDepend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DramaDetailWidget implements n, MidAdSlots.Host, DetailPanelListener {
    /** The SDK's own rewarded-video slot for unlocking episodes. */
    static final String UNLOCK_AD_CODE_ID = "djx_unlock_reward";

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
    /** Locked episodes the server has as unlocked for the user. */
    private final Set<Integer> unlocked = new HashSet<>();
    private final MidAdSlots midAds = new MidAdSlots(this);
    /** The episode that played last (a page coming back to the front plays it again, not a new one). */
    private int lastPlayed;
    private String playToken;
    private VideoHolder video;
    /** The episode bound to the video holder: the SDK's progress record (budrama.d) keeps its played position. */
    private int playing;
    private FullscreenManager fullscreen;
    private boolean landscape;

    public DramaDetailWidget(DJXWidgetDramaDetailParams params) {
        this.params = params;
        this.index = params.index;
        fragment.widget = this;
        speedController.addListener(this);
        com.bytedance.sdk.djx.g.a.a().a(this);
        com.bytedance.sdk.djx.core.a.c.c.a(b_2.l(), Collections.singletonMap("shortplay_id", String.valueOf(params.dramaId)),
                new c<a<JSONObject>>() {
                    @Override
                    public void a(a<JSONObject> data) {
                        drama = com.bytedance.sdk.djx.core.a.c.c.b(data.d());
                        serverFree = data.d().optInt("lock_free", Integer.MAX_VALUE);
                        readUnlocked(data.d());
                        playToken = data.d().optString("play_token", null);
                        onLoaded();
                    }

                    @Override
                    public void a(int code, String msg, a<JSONObject> data) {
                        onLoaded();
                    }
                });
    }

    /** The speed picked in the speed menu: the playing episode goes on at it. */
    @Override
    public void onPanelChanged(@NonNull SpeedOption panel) {
        if (video != null) {
            video.setSpeed(panel.getSpeed());
        }
    }

    private static RewardDepend reward() {
        return ShortPlayServiceImpl.INSTANCE.getDepends().getRewardService();
    }

    @Override
    public Fragment a() {
        return fragment;
    }

    /** Back press leaves fullscreen first (the page stays); otherwise the page may close. */
    @Override
    public void a(f_2 callback) {
        if (fullscreen != null && fullscreen.isFullscreen()) {
            fullscreen.exitFullscreen();
            if (callback != null) {
                callback.b();
            }
            return;
        }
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
        midAds.release();
        if (video != null) {
            video.release2();
            video = null;
        }
        if (fullscreen != null) {
            fullscreen.stopOrientationWatch();
        }
        released = true;
        closeCallback = null;
        fragment.widget = null;
    }

    boolean isLocked() {
        return params.unlock != null && !unlocked.contains(index) && (params.unlock.isLocked(index) || index > serverFree);
    }

    private void readUnlocked(JSONObject info) {
        JSONArray list = info.optJSONArray("unlocked");
        for (int i = 0; list != null && i < list.length(); i++) {
            unlocked.add(list.optInt(i));
        }
    }

    /** The SDK's own unlock flow (not the host's custom ad) offers an unlock ad on a locked episode. */
    boolean offersUnlockAd() {
        return drama != null && isLocked() && params.unlock.mode == DJXDramaUnlockAdMode.MODE_COMMON && params.unlock.customAd == null;
    }

    /** Plays the unlock ad; the shown episode is unlocked only once the ad has rewarded and the server took it. */
    void unlockByAd(Activity activity) {
        if (!offersUnlockAd()) {
            return;
        }
        final int episode = index;
        VfSlot slot = new VfSlot.Builder().setCodeId(UNLOCK_AD_CODE_ID).build();
        TTVfSdk.getVfManager().createVfNative(activity).loadRdVideoVr(slot, new TTVfNative.RdVideoVfListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onRdVideoVrLoad(TTRdVideoObject ad) {
                ad.setRdVrInteractionListener(new UnlockAdListener(episode));
                ad.showRdVideoVr(activity);
            }

            @Override
            public void onRdVideoCached() {
            }

            @Override
            public void onRdVideoCached(TTRdVideoObject ad) {
            }
        });
    }

    /** Sends the unlocked episode to the server; the page shows it once the server's drama info lists it. */
    private void sendUnlock(int episode) {
        Map<String, String> form = new HashMap<>();
        form.put("shortplay_id", String.valueOf(params.dramaId));
        form.put("index", String.valueOf(episode));
        com.bytedance.sdk.djx.core.a.c.c.a(b_2.m(), form, new c<a<JSONObject>>() {
            @Override
            public void a(a<JSONObject> data) {
                readUnlocked(data.d());
                if (!released && index == episode) {
                    onShown();
                }
            }

            @Override
            public void a(int code, String msg, a<JSONObject> data) {
            }
        });
    }

    /** The unlock ad's events: the reward is what unlocks, when the ad closes. */
    private final class UnlockAdListener implements TTRdVideoObject.RdVrInteractionListener {
        private final int episode;
        private boolean rewarded;

        UnlockAdListener(int episode) {
            this.episode = episode;
        }

        @Override
        public void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {
            rewarded |= rewardVerify;
        }

        @Override
        public void onRewardArrived(boolean rewardVerify, int rewardAmount, Bundle extras) {
            rewarded |= rewardVerify;
        }

        @Override
        public void onClose() {
            if (rewarded && !released) {
                sendUnlock(episode);
            }
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onVideoBarClick() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
        }

        @Override
        public void onSkippedVideo() {
        }
    }

    /** The user moves on: past the ad cell, to a mid-roll ad when one is due, else to the next episode. */
    void next(Activity activity) {
        if (midAds.isShowing()) {
            midAds.moveOn();
            return;
        }
        if (isLocked() || (drama != null && index >= drama.getTotal()) || midAds.showIfDue(activity)) {
            return;
        }
        onAdLeft();
    }

    @Override
    public void onAdLeft() {
        index++;
        onShown();
    }

    @Override
    public void showAdView(View view) {
        fragment.setAdView(view);
    }

    @Override
    public void hideAdView() {
        fragment.setAdView(null);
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
            if (video != null) {
                // the episode left behind stops (the holder's release pauses its player), its progress too
                video.release();
                video.pause();
            }
            reward().setEnabled(false);
            return;
        }
        if (params.unlock.playListener != null) {
            Map<String, Object> map = new HashMap<>(params.extras);
            map.put("drama_id", params.dramaId);
            map.put("index", index);
            map.put("sub_type", params.unlock.subType);
            params.unlock.playListener.a(map);
        }
        if (index != lastPlayed) {
            lastPlayed = index;
            if (drama != null) {
                // the local watch history ("continue watching", the episode last played) records each episode played
                drama.q = index;
                com.bytedance.sdk.djx.core.business.budrama.b.d().a(drama);
            }
            midAds.onEpisodePlayed();
            reward().preload();
            playVideo();
        } else if (video != null) {
            video.play();
            reward().setEnabled(true);
        }
    }

    /** Asks the drama API for the episode's video model and plays it in the SDK's video holder. */
    private void playVideo() {
        final int episode = index;
        DramaApi.getInstance().requestVideoModel(params.dramaId, episode, playToken, new ResponseCallback<VideoModelResponse>() {
            @Override
            public void onSuccess(VideoModelResponse result) {
                Activity activity = fragment.getActivity();
                if (released || index != episode || result == null || result.video == null || activity == null) {
                    return;
                }
                if (video == null) {
                    video = VideoHolderFactory.INSTANCE.createHolder(drama.G, activity);
                    if (video == null) {
                        return;
                    }
                    video.setListener(new Progress());
                    fragment.setVideoView(video.getView());
                }
                JSONArray streams = result.video.original == null ? null : result.video.original.optJSONArray("video_list");
                JSONObject stream = streams == null ? null : streams.optJSONObject(0);
                landscape = stream != null && stream.optInt("vwidth") > stream.optInt("vheight");
                if (fullscreen == null) {
                    fullscreen = new FullscreenManager(activity, new Fullscreen());
                    if (resumed) {
                        fullscreen.startOrientationWatch();
                    }
                }
                fullscreen.setEnabled(landscape);
                fragment.updateText();
                DramaEpisode model = new DramaEpisode(params.dramaId, episode, playToken);
                model.setVideoModel(result.video);
                video.bind(model);
                playing = episode;
                video.setSpeed(speedController.getPanel().getSpeed());
                video.play();
                reward().setEnabled(true);
                if (episode == params.index && params.startPositionMs > 0) {
                    // the episode the page opened with starts where the host said (once; later ones start at 0)
                    video.seekToMillis(params.startPositionMs);
                    params.startPositionMs = 0;
                }
            }

            @Override
            public void onFailure(int code, String message, VideoModelResponse result) {
            }
        });
    }

    /** The page's side of the SDK's fullscreen: the controls hide while the video fills the turned screen. */
    private final class Fullscreen implements FullscreenObserver {
        private final List<ControlsListener> listeners = new ArrayList<>();

        @Override
        public void addFullscreenListener(@NonNull ControlsListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeFullscreenListener(@NonNull ControlsListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onEnterFullscreen() {
            fragment.setControlsVisible(false);
            for (ControlsListener l : new ArrayList<>(listeners)) {
                l.onControlsVisibilityChanged(false);
            }
        }

        @Override
        public void onExitFullscreen() {
            fragment.setControlsVisible(true);
            for (ControlsListener l : new ArrayList<>(listeners)) {
                l.onControlsVisibilityChanged(true);
            }
        }

        @Override
        public boolean isFullscreen() {
            return fullscreen != null && fullscreen.isFullscreen();
        }

        @Override
        public boolean isLandscape() {
            return landscape;
        }
    }

    /** The video holder's progress, shown under the episode. */
    private final class Progress implements PlaybackListener {
        @Override
        public void onProgressUpdate(long currentMs, long totalMs) {
            fragment.setProgress(currentMs / 1000 + " / " + totalMs / 1000 + " s");
            com.bytedance.sdk.djx.core.business.budrama.d.b.a(params.dramaId, playing, currentMs, totalMs);
        }

        @Override
        public void onStateChanged(int state) {
        }

        @Override
        public void onBufferUpdate(int percent, int totalMs) {
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError() {
        }

        /** The episode played to its end. */
        @Override
        public void onRelease() {
            reward().setEnabled(false);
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
        private TextView unlockAd;
        private FrameLayout adCell;
        private TextView adNext;
        private FrameLayout videoBox;
        private LinearLayout controls;
        private TextView fullscreenButton;
        private TextView progress;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            FrameLayout page = new FrameLayout(inflater.getContext());
            LinearLayout root = new LinearLayout(inflater.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            page.setBackgroundColor(Color.BLACK);
            // the episode's video under the page's controls
            videoBox = new FrameLayout(inflater.getContext());
            videoBox.setTag("djx_video");
            page.addView(videoBox);
            page.addView(root);
            controls = root;
            text = button(root, "", null);
            progress = button(root, "", null);
            progress.setTag("djx_progress");
            unlockAd = button(root, "看广告解锁", v -> widget.unlockByAd(requireActivity()));
            unlockAd.setTag("djx_unlock_ad");
            updateText();
            button(root, "选集", v -> widget.openEpisodePicker(requireActivity())).setTag("djx_episode_picker");
            button(root, "倍速", v -> widget.openSpeedMenu(v)).setTag("djx_speed");
            button(root, "分享", v -> ShareDialog.create(requireActivity()).show()).setTag("djx_share");
            button(root, "下一集", v -> widget.next(requireActivity())).setTag("djx_next");
            fullscreenButton = button(root, "全屏", v -> widget.fullscreen.applyFullscreen(false));
            fullscreenButton.setTag("djx_fullscreen");
            fullscreenButton.setVisibility(View.GONE);
            // the mid-roll ad cell covers the page while it shows; "next" on it moves on
            adCell = new FrameLayout(inflater.getContext());
            adCell.setTag("djx_mid_ad");
            adCell.setVisibility(View.GONE);
            page.addView(adCell);
            adNext = new TextView(inflater.getContext());
            adNext.setTextColor(Color.WHITE);
            adNext.setText("下一集");
            adNext.setTag("djx_ad_next");
            adNext.setOnClickListener(v -> widget.next(requireActivity()));
            adNext.setVisibility(View.GONE);
            page.addView(adNext, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
            return page;
        }

        void setVideoView(View view) {
            if (videoBox != null && view != null) {
                videoBox.addView(view);
            }
        }

        void setControlsVisible(boolean visible) {
            if (controls != null) {
                controls.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        void setProgress(String value) {
            if (progress != null) {
                progress.setText(value);
            }
        }

        void setAdView(View view) {
            if (adCell == null) {
                return;
            }
            adCell.removeAllViews();
            if (view != null) {
                adCell.addView(view);
            }
            adCell.setVisibility(view == null ? View.GONE : View.VISIBLE);
            adNext.setVisibility(adCell.getVisibility());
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
                text.setText(widget.params.dramaId + " · " + widget.index + (widget.isLocked() ? " (未解锁)" : ""));
                unlockAd.setVisibility(widget.offersUnlockAd() ? View.VISIBLE : View.GONE);
                if (fullscreenButton != null) {
                    fullscreenButton.setVisibility(widget.landscape && !widget.isLocked() ? View.VISIBLE : View.GONE);
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (widget != null) {
                widget.resumed = true;
                if (widget.fullscreen != null) {
                    widget.fullscreen.startOrientationWatch();
                }
                if (widget.midAds.isShowing()) {
                    widget.midAds.resume();
                } else {
                    widget.onShown();
                }
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (widget != null) {
                widget.midAds.pause();
                if (widget.fullscreen != null) {
                    widget.fullscreen.stopOrientationWatch();
                }
                if (widget.video != null) {
                    widget.video.pause();
                }
                reward().setEnabled(false);
            }
        }
    }
}

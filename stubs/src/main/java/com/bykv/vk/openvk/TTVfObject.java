// Stand-in for the Pangle/CSJ ad SDK's loaded feed ad (com.bykv.vk.openvk.TTVfObject): a plain
// placeholder ad (title, one image of the requested size, no video, no app). Its express view is a
// grey block with the title; a long press on it opens the dislike choices.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.bykv.vk.openvk.mediation.MediationAdEcpmInfo;
import com.bykv.vk.openvk.mediation.MediationNativeManager;
import com.bykv.vk.openvk.mediation.ad.MediationViewBinder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTVfObject extends TTNtObject {
    private static final String TAG = "TTVfObject";

    public interface VideoVfListener {
        void onVideoLoad(TTVfObject ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoStartPlay(TTVfObject ad);

        void onVideoPaused(TTVfObject ad);

        void onVideoContinuePlay(TTVfObject ad);

        void onVideoComplete(TTVfObject ad);

        void onProgressUpdate(long current, long duration);
    }

    /** The ad's own video for a host player; the placeholder ad has none, and reports are only logged. */
    public static class CustomizeVideo {
        private final String videoUrl;

        CustomizeVideo(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void reportVideoStart() {
            Log.d(TAG, "video start");
        }

        public void reportVideoAutoStart() {
            Log.d(TAG, "video auto start");
        }

        public void reportVideoPause(long time) {
            Log.d(TAG, "video pause at " + time);
        }

        public void reportVideoContinue(long time) {
            Log.d(TAG, "video continue at " + time);
        }

        public void reportVideoBreak(long time) {
            Log.d(TAG, "video break at " + time);
        }

        public void reportVideoFinish() {
            Log.d(TAG, "video finish");
        }

        public void reportVideoError(long time, int errorCode, int extraCode) {
            Log.d(TAG, "video error " + errorCode + "/" + extraCode + " at " + time);
        }

        public void reportVideoStartError(int errorCode, int extraCode) {
            Log.d(TAG, "video start error " + errorCode + "/" + extraCode);
        }
    }

    private final String title;
    private final String description;
    private final String buttonText;
    private final int width;
    private final int height;
    private final List<TTImage> images = new ArrayList<>();
    private final CustomizeVideo customVideo = new CustomizeVideo(null);
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private final MediationNativeManager mediationManager;
    private final DislikeInfo dislikeInfo = new DislikeInfo(Arrays.asList(
            new FilterWord("1", "不感兴趣"), new FilterWord("2", "看过太多次")));
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressRenderListener renderListener;
    private TTVfDislike.DislikeInteractionCallback dislikeCallback;
    private Activity dislikeActivity;
    private Dialog customDislikeDialog;
    private VideoVfListener videoListener;
    private View adView;

    /** A placeholder ad for the slot codeId, its image sized as the request accepts. */
    public TTVfObject(String codeId, int width, int height, String sdkName) {
        super("Placeholder");
        this.title = "占位广告";
        this.description = "广告位 " + codeId + " 的占位广告";
        this.buttonText = "查看详情";
        this.width = width;
        this.height = height;
        images.add(new TTImage(width, height, ""));
        mediationManager = new MediationNativeManager(new MediationAdEcpmInfo(codeId == null ? "" : codeId, "0", sdkName));
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public TTImage getIcon() {
        return images.get(0);
    }

    public List<TTImage> getImageList() {
        return images;
    }

    public TTImage getVideoCoverImage() {
        return images.get(0);
    }

    /** 3: opens a web page (no app download). */
    public int getInteractionType() {
        return 3;
    }

    /** 3: one large image. */
    public int getImageMode() {
        return 3;
    }

    public int getAdViewWidth() {
        return width;
    }

    public int getAdViewHeight() {
        return height;
    }

    public double getVideoDuration() {
        return 0;
    }

    public CustomizeVideo getCustomVideo() {
        return customVideo;
    }

    public Bitmap getAdLogo() {
        // This stub always gives null, unlike the SDK, which gives the ad network's logo as a
        // bitmap.
        return null;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public MediationNativeManager getMediationManager() {
        return mediationManager;
    }

    public DislikeInfo getDislikeInfo() {
        return dislikeInfo;
    }

    public void setVideoListener(VideoVfListener listener) {
        videoListener = listener;
    }

    public void setExpressRenderListener(ExpressRenderListener listener) {
        renderListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTVfDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    /** A host-made dialog shown instead of the SDK's own on a long press of the ad view. */
    public void setDislikeDialog(Dialog dialog) {
        customDislikeDialog = dialog;
    }

    /** Null until render() ran. */
    public View getAdView() {
        return adView;
    }

    /** Builds the express view and reports it rendered, on the main thread. */
    public void render() {
        handler.post(() -> {
            Context context = dislikeActivity;
            // Without an activity from setDislikeCallback, this stub builds no view, and the
            // render listener hears neither success nor failure. The SDK renders an express ad
            // without that call.
            if (context == null) {
                return;
            }
            FrameLayout view = new FrameLayout(context);
            view.setBackgroundColor(Color.LTGRAY);
            TextView text = new TextView(context);
            text.setText(title);
            text.setTextColor(Color.BLACK);
            view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view.setOnLongClickListener(v -> {
                if (customDislikeDialog != null) {
                    customDislikeDialog.show();
                } else if (dislikeCallback != null) {
                    TTVfDislike dislike = getDislikeDialog(dislikeActivity);
                    dislike.setDislikeInteractionCallback(dislikeCallback);
                    dislike.showDislikeDialog();
                }
                return true;
            });
            adView = view;
            if (renderListener != null) {
                renderListener.onRenderSuccess(view, width, height, true);
            }
        });
    }

    /** A list of this ad's dislike reasons; picking one reports onSelected, dismissing reports onCancel. */
    public TTVfDislike getDislikeDialog(final Activity activity) {
        return new TTVfDislike() {
            private DislikeInteractionCallback callback;

            @Override
            public void setDislikeInteractionCallback(DislikeInteractionCallback cb) {
                callback = cb;
            }

            @Override
            public void showDislikeDialog() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                final List<FilterWord> words = dislikeInfo.getFilterWords();
                String[] names = new String[words.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = words.get(i).getName();
                }
                final boolean[] picked = new boolean[1];
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setItems(names, (d, which) -> {
                            picked[0] = true;
                            if (callback != null) {
                                callback.onSelected(which, words.get(which).getName(), false);
                            }
                        })
                        .create();
                dialog.setOnDismissListener(d -> {
                    if (!picked[0] && callback != null) {
                        callback.onCancel();
                    }
                });
                dialog.show();
                if (callback != null) {
                    callback.onShow();
                }
            }
        };
    }

    /** The GroMore form: the binder names the views of the host layout; clicks and the show as above. */
    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, List<View> directDownloadViews,
                                           AdInteractionListener listener, MediationViewBinder binder) {
        // This stub never reads binder, unlike the SDK, which uses the view ids it holds to bind
        // the ad to the host layout.
        List<View> clicks = new ArrayList<>();
        if (clickViews != null) {
            clicks.addAll(clickViews);
        }
        if (directDownloadViews != null) {
            clicks.addAll(directDownloadViews);
        }
        setActivityForDownloadApp(activity);
        registerViewForInteraction(container, clicks, creativeViews, listener);
    }
}

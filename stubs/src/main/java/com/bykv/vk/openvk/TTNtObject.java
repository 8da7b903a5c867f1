// Stand-in for the Pangle/CSJ ad SDK's native ad (com.bykv.vk.openvk.TTNtObject): a plain placeholder ad
// with no network behind it. Registered views report the show once the container is on screen and the
// clicks the user makes; the ad is not an app, so a download listener only ever hears "idle".
package com.bykv.vk.openvk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;

public class TTNtObject {
    public interface AdInteractionListener {
        void onShow(TTNtObject ad);

        void onCreativeClick(View view, TTNtObject ad);

        void onClicked(View view, TTNtObject ad);
    }

    public interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }

    /** What the ad's download button may do; a placeholder ad has no app, so both are no-ops. */
    public interface DownloadStatusController {
        void changeDownloadStatus();

        void cancelDownload();
    }

    private final String source;
    private TTAppDownloadListener downloadListener;
    private Activity downloadActivity;
    private boolean shown;

    protected TTNtObject(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        if (listener != null) {
            listener.onIdle();
        }
    }

    public void setActivityForDownloadApp(Activity activity) {
        downloadActivity = activity;
    }

    public DownloadStatusController getDownloadStatusController() {
        return new DownloadStatusController() {
            @Override
            public void changeDownloadStatus() {
                if (downloadListener != null) {
                    downloadListener.onIdle();
                }
            }

            @Override
            public void cancelDownload() {
                if (downloadListener != null) {
                    downloadListener.onIdle();
                }
            }
        };
    }

    /**
     * Clicks on clickViews report onClicked, on creativeViews onCreativeClick; the show is reported
     * once, when the container is (or gets) attached to a window.
     */
    public void registerViewForInteraction(final ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) {
                if (v != null) {
                    v.setOnClickListener(view -> {
                        if (listener != null) {
                            listener.onClicked(view, TTNtObject.this);
                        }
                    });
                }
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                if (v != null) {
                    v.setOnClickListener(view -> {
                        if (listener != null) {
                            listener.onCreativeClick(view, TTNtObject.this);
                        }
                    });
                }
            }
        }
        if (container == null || listener == null) {
            return;
        }
        if (container.isAttachedToWindow()) {
            reportShow(listener);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    reportShow(listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void reportShow(AdInteractionListener listener) {
        if (!shown) {
            shown = true;
            listener.onShow(this);
        }
    }
}

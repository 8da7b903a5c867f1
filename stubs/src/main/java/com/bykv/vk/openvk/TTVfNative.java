// Stand-in for the Pangle/CSJ ad SDK's ad loader (com.bykv.vk.openvk.TTVfNative): answers on the main
// thread with one plain placeholder ad for the slot, or an error while the SDK is not started.
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTVfNative {
    public static final int ERROR_NOT_INIT = 4001;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTVfNative(Context context) {
        this.context = context;
    }

    public interface RdVideoVfListener {
        void onError(int code, String message);

        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();

        void onRdVideoCached(TTRdVideoObject ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface VfListListener {
        void onError(int code, String message);

        void onVfListLoad(java.util.List<TTVfObject> ads);
    }

    /** Answers with slot.getAdCount() placeholder ads of the slot's accepted image size. */
    public void loadVfList(final VfSlot slot, final VfListListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            if (!TTVfSdk.isInitSuccess()) {
                listener.onError(ERROR_NOT_INIT, "sdk not started");
                return;
            }
            java.util.List<TTVfObject> ads = new java.util.ArrayList<>();
            int count = slot == null ? 1 : Math.max(1, slot.getAdCount());
            for (int i = 0; i < count; i++) {
                ads.add(new TTVfObject(slot == null ? null : slot.getCodeId(),
                        slot == null ? 0 : slot.getImgAcceptedWidth(),
                        slot == null ? 0 : slot.getImgAcceptedHeight(), "pangle"));
            }
            listener.onVfListLoad(ads);
        });
    }

    public void loadRdVideoVr(final VfSlot slot, final RdVideoVfListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            if (!TTVfSdk.isInitSuccess()) {
                listener.onError(ERROR_NOT_INIT, "sdk not started");
                return;
            }
            TTRdVideoObject ad = new TTRdVideoObject(slot == null ? null : slot.getCodeId());
            listener.onRdVideoVrLoad(ad);
            listener.onRdVideoCached();
            listener.onRdVideoCached(ad);
        });
    }

    /**
     * timeoutMillis is ignored in this stub, unlike the SDK, which fails the splash load when no
     * ad arrives within that time.
     */
    public void loadSphVs(final VfSlot slot, final CSJSplashAdListener listener, int timeoutMillis) {
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            if (!TTVfSdk.isInitSuccess()) {
                listener.onSplashLoadFail(new CSJAdError(ERROR_NOT_INIT, "sdk not started"));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd();
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }
}

// Stand-in for the Pangle/CSJ ad SDK's rewarded video (com.bykv.vk.openvk.TTRdVideoObject): showing
// it plays nothing; it reports shown, watched to the end, reward verified and closed, in that order.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.os.Bundle;
import com.bykv.vk.openvk.mediation.MediationAdEcpmInfo;
import com.bykv.vk.openvk.mediation.MediationBaseManager;

public class TTRdVideoObject {
    private final MediationBaseManager mediationManager;
    private RdVrInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;
    private boolean shown;

    public TTRdVideoObject(String slotId) {
        this.mediationManager = new MediationBaseManager(new MediationAdEcpmInfo(slotId == null ? "" : slotId, "0"));
    }

    public interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onVideoError();

        void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message);

        void onSkippedVideo();

        void onRewardArrived(boolean rewardVerify, int rewardAmount, Bundle extras);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setRdVrInteractionListener(RdVrInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
        if (listener != null) {
            listener.onIdle();
        }
    }

    /** A rewarded ad shows once; a second call, or one without an activity, reports a video error. */
    public void showRdVideoVr(Activity activity) {
        RdVrInteractionListener l = interactionListener;
        if (l == null) {
            return;
        }
        if (shown || activity == null || activity.isFinishing()) {
            l.onVideoError();
            return;
        }
        shown = true;
        l.onShow();
        l.onVideoComplete();
        l.onRdVerify(true, 0, "", 0, "");
        l.onRewardArrived(true, 0, new Bundle());
        l.onClose();
    }
}

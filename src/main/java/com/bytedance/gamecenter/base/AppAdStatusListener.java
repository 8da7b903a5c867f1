/*
 * Turns download, install, patch and update callbacks into "app_ad_event" JSON events for the
 * injected callback. Each reporting method passes alternating key and value strings to sendEvent,
 * which adds the message, the ad info object and its task_group as hit_group. The patchProgress
 * field is shared by the two patch-progress methods, so only changes in whole-number patch
 * progress are sent. Several callbacks, such as onShow, onInstallFailed and the reserve callbacks,
 * send nothing.
 */
package com.bytedance.gamecenter.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.download.api.config.IApkUpdateHandler;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AppAdStatusListener implements GDownloadStatusChangeListener {

    /**
     * May be null; events are still built but are then dropped in sendEvent.
     */
    private DownloadEventCallback eventListener;
    /**
     * Sent as "appad"; when null, hit_group becomes an empty string.
     */
    private JSONObject adInfo;
    /**
     * Read only in onUpdate, to get the package name for the update config.
     */
    private AdDownloadModel adModel;

    public AppAdStatusListener(JSONObject adInfo, AdDownloadModel model, DownloadEventCallback eventListener) {
        this.adInfo = adInfo;
        this.adModel = model;
        this.eventListener = eventListener;
    }

    @Override
    public void onIdle() {
        sendStatus("status", "idle");
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDownloadStart(@NonNull DownloadModel model, @Nullable DownloadController controller) {

    }

    @Override
    public void onDownloadActive(DownloadShortInfo shortInfo, int progress) {
        // The progress argument is ignored; both byte counts come from shortInfo.
        sendStatus("status", "download_active",
                "total_bytes", String.valueOf(shortInfo.totalBytes),
                "current_bytes", String.valueOf(shortInfo.currentBytes));
    }

    @Override
    public void onDownloadPaused(DownloadShortInfo shortInfo, int progress) {
        sendStatus("status", "download_paused",
                "total_bytes", String.valueOf(shortInfo.totalBytes),
                "current_bytes", String.valueOf(shortInfo.currentBytes));
    }

    @Override
    public void onDownloadFailed(DownloadShortInfo shortInfo) {
        // The only status that also carries fail_status alongside the byte counts.
        sendStatus("status", "download_failed",
                "total_bytes", String.valueOf(shortInfo.totalBytes),
                "current_bytes", String.valueOf(shortInfo.currentBytes),
                "fail_status", String.valueOf(shortInfo.failStatus));
    }

    @Override
    public void onInstalled(DownloadShortInfo shortInfo) {
        sendStatus("status", "installed");
    }

    @Override
    public void onDownloadFinished(DownloadShortInfo shortInfo) {
        sendStatus("status", "download_finished",
                "total_bytes", String.valueOf(shortInfo.totalBytes),
                "current_bytes", String.valueOf(shortInfo.currentBytes));
    }

    @Override
    public void onWaitingDownloadCompleteHandler(DownloadInfo downloadInfo) {
        // Reuses the waiting_patch_apply status, taking the byte counts from the DownloadInfo
        // getters.
        sendStatus("status", "waiting_patch_apply",
                "total_bytes", String.valueOf(downloadInfo.getTotalBytes()),
                "current_bytes", String.valueOf(downloadInfo.getCurBytes()));
    }

    /**
     * Last whole-number patch progress that was sent. onPatchApplyProgress compares against it,
     * and onPatchApplyShowProgress overwrites it.
     */
    private int patchProgress = 0;

    @Override
    public void onPatchApplyProgress(String packageName, float progress, float total) {
        // The cast truncates, so 42.1 and then 42.9 both give 42 and only the first sends an
        // event.
        int realProgress = (int) progress;
        if (realProgress != patchProgress) {
            sendStatus("status", "waiting_patch_apply",
                    "total_bytes", String.valueOf((int)total),
                    "current_bytes", String.valueOf(realProgress));
            // Updated only after sending, so the next call compares against the value just
            // reported.
            patchProgress = realProgress;
        }
    }

    @Override
    public void onInstallFailed(DownloadShortInfo shortInfo, int errorCode) {

    }

    @Override
    public void onUpdate() {
        // When a handler is set, its config for this ad's package becomes the base object, so its
        // keys go out together with status=update. If it returns null, sendEvent starts from an
        // empty object.
        IApkUpdateHandler apkUpdateHandler = GlobalInfo.getApkUpdateHandler();
        if (apkUpdateHandler != null) {
            JSONObject apkUpdateConfig = apkUpdateHandler.getApkUpdateConfig(adModel.getPackageName());
            sendEvent(apkUpdateConfig, "status", "update");
        } else {
            sendStatus("status", "update");
        }
    }

    @Override
    public void onJumpInstall(DownloadShortInfo shortInfo, int jumpTime) {

    }

    @Override
    public void onPatchApplyShowProgress(DownloadInfo info) {
        String pkgName = info.getPackageName();
        GameCenterBase gameCenterBase = GameCenterBase.getInstance();
        PatchApplyProgressProvider patchApplyProgressProvider = gameCenterBase.getPatchApplyProgressProvider();
        // Falls back to 0 when no provider is registered.
        int progress = patchApplyProgressProvider != null ? patchApplyProgressProvider.getProgress(pkgName) : 0;
        // Syncs the shared value so that later onPatchApplyProgress calls send only when progress
        // moves past what was just shown.
        patchProgress = progress;
        // total_bytes is fixed at 100 here, so current_bytes is read on a scale of 100 rather than
        // as bytes.
        sendStatus("status", "waiting_patch_apply",
                "total_bytes", String.valueOf(100),
                "current_bytes", String.valueOf(progress));
    }

    @Override
    public void onCanceled(DownloadShortInfo shortInfo) {
        sendStatus("status", "cancel_download",
                "total_bytes", String.valueOf(shortInfo.totalBytes),
                "current_bytes", String.valueOf(shortInfo.currentBytes));
    }

    @Override
    public void onReserve(JSONObject enableFeature) {

    }

    @Override
    public void onReserved(JSONObject enableFeature) {

    }

    @Override
    public void onReserveSuccess(JSONObject response) {

    }

    /**
     * Starts from a fresh object, because sendEvent creates one when it is given null.
     */
    private void sendStatus(String... statusValues) {
        sendEvent(null, statusValues);
    }

    // statusValues holds alternating keys and values
    private void sendEvent(JSONObject statusInfo, String... statusValues) {
        // An odd count drops the whole event without any log; for example, three strings send
        // nothing.
        if (statusValues == null || statusValues.length % 2 != 0) {
            return;
        }
        try {
            if (statusInfo == null) {
                statusInfo = new JSONObject();
            }
            // These keys are written before the pairs, so a pair using the same key replaces them.
            // They also overwrite same-named keys in a passed-in config.
            statusInfo.put("message", "success");
            statusInfo.put("appad", adInfo);
            statusInfo.put("hit_group", adInfo != null ? adInfo.optString("task_group") : "");
            for (int i = 0; i < statusValues.length; i += 2) {
                statusInfo.put(statusValues[i], statusValues[i+1]);
            }
            if (eventListener != null) {
                eventListener.sendEvent("app_ad_event", statusInfo);
            }
        } catch (JSONException e) {
            // Any JSON failure prints the stack trace and the event is not delivered.
            e.printStackTrace();
        }
    }
}

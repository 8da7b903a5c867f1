// Stand-in for the game-center SDK's download listener (com.bytedance.gamecenter.base.GDownloadStatusChangeListener):
// the ad download states plus the game-center ones (shown, update, patch progress, canceled, reservations).
package com.bytedance.gamecenter.base;

import com.ss.android.download.api.download.DownloadStatusChangeListener2;
import com.ss.android.download.api.download.DownloadStatusChangeListenerForInstall;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

public interface GDownloadStatusChangeListener extends DownloadStatusChangeListener2,
        DownloadStatusChangeListenerForInstall, PatchApplyProgressCallback {
    void onShow();

    void onUpdate();

    void onPatchApplyShowProgress(DownloadInfo info);

    void onCanceled(DownloadShortInfo shortInfo);

    void onReserve(JSONObject enableFeature);

    void onReserved(JSONObject enableFeature);

    void onReserveSuccess(JSONObject response);
}

/*
 * Builds the download controller used for game downloads. The caller chooses multi-part
 * downloading, the chunk count and whether the task joins the download centre. The
 * compliance-dialog flag comes from the default download settings held by GameCenterBase.
 */
package com.bytedance.gamecenter.base.download;

import androidx.annotation.NonNull;

import com.bytedance.gamecenter.base.GameCenterBase;
import com.ss.android.downloadad.api.download.AdDownloadController;

import org.json.JSONObject;

/**
 * AdDownloadController 工厂类
 */
public class DownloadControllerFactory {

    @NonNull
    public static AdDownloadController createAdDownloadController(boolean enableMultipleDownload, int downloadChunkCount, boolean addToDownloadCenter) {
        JSONObject downloadSettings = GameCenterBase.getInstance().getDefaultDownloadSettings();
        // Only the value 1 turns the dialog on; a missing key or any other number, such as 2,
        // leaves it off.
        boolean enableShowComplianceDialog = downloadSettings.optInt("enable_show_compliance_dialog", 0) == 1;

        return new AdDownloadController.Builder()
                .setLinkMode(0)
                .setDownloadMode(0)
                .setIsEnableBackDialog(true)
                .setIsAddToDownloadManage(addToDownloadCenter)
                .setIsEnableMultipleDownload(enableMultipleDownload)
                .setDowloadChunkCount(downloadChunkCount)
                .setShouldUseNewWebView(false)
                .setEnableShowComplianceDialog(enableShowComplianceDialog)
                .build();
    }
}

// Stand-in for the ad download SDK's download-management entry (com.ss.android.downloadad.api): a started download's model, controller and tab.
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;

public class DownloadManagementModel {
    private final DownloadModel downloadModel;
    private final DownloadController downloadController;
    private final int mTabType;

    public DownloadManagementModel(DownloadModel downloadModel, DownloadController downloadController, int tabType) {
        this.downloadModel = downloadModel;
        this.downloadController = downloadController;
        this.mTabType = tabType;
    }

    public DownloadModel getDownloadModel() {
        return downloadModel;
    }

    public DownloadController getDownloadController() {
        return downloadController;
    }

    public int getmTabType() {
        return mTabType;
    }
}

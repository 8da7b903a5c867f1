// Stand-in for the ad download SDK (com.ss.android.download.api): how a download is driven.
package com.ss.android.download.api.download;

public interface DownloadController {
    int getLinkMode();

    int getDownloadMode();

    boolean isEnableBackDialog();

    boolean isEnableMultipleDownload();
}

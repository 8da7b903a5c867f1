// Stand-in for the ad download SDK (com.ss.android.download.api): the download listener with install outcomes.
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DownloadShortInfo;

public interface DownloadStatusChangeListener2 extends DownloadStatusChangeListener {
    void onInstallFailed(DownloadShortInfo shortInfo, int errorCode);

    void onJumpInstall(DownloadShortInfo shortInfo, int jumpTime);
}

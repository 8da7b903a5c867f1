// Stand-in for the Pangle/CSJ ad SDK (com.bykv.vk.openvk.TTAppDownloadListener): an ad's app download.
package com.bykv.vk.openvk;

/**
 * Callbacks that follow an ad app's download from idle through progress to install.
 */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}

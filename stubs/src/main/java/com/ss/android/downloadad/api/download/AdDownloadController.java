// Stand-in for the ad download SDK (com.ss.android.downloadad.api): how an ad's download is driven.
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadController;

public class AdDownloadController implements DownloadController {
    private int linkMode;
    private int downloadMode;
    private boolean enableBackDialog;
    private boolean enableMultipleDownload;
    private int downloadChunkCount;
    private boolean addToDownloadManage;
    private boolean shouldUseNewWebView;
    private boolean enableDownloadHandlerTaskKey;
    private boolean enableShowComplianceDialog;

    public AdDownloadController() {
    }

    public AdDownloadController(boolean enableMultipleDownload, int downloadChunkCount, boolean addToDownloadManage) {
        this.enableMultipleDownload = enableMultipleDownload;
        this.downloadChunkCount = downloadChunkCount;
        this.addToDownloadManage = addToDownloadManage;
    }

    @Override
    public int getLinkMode() {
        return linkMode;
    }

    @Override
    public int getDownloadMode() {
        return downloadMode;
    }

    @Override
    public boolean isEnableBackDialog() {
        return enableBackDialog;
    }

    @Override
    public boolean isEnableMultipleDownload() {
        return enableMultipleDownload;
    }

    public int getDownloadChunkCount() {
        return downloadChunkCount;
    }

    private Object extraOperation;

    public Object getExtraOperation() {
        return extraOperation;
    }

    public static class Builder {
        private final AdDownloadController controller = new AdDownloadController();

        public Builder setExtraOperation(Object extraOperation) {
            controller.extraOperation = extraOperation;
            return this;
        }


        public Builder setLinkMode(int linkMode) {
            controller.linkMode = linkMode;
            return this;
        }

        public Builder setDownloadMode(int downloadMode) {
            controller.downloadMode = downloadMode;
            return this;
        }

        public Builder setIsEnableBackDialog(boolean enable) {
            controller.enableBackDialog = enable;
            return this;
        }

        public Builder setIsEnableMultipleDownload(boolean enable) {
            controller.enableMultipleDownload = enable;
            return this;
        }

        public Builder setDowloadChunkCount(int count) {
            controller.downloadChunkCount = count;
            return this;
        }

        public Builder setIsAddToDownloadManage(boolean add) {
            controller.addToDownloadManage = add;
            return this;
        }

        public Builder setShouldUseNewWebView(boolean use) {
            controller.shouldUseNewWebView = use;
            return this;
        }

        public Builder setEnableDownloadHandlerTaskKey(boolean enable) {
            controller.enableDownloadHandlerTaskKey = enable;
            return this;
        }

        public Builder setEnableShowComplianceDialog(boolean enable) {
            controller.enableShowComplianceDialog = enable;
            return this;
        }

        public AdDownloadController build() {
            return controller;
        }
    }
}

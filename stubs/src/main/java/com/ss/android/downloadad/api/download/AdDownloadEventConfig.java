// Stand-in for the ad download SDK (com.ss.android.downloadad.api): event tags and labels of an ad download.
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadEventConfig;
import org.json.JSONObject;

public class AdDownloadEventConfig implements DownloadEventConfig {
    private String clickButtonTag;
    private String clickItemTag;
    private String refer;
    private boolean enableClickEvent;
    private boolean enableV3Event;
    private String clickStartLabel;
    private String clickPauseLabel;
    private String clickContinueLabel;
    private String clickInstallLabel;
    private String clickOpenLabel;
    private String clickLabel;
    private int downloadScene;
    private JSONObject extraJson;

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    @Override
    public String getClickItemTag() {
        return clickItemTag;
    }

    @Override
    public String getRefer() {
        return refer;
    }

    @Override
    public boolean isEnableClickEvent() {
        return enableClickEvent;
    }

    @Override
    public JSONObject getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public int getDownloadScene() {
        return downloadScene;
    }

    private String clickTag;
    private String storageDenyLabel;
    private String completedEventTag;
    private boolean isEnableNoChargeClickEvent;
    private Object extraEventObject;

    public String getStorageDenyLabel() {
        return storageDenyLabel;
    }

    public String getClickTag() {
        return clickTag;
    }

    public String getCompletedEventTag() {
        return completedEventTag;
    }

    public boolean getIsEnableNoChargeClickEvent() {
        return isEnableNoChargeClickEvent;
    }

    public Object getExtraEventObject() {
        return extraEventObject;
    }

    private JSONObject appPkgInfo;
    private boolean showPkgInfo;

    /** The app's package info (name, version, developer) the download events carry. */
    public JSONObject getAppPkgInfo() {
        return appPkgInfo;
    }

    public boolean hasShowPkgInfo() {
        return showPkgInfo;
    }

    public static class Builder {
        private final AdDownloadEventConfig config = new AdDownloadEventConfig();

        public Builder setAppPkgInfo(JSONObject appPkgInfo) {
            config.appPkgInfo = appPkgInfo;
            return this;
        }

        public Builder hasShowPkgInfo(boolean showPkgInfo) {
            config.showPkgInfo = showPkgInfo;
            return this;
        }

        public Builder setStorageDenyLabel(String storageDenyLabel) {
            config.storageDenyLabel = storageDenyLabel;
            return this;
        }

        public Builder setClickTag(String clickTag) {
            config.clickTag = clickTag;
            return this;
        }

        public Builder setCompletedEventTag(String completedEventTag) {
            config.completedEventTag = completedEventTag;
            return this;
        }

        public Builder setIsEnableNoChargeClickEvent(boolean isEnableNoChargeClickEvent) {
            config.isEnableNoChargeClickEvent = isEnableNoChargeClickEvent;
            return this;
        }

        public Builder setExtraEventObject(Object extraEventObject) {
            config.extraEventObject = extraEventObject;
            return this;
        }


        public Builder setClickButtonTag(String tag) {
            config.clickButtonTag = tag;
            return this;
        }

        public Builder setClickItemTag(String tag) {
            config.clickItemTag = tag;
            return this;
        }

        public Builder setRefer(String refer) {
            config.refer = refer;
            return this;
        }

        public Builder setIsEnableClickEvent(boolean enable) {
            config.enableClickEvent = enable;
            return this;
        }

        public Builder setIsEnableV3Event(boolean enable) {
            config.enableV3Event = enable;
            return this;
        }

        public Builder setClickStartLabel(String label) {
            config.clickStartLabel = label;
            return this;
        }

        public Builder setClickPauseLabel(String label) {
            config.clickPauseLabel = label;
            return this;
        }

        public Builder setClickContinueLabel(String label) {
            config.clickContinueLabel = label;
            return this;
        }

        public Builder setClickInstallLabel(String label) {
            config.clickInstallLabel = label;
            return this;
        }

        public Builder setClickOpenLabel(String label) {
            config.clickOpenLabel = label;
            return this;
        }

        public Builder setClickLabel(String label) {
            config.clickLabel = label;
            return this;
        }

        public Builder setDownloadScene(int scene) {
            config.downloadScene = scene;
            return this;
        }

        public Builder setExtraJson(JSONObject extraJson) {
            config.extraJson = extraJson;
            return this;
        }

        public AdDownloadEventConfig build() {
            return config;
        }
    }
}

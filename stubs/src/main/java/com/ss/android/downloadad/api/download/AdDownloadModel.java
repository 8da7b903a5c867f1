// Stand-in for the ad download SDK (com.ss.android.downloadad.api): an ad's app download, built by the app.
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import java.util.List;
import org.json.JSONObject;

public class AdDownloadModel implements DownloadModel {
    private long id;
    private String downloadUrl;
    private boolean isAd;
    private String appIcon;
    private String packageName;
    private String logExtra;
    private boolean showNotification;
    private String appName;
    private List<String> clickTrackUrl;
    private JSONObject extra;
    private DeepLink deepLink;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getName() {
        return appName;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    @Override
    public boolean isAd() {
        return isAd;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public DeepLink getDeepLink() {
        return deepLink;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public List<String> getClickTrackUrl() {
        return clickTrackUrl;
    }

    private String md5;
    private long expectFileLength;
    private java.util.List<String> backupUrls;
    private int versionCode;
    private String mimeType;
    private JSONObject downloadSettings;
    private String notificationJumpUrl;
    private boolean isShowToast;
    private int modelType;
    private String sdkMonitorScene;
    private String startToast;
    private long throttleNetSpeed;
    private int callScene;
    private boolean autoInstall;
    private int taskKeyCallScene;
    private JSONObject taskKeyObject;
    private String downloadHandlerTaskKey;

    public String getMd5() {
        return md5;
    }

    public long getExpectFileLength() {
        return expectFileLength;
    }

    public java.util.List<String> getBackupUrls() {
        return backupUrls;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getMimeType() {
        return mimeType;
    }

    public JSONObject getDownloadSettings() {
        return downloadSettings;
    }

    public String getNotificationJumpUrl() {
        return notificationJumpUrl;
    }

    public boolean getIsShowToast() {
        return isShowToast;
    }

    public int getModelType() {
        return modelType;
    }

    public String getSdkMonitorScene() {
        return sdkMonitorScene;
    }

    public String getStartToast() {
        return startToast;
    }

    public long getThrottleNetSpeed() {
        return throttleNetSpeed;
    }

    public int getCallScene() {
        return callScene;
    }

    public boolean getAutoInstall() {
        return autoInstall;
    }

    public int getTaskKeyCallScene() {
        return taskKeyCallScene;
    }

    public JSONObject getTaskKeyObject() {
        return taskKeyObject;
    }

    public String getDownloadHandlerTaskKey() {
        return downloadHandlerTaskKey;
    }

    private boolean needWifi;
    private java.util.Map<String, String> headers;

    public boolean isNeedWifi() {
        return needWifi;
    }

    public void setNeedWifi(boolean needWifi) {
        this.needWifi = needWifi;
    }

    public void setIsShowToast(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    public java.util.Map<String, String> getHeaders() {
        return headers;
    }

    /** Where the file is saved: none chosen by the model, the downloader picks its folder. */
    public String getFilePath() {
        return null;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setIsAd(boolean isAd) {
        this.isAd = isAd;
    }

    /** A model from a page's JSON (keys as toJson writes them). */
    public static AdDownloadModel fromJson(JSONObject json) {
        AdDownloadModel m = new AdDownloadModel();
        m.id = json.optLong("id");
        m.downloadUrl = json.optString("download_url", null);
        m.appName = json.optString("app_name", null);
        m.appIcon = json.optString("app_icon", null);
        m.packageName = json.optString("package_name", null);
        m.logExtra = json.optString("log_extra", null);
        m.isAd = json.optBoolean("is_ad");
        m.extra = json.optJSONObject("extra");
        return m;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.putOpt("download_url", downloadUrl);
            json.putOpt("app_name", appName);
            json.putOpt("app_icon", appIcon);
            json.putOpt("package_name", packageName);
            json.putOpt("log_extra", logExtra);
            json.put("is_ad", isAd);
            json.putOpt("extra", extra);
        } catch (org.json.JSONException ignored) {
            // keys are plain strings; put fails only on NaN numbers, which none of these is
        }
        return json;
    }

    private String complianceData;
    private com.ss.android.download.api.model.QuickAppModel quickAppModel;
    private long extraValue;
    private String versionName;
    private boolean ignoreIntercept;

    public String getVersionName() {
        return versionName;
    }

    /** Whether the download goes on without the SDK's download interceptors. */
    public boolean isIgnoreIntercept() {
        return ignoreIntercept;
    }

    /** A number the caller keeps with the model (the ad's model id). */
    public long getExtraValue() {
        return extraValue;
    }

    /** The compliance text (app permissions, privacy, developer) shown before the download. */
    public String getComplianceData() {
        return complianceData;
    }

    public com.ss.android.download.api.model.QuickAppModel getQuickAppModel() {
        return quickAppModel;
    }

    public static class Builder {
        private final AdDownloadModel model = new AdDownloadModel();

        public Builder setComplianceData(String complianceData) {
            model.complianceData = complianceData;
            return this;
        }

        public Builder setVersionName(String versionName) {
            model.versionName = versionName;
            return this;
        }

        public Builder setIgnoreIntercept(boolean ignoreIntercept) {
            model.ignoreIntercept = ignoreIntercept;
            return this;
        }

        public Builder setExtraValue(long extraValue) {
            model.extraValue = extraValue;
            return this;
        }

        public Builder setQuickAppModel(com.ss.android.download.api.model.QuickAppModel quickAppModel) {
            model.quickAppModel = quickAppModel;
            return this;
        }

        public Builder setMd5(String md5) {
            model.md5 = md5;
            return this;
        }

        public Builder setExpectFileLength(long expectFileLength) {
            model.expectFileLength = expectFileLength;
            return this;
        }

        public Builder setBackupUrls(java.util.List<String> backupUrls) {
            model.backupUrls = backupUrls;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            model.versionCode = versionCode;
            return this;
        }

        /** Request headers sent with the download (e.g. the page's User-Agent); null for none. */
        public Builder setHeaders(java.util.Map<String, String> headers) {
            model.headers = headers;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            model.mimeType = mimeType;
            return this;
        }

        public Builder setDownloadSettings(JSONObject downloadSettings) {
            model.downloadSettings = downloadSettings;
            return this;
        }

        public Builder setNotificationJumpUrl(String notificationJumpUrl) {
            model.notificationJumpUrl = notificationJumpUrl;
            return this;
        }

        public Builder setIsShowToast(boolean isShowToast) {
            model.isShowToast = isShowToast;
            return this;
        }

        public Builder setModelType(int modelType) {
            model.modelType = modelType;
            return this;
        }

        public Builder setSdkMonitorScene(String sdkMonitorScene) {
            model.sdkMonitorScene = sdkMonitorScene;
            return this;
        }

        public Builder setStartToast(String startToast) {
            model.startToast = startToast;
            return this;
        }

        public Builder setThrottleNetSpeed(long throttleNetSpeed) {
            model.throttleNetSpeed = throttleNetSpeed;
            return this;
        }

        public Builder setCallScene(int callScene) {
            model.callScene = callScene;
            return this;
        }

        public Builder setAutoInstall(boolean autoInstall) {
            model.autoInstall = autoInstall;
            return this;
        }

        public Builder setTaskKeyCallScene(int taskKeyCallScene) {
            model.taskKeyCallScene = taskKeyCallScene;
            return this;
        }

        public Builder setTaskKeyObject(JSONObject taskKeyObject) {
            model.taskKeyObject = taskKeyObject;
            return this;
        }

        public Builder setDownloadHandlerTaskKey(String downloadHandlerTaskKey) {
            model.downloadHandlerTaskKey = downloadHandlerTaskKey;
            return this;
        }


        public Builder setAdId(long adId) {
            model.id = adId;
            return this;
        }

        public Builder setId(long id) {
            model.id = id;
            return this;
        }

        public Builder setDownloadUrl(String url) {
            model.downloadUrl = url;
            return this;
        }

        public Builder setIsAd(boolean isAd) {
            model.isAd = isAd;
            return this;
        }

        public Builder setAppIcon(String icon) {
            model.appIcon = icon;
            return this;
        }

        public Builder setPackageName(String packageName) {
            model.packageName = packageName;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            model.logExtra = logExtra;
            return this;
        }

        public Builder setIsShowNotification(boolean show) {
            model.showNotification = show;
            return this;
        }

        public Builder setAppName(String appName) {
            model.appName = appName;
            return this;
        }

        public Builder setClickTrackUrl(List<String> urls) {
            model.clickTrackUrl = urls;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            model.extra = extra;
            return this;
        }

        public Builder setDeepLink(DeepLink deepLink) {
            model.deepLink = deepLink;
            return this;
        }

        public AdDownloadModel build() {
            return model;
        }
    }
}

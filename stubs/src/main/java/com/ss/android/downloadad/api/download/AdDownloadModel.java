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

    public static class Builder {
        private final AdDownloadModel model = new AdDownloadModel();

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

// Stand-in for the ad download SDK (com.ss.android.download.api): the app link an ad opens instead of downloading.
package com.ss.android.download.api.model;

public class DeepLink {
    private String openUrl;
    private String webUrl;
    private String webTitle;

    public DeepLink(String openUrl, String webUrl, String webTitle) {
        this.openUrl = openUrl;
        this.webUrl = webUrl;
        this.webTitle = webTitle;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getWebTitle() {
        return webTitle;
    }
}

// Stand-in for the ad download SDK (com.ss.android.download.api): the quick app an ad opens (by its open url) instead of downloading.
package com.ss.android.download.api.model;

public class QuickAppModel {
    private String openUrl;

    public String getOpenUrl() {
        return openUrl;
    }

    public static class Builder {
        private final QuickAppModel model = new QuickAppModel();

        public Builder setOpenUrl(String openUrl) {
            model.openUrl = openUrl;
            return this;
        }

        public QuickAppModel build() {
            return model;
        }
    }
}

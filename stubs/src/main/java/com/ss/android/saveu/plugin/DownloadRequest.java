// Stand-in for the plugin update SDK's (saveu) download request: address and backups, target
// folder and file name, Wi-Fi only, start checks and the callback.
package com.ss.android.saveu.plugin;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class DownloadRequest {
    final String url;
    final String downloadDir;
    final String downloadFilename;
    final boolean onlyWifi;
    final List<String> backupUrls;
    final List<DownloadInterceptor> interceptors;
    final DownloadCallback callback;

    private DownloadRequest(Builder builder) {
        url = builder.url;
        downloadDir = builder.downloadDir;
        downloadFilename = builder.downloadFilename;
        onlyWifi = builder.onlyWifi;
        backupUrls = builder.backupUrls;
        interceptors = builder.interceptors;
        callback = builder.callback;
    }

    public static class Builder {
        private String url;
        private String downloadDir;
        private String downloadFilename;
        private boolean onlyWifi;
        private final List<String> backupUrls = new ArrayList<>();
        private final List<DownloadInterceptor> interceptors = new ArrayList<>();
        private DownloadCallback callback;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setDownloadDir(String dir) {
            this.downloadDir = dir;
            return this;
        }

        public Builder setDownloadFilename(String name) {
            this.downloadFilename = name;
            return this;
        }

        public Builder setOnlyWifi(boolean onlyWifi) {
            this.onlyWifi = onlyWifi;
            return this;
        }

        /** The backup addresses (strings; other entries are skipped). */
        public Builder setBackupUrls(JSONArray urls) {
            backupUrls.clear();
            if (urls != null) {
                for (int i = 0; i < urls.length(); i++) {
                    String u = urls.optString(i, null);
                    if (u != null && !u.isEmpty()) {
                        backupUrls.add(u);
                    }
                }
            }
            return this;
        }

        /** The plugin's package; the download does not need it. */
        public Builder setPackageName(String packageName) {
            return this;
        }

        public Builder addDownloadInterceptor(DownloadInterceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public Builder setDownloadCallback(DownloadCallback callback) {
            this.callback = callback;
            return this;
        }

        public DownloadRequest create() {
            return new DownloadRequest(this);
        }
    }
}

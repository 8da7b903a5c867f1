// Stand-in for the Falcon offline-web SDK (com.bytedance.falconx): where offline packages live and which
// URLs they may answer.
package com.bytedance.falconx;

import android.content.Context;
import android.net.Uri;

import com.bytedance.falconx.statistic.b;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class WebOfflineConfig {
    final Context context;
    final List<Uri> cacheDirs;
    final List<Pattern> cachePrefix;
    final b statisticMonitor;
    final String appVersion;
    final String host;
    final String accessKey;
    final String deviceId;
    final String region;
    final int aid;

    private WebOfflineConfig(Builder builder) {
        context = builder.context;
        cacheDirs = builder.cacheDirs;
        cachePrefix = builder.cachePrefix;
        statisticMonitor = builder.statisticMonitor;
        appVersion = builder.appVersion;
        host = builder.host;
        accessKey = builder.accessKey;
        deviceId = builder.deviceId;
        region = builder.region;
        aid = builder.aid;
    }

    public List<Uri> getCacheDirs() {
        return cacheDirs;
    }

    public List<Pattern> getCachePrefix() {
        return cachePrefix;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public static class Builder {
        private final Context context;
        private List<Uri> cacheDirs = new ArrayList<>();
        private List<Pattern> cachePrefix = new ArrayList<>();
        private b statisticMonitor;
        private String appVersion;
        private String host;
        private String accessKey;
        private String deviceId;
        private String region;
        private int aid;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder cacheDirs(List<Uri> dirs) {
            cacheDirs = dirs == null ? new ArrayList<Uri>() : dirs;
            return this;
        }

        public Builder cachePrefix(List<Pattern> prefix) {
            cachePrefix = prefix == null ? new ArrayList<Pattern>() : prefix;
            return this;
        }

        public Builder statisticMonitor(b monitor) {
            statisticMonitor = monitor;
            return this;
        }

        public Builder appVersion(String value) {
            appVersion = value;
            return this;
        }

        public Builder host(String value) {
            host = value;
            return this;
        }

        public Builder accessKey(String value) {
            accessKey = value;
            return this;
        }

        public Builder deviceId(String value) {
            deviceId = value;
            return this;
        }

        public Builder region(String value) {
            region = value;
            return this;
        }

        public Builder aid(int value) {
            aid = value;
            return this;
        }

        public WebOfflineConfig build() {
            return new WebOfflineConfig(this);
        }
    }
}

// Stand-in for the GeckoX resource SDK (com.bytedance.geckox): where packages live and whom to ask.
package com.bytedance.geckox;

import android.content.Context;

import com.bytedance.geckox.statistic.IStatisticMonitor;

import java.io.File;

public class GeckoConfig {
    final Context context;
    final String accessKey;
    final File resRootDir;
    final String host;
    final IStatisticMonitor statisticMonitor;
    final com.bytedance.geckox.net.INetWork netWork;
    final java.util.concurrent.Executor checkUpdateExecutor;
    final java.util.concurrent.Executor updateExecutor;

    private GeckoConfig(Builder b) {
        context = b.context;
        accessKey = b.accessKey;
        resRootDir = b.resRootDir;
        host = b.host;
        statisticMonitor = b.statisticMonitor;
        netWork = b.netWork;
        checkUpdateExecutor = b.checkUpdateExecutor;
        updateExecutor = b.updateExecutor;
    }

    public static class Builder {
        private final Context context;
        private String accessKey;
        private File resRootDir;
        private String host;
        private IStatisticMonitor statisticMonitor;
        private com.bytedance.geckox.net.INetWork netWork;
        private java.util.concurrent.Executor checkUpdateExecutor;
        private java.util.concurrent.Executor updateExecutor;

        public Builder(Context context) {
            this.context = context;
        }

        /** The access keys of the packages to manage; the first is the config's own key. */
        public Builder accessKey(String... keys) { this.accessKey = keys != null && keys.length > 0 ? keys[0] : null; return this; }
        public Builder netStack(com.bytedance.geckox.net.INetWork netWork) { this.netWork = netWork; return this; }
        public Builder checkUpdateExecutor(java.util.concurrent.Executor executor) { this.checkUpdateExecutor = executor; return this; }
        public Builder updateExecutor(java.util.concurrent.Executor executor) { this.updateExecutor = executor; return this; }
        /**
         * allLocalAccessKeys, appVersion, deviceId, appId, needServerMonitor, region and uid drop
         * their argument in this stub, so the built config holds none of these values; a real
         * builder keeps the settings it is given in the config it builds.
         */
        public Builder allLocalAccessKeys(String... keys) { return this; }
        public Builder appVersion(String version) { return this; }
        public Builder deviceId(String deviceId) { return this; }
        public Builder resRootDir(File dir) { this.resRootDir = dir; return this; }
        public Builder appId(long appId) { return this; }
        /** The resource cache policy; the stand-in keeps every downloaded package, so none is needed. */
        public Builder cacheConfig(Object cacheConfig) { return this; }
        public Builder host(String host) { this.host = host; return this; }
        public Builder statisticMonitor(IStatisticMonitor monitor) { this.statisticMonitor = monitor; return this; }
        public Builder needServerMonitor(boolean need) { return this; }
        public Builder region(String region) { return this; }
        public Builder uid(String uid) { return this; }

        public GeckoConfig build() {
            return new GeckoConfig(this);
        }
    }
}

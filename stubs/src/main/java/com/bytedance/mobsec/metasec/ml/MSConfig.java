// Stand-in for the security SDK's (metasec) client configuration: holds what the app passes in.
package com.bytedance.mobsec.metasec.ml;

public final class MSConfig {
    final String appId;
    final String license;
    int clientType;
    String sessionId;
    String channel;

    private MSConfig(String appId, String license) {
        this.appId = appId;
        this.license = license;
    }

    public String getAppId() {
        return appId;
    }

    public static final class Builder {
        private final MSConfig config;

        public Builder(String appId, String license) {
            config = new MSConfig(appId, license);
        }

        public Builder setClientType(int type) {
            config.clientType = type;
            return this;
        }

        public Builder setSecssionID(String sessionId) {
            config.sessionId = sessionId;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public MSConfig build() {
            return config;
        }
    }
}

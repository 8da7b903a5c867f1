// Stand-in for the Pangle/CSJ ad SDK's GroMore mediation config (com.bykv.vk.openvk.mediation.init).
package com.bykv.vk.openvk.mediation.init;

import org.json.JSONObject;

public class MediationConfig {
    private JSONObject customLocalConfig;
    private boolean openAdnTest;
    private String publisherDid;

    public JSONObject getCustomLocalConfig() {
        return customLocalConfig;
    }

    public String getPublisherDid() {
        return publisherDid;
    }

    public static class Builder {
        private final MediationConfig config = new MediationConfig();

        public Builder setCustomLocalConfig(JSONObject localConfig) {
            config.customLocalConfig = localConfig;
            return this;
        }

        public Builder setOpenAdnTest(boolean open) {
            config.openAdnTest = open;
            return this;
        }

        public Builder setPublisherDid(String did) {
            config.publisherDid = did;
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}

// Stand-in for the account SDK's (com.bytedance.sdk.account.platform.onekey.carrier) one-key login service: holds
// the carriers' configuration it was set up with.
package com.bytedance.sdk.account.platform.onekey.carrier;

import com.bytedance.sdk.account.platform.api.IOnekeyLoginService;

public class OnekeyLoginServiceImpl implements IOnekeyLoginService {
    private final OnekeyLoginConfig config;

    public OnekeyLoginServiceImpl(OnekeyLoginConfig config) {
        this.config = config;
    }

    public OnekeyLoginConfig getOnekeyLoginConfig() {
        return config;
    }

    /** The app ids the carriers gave this app. */
    public static class OnekeyLoginConfig {
        private final CarrierConfig mobile;
        private final CarrierConfig unicom;
        private final CarrierConfig telecom;

        public OnekeyLoginConfig(CarrierConfig mobile, CarrierConfig unicom, CarrierConfig telecom) {
            this.mobile = mobile;
            this.unicom = unicom;
            this.telecom = telecom;
        }

        public CarrierConfig getMobileConfig() {
            return mobile;
        }

        public CarrierConfig getUnicomConfig() {
            return unicom;
        }

        public CarrierConfig getTelecomConfig() {
            return telecom;
        }
    }

    public static class CarrierConfig {
        public final String appId;

        public CarrierConfig(String appId) {
            this.appId = appId;
        }
    }
}

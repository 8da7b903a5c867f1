// Stand-in for the Pangle/CSJ ad SDK's privacy controller (com.bykv.vk.openvk.TTCustomController):
// the host overrides what the SDK may read; the defaults allow nothing.
package com.bykv.vk.openvk;

import com.bykv.vk.openvk.mediation.init.IMediationPrivacyConfig;

public abstract class TTCustomController {
    public IMediationPrivacyConfig getMediationPrivacyConfig() {
        return null;
    }

    public String getDevImei() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }
}

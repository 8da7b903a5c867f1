// Stand-in for the Pangle/CSJ ad SDK's GroMore token handle: turns the server's ad markup (adm) into ads.
package com.bykv.vk.openvk.mediation;

import com.bykv.vk.openvk.TTVfNative;

public interface IMediationNativeTokenInfo {
    void loadNativeAdByAdm(String adm, TTVfNative.VfListListener listener);
}

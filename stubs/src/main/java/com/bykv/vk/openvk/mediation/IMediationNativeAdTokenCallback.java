// Stand-in for the Pangle/CSJ ad SDK's GroMore bidding-token callback.
package com.bykv.vk.openvk.mediation;

public interface IMediationNativeAdTokenCallback {
    void onAdTokenLoadedFail(int code, String message);

    void onAdTokenLoaded(String token, IMediationNativeTokenInfo tokenInfo);
}

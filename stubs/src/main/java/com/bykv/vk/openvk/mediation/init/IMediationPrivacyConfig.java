// Stand-in for the Pangle/CSJ ad SDK's GroMore privacy switches (com.bykv.vk.openvk.mediation.init).
package com.bykv.vk.openvk.mediation.init;

import java.util.List;

public interface IMediationPrivacyConfig {
    boolean isLimitPersonalAds();

    boolean isProgrammaticRecommend();

    List<String> getCustomAppList();

    List<String> getCustomDevImeis();

    boolean isCanUseOaid();
}

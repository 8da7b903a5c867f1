// Stand-in for the Pangle/CSJ ad SDK's GroMore view of a loaded ad (which bid won).
package com.bykv.vk.openvk.mediation;

public class MediationBaseManager {
    private final MediationAdEcpmInfo bestEcpm;

    public MediationBaseManager(MediationAdEcpmInfo bestEcpm) {
        this.bestEcpm = bestEcpm;
    }

    public MediationAdEcpmInfo getBestEcpm() {
        return bestEcpm;
    }
}

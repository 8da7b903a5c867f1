// Stand-in for the Pangle/CSJ ad SDK's GroMore view of a loaded ad (which bid won; usable until destroyed).
package com.bykv.vk.openvk.mediation;

public class MediationBaseManager {
    private final MediationAdEcpmInfo bestEcpm;
    private boolean destroyed;

    public MediationBaseManager(MediationAdEcpmInfo bestEcpm) {
        this.bestEcpm = bestEcpm;
    }

    public MediationAdEcpmInfo getBestEcpm() {
        return bestEcpm;
    }

    public boolean isReady() {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}

// Stand-in for the Pangle/CSJ ad SDK's GroMore bid result of a loaded ad (price in cents, winning slot).
package com.bykv.vk.openvk.mediation;

public class MediationAdEcpmInfo {
    private final String slotId;
    private final String ecpm;

    public MediationAdEcpmInfo(String slotId, String ecpm) {
        this.slotId = slotId;
        this.ecpm = ecpm;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getEcpm() {
        return ecpm;
    }
}

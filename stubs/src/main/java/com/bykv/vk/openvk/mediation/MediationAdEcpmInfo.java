// Stand-in for the Pangle/CSJ ad SDK's GroMore bid result of a loaded ad (price in cents, winning slot
// and the network that won).
package com.bykv.vk.openvk.mediation;

public class MediationAdEcpmInfo {
    private final String slotId;
    private final String ecpm;
    private final String sdkName;

    public MediationAdEcpmInfo(String slotId, String ecpm) {
        this(slotId, ecpm, "pangle");
    }

    public MediationAdEcpmInfo(String slotId, String ecpm, String sdkName) {
        this.slotId = slotId;
        this.ecpm = ecpm;
        this.sdkName = sdkName;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }
}

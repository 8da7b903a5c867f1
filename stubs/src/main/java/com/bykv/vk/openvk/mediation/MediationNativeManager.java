// Stand-in for the Pangle/CSJ ad SDK's GroMore manager of a loaded feed ad (TTVfObject.getMediationManager).
package com.bykv.vk.openvk.mediation;

public class MediationNativeManager extends MediationBaseManager {
    private boolean useCustomVideo;

    public MediationNativeManager(MediationAdEcpmInfo bestEcpm) {
        super(bestEcpm);
    }

    /** The host plays the ad's video itself (TTVfObject.getCustomVideo). */
    public void setUseCustomVideo(boolean use) {
        useCustomVideo = use;
    }

    public boolean isUseCustomVideo() {
        return useCustomVideo;
    }
}

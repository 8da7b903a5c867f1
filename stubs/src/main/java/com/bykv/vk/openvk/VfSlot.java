// Stand-in for the Pangle/CSJ ad SDK's ad request (com.bykv.vk.openvk.VfSlot).
package com.bykv.vk.openvk;

public class VfSlot {
    private String codeId;
    private int adCount = 1;
    private TTAdLoadType adLoadType = TTAdLoadType.UNKNOWN;
    private int imageWidth;
    private int imageHeight;
    private float expressWidth;
    private float expressHeight;
    private int[] externalABVid;
    private int adType;
    private String bidAdm;
    private com.bykv.vk.openvk.mediation.ad.MediationAdSlot mediationAdSlot;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public TTAdLoadType getAdLoadType() {
        return adLoadType;
    }

    public int getImgAcceptedWidth() {
        return imageWidth;
    }

    public int getImgAcceptedHeight() {
        return imageHeight;
    }

    public int getAdType() {
        return adType;
    }

    public int[] getExternalABVid() {
        return externalABVid;
    }

    public String getBidAdm() {
        return bidAdm;
    }

    public com.bykv.vk.openvk.mediation.ad.MediationAdSlot getMediationAdSlot() {
        return mediationAdSlot;
    }

    public static class Builder {
        private final VfSlot slot = new VfSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            slot.adLoadType = type;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setExternalABVid(int... vids) {
            slot.externalABVid = vids;
            return this;
        }

        public Builder setAdType(int type) {
            slot.adType = type;
            return this;
        }

        /** The ad markup the app's server got from a bid; the ad is built from it instead of a request. */
        public Builder withBid(String adm) {
            // No loader in this stub reads bidAdm, so a slot made with a bid still gets the same
            // placeholder ads as a plain request.
            slot.bidAdm = adm;
            return this;
        }

        public Builder setMediationAdSlot(com.bykv.vk.openvk.mediation.ad.MediationAdSlot mediationSlot) {
            slot.mediationAdSlot = mediationSlot;
            return this;
        }

        public VfSlot build() {
            return slot;
        }
    }
}

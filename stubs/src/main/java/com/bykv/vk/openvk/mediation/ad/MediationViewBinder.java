// Stand-in for the Pangle/CSJ ad SDK's GroMore view binder: which views of the host layout show which
// part of the ad.
package com.bykv.vk.openvk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationViewBinder {
    public final int layoutId;
    public final Map<String, Integer> ids = new HashMap<>();
    public final Map<String, Integer> extras = new HashMap<>();

    private MediationViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final MediationViewBinder binder;

        public Builder(int layoutId) {
            binder = new MediationViewBinder(layoutId);
        }

        private Builder put(String key, int id) {
            binder.ids.put(key, id);
            return this;
        }

        public Builder titleId(int id) {
            return put("title", id);
        }

        public Builder mainImageId(int id) {
            return put("main_image", id);
        }

        public Builder logoLayoutId(int id) {
            return put("logo", id);
        }

        public Builder groupImage1Id(int id) {
            return put("group_image_1", id);
        }

        public Builder groupImage2Id(int id) {
            return put("group_image_2", id);
        }

        public Builder groupImage3Id(int id) {
            return put("group_image_3", id);
        }

        public Builder sourceId(int id) {
            return put("source", id);
        }

        public Builder mediaViewIdId(int id) {
            return put("media_view", id);
        }

        public Builder descriptionTextId(int id) {
            return put("description", id);
        }

        public Builder callToActionId(int id) {
            return put("call_to_action", id);
        }

        public Builder iconImageId(int id) {
            return put("icon", id);
        }

        public Builder addExtras(Map<String, Integer> extras) {
            if (extras != null) {
                binder.extras.putAll(extras);
            }
            return this;
        }

        public MediationViewBinder build() {
            return binder;
        }
    }
}

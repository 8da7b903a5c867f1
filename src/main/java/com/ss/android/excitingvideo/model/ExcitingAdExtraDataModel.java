/*
 * Holds one JSONObject behind a builder. setAdExtraData fills the Builder, and build hands the
 * Builder to the private constructor, which copies that field into the final one.
 */
package com.ss.android.excitingvideo.model;

import org.json.JSONObject;

/** Extra ad data a template hands back for the ad's later events. */
public class ExcitingAdExtraDataModel {
    private final JSONObject adExtraData;

    private ExcitingAdExtraDataModel(Builder builder) {
        // Only the reference is taken, so later edits to the same JSONObject show through
        // getAdExtraData.
        adExtraData = builder.adExtraData;
    }

    public JSONObject getAdExtraData() {
        return adExtraData;
    }

    public static class Builder {
        private JSONObject adExtraData;

        public Builder setAdExtraData(JSONObject adExtraData) {
            this.adExtraData = adExtraData;
            return this;
        }

        public ExcitingAdExtraDataModel build() {
            return new ExcitingAdExtraDataModel(this);
        }
    }
}

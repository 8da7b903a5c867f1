/*
 * Gson response carrying the base response fields plus a log id, and a data wrapper whose mix_info
 * holds the MixStruct.
 */
package com.bytedance.awemeopen.domain.mix;

import com.bytedance.awemeopen.bizmodels.base.BaseResponse;
import com.bytedance.awemeopen.bizmodels.feed.mix.MixStruct;
import com.google.gson.annotations.SerializedName;

public class MixInfoResponse extends BaseResponse {

    @SerializedName("log_id")
    public String logId;

    @SerializedName("data")
    public MixData data;

    public static class MixData {
        @SerializedName("mix_info")
        public MixStruct mixInfo;
    }
}

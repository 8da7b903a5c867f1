// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin.api.ApiRequest/ApiResponse): a general API call
// (type 5) and its answer (type 6).
package com.bytedance.sdk.open.douyin.api;

import android.os.Bundle;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;

public class ApiRequest extends BaseReq {
    public ApiRequest(Bundle bundle) {
        super(bundle);
    }

    @Override
    public int getType() {
        return 5;
    }
}

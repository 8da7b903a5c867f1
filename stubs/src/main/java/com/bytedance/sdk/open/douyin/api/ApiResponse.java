// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin.api.ApiResponse): the answer (type 6) to an ApiRequest.
package com.bytedance.sdk.open.douyin.api;

import android.os.Bundle;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class ApiResponse extends BaseResp {
    public ApiResponse(Bundle bundle) {
        super(bundle);
    }

    @Override
    public int getType() {
        return 6;
    }
}

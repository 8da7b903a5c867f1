// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme.common.handler): the app's receiver of requests and
// answers from Douyin, and a parser of one kind of Bundle into them.
package com.bytedance.sdk.open.aweme.common.handler;

import android.content.Intent;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public interface IApiEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);

    default void onErrorIntent(Intent intent) {
    }
}

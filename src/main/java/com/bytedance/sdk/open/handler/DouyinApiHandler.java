/*
 * Turns an incoming Bundle into a request or response object and hands it to the callback. Type 5
 * becomes an ApiRequest passed to onReq, type 6 an ApiResponse passed to onResp, and only if its
 * checkArgs passes.
 */
package com.bytedance.sdk.open.handler;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.handler.IDataHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class DouyinApiHandler implements IDataHandler {

    @Override
    public boolean handle(int type, Bundle bundle, IApiEventHandler callBack) {
        if (bundle == null || callBack == null) {
            return false;
        }

        if (type == 5) {
            com.bytedance.sdk.open.douyin.api.ApiRequest request = new com.bytedance.sdk.open.douyin.api.ApiRequest(bundle);
            if (request.checkArgs()) {
                callBack.onReq(request);
                return true;
            }
        } else if (type == 6) {
            BaseResp response = new com.bytedance.sdk.open.douyin.api.ApiResponse(bundle);
            if (response.checkArgs()) {
                callBack.onResp(response);
                return true;
            }
        }

        // False means not handled: another type, or a request or response whose checkArgs failed.
        return false;
    }
}

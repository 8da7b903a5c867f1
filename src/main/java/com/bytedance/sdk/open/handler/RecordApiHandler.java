/*
 * Turns an incoming Bundle into an OpenRecord object and hands it to the callback. Type 7 becomes
 * a Request passed to onReq, type 8 a Response passed to onResp, and only if its checkArgs passes.
 */
package com.bytedance.sdk.open.handler;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.handler.IDataHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.model.OpenRecord;

public class RecordApiHandler implements IDataHandler {

    @Override
    public boolean handle(int type, Bundle bundle, IApiEventHandler callBack) {
        if (bundle == null || callBack == null) {
            return false;
        }

        if (type == 7) {
            OpenRecord.Request request = new OpenRecord.Request(bundle);
            if (request.checkArgs()) {
                callBack.onReq(request);
                return true;
            }
        } else if (type == 8) {
            BaseResp response = new OpenRecord.Response(bundle);
            if (response.checkArgs()) {
                callBack.onResp(response);
                return true;
            }
        }

        // Reached for any other type or when checkArgs fails, so the callback is not invoked.
        return false;
    }
}

// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme.common.model.BaseResp): Douyin's answer in a Bundle:
// its type, error code (0 = success) and message; valid when it is of its own type.
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String KEY_ERROR_CODE = "_aweme_open_sdk_params_error_code";
    public static final String KEY_ERROR_MSG = "_aweme_open_sdk_params_error_msg";

    public int errorCode;
    public String errorMsg;
    public Bundle extras;

    public BaseResp() {
    }

    public BaseResp(Bundle bundle) {
        fromBundle(bundle);
    }

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        errorCode = bundle.getInt(KEY_ERROR_CODE);
        errorMsg = bundle.getString(KEY_ERROR_MSG);
        extras = bundle;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean checkArgs() {
        return extras == null || extras.getInt(BaseReq.KEY_TYPE, getType()) == getType();
    }
}

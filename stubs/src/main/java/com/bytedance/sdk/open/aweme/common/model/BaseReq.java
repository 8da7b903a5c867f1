// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme.common.model.BaseReq): a request passed between the app
// and Douyin in a Bundle: its type, caller package and state; valid when it names a type.
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public abstract class BaseReq {
    public static final String KEY_TYPE = "_aweme_open_sdk_params_type";
    public static final String KEY_CALLER_PACKAGE = "_aweme_open_sdk_params_caller_package";
    public static final String KEY_STATE = "_aweme_open_sdk_params_state";

    public String callerPackage;
    public String state;
    public Bundle extras;

    public BaseReq() {
    }

    public BaseReq(Bundle bundle) {
        fromBundle(bundle);
    }

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        callerPackage = bundle.getString(KEY_CALLER_PACKAGE);
        state = bundle.getString(KEY_STATE);
        extras = bundle;
    }

    public boolean checkArgs() {
        return extras == null || extras.getInt(KEY_TYPE, getType()) == getType();
    }
}

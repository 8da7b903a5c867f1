package com.evsaria.android.module.usercenter.model;

import com.google.gson.annotations.SerializedName;
import com.evsaria.android.mi.usercenter.model.UserInfo;

/**
 * The data of a user reply (bds/user/modify_user/): the user and whether they may edit it.
 */
public class NetworkUserDataInfo {
    @SerializedName("user_info")
    private UserInfo userInfo;
    @SerializedName("can_edit_user_info")
    private boolean canEditUserInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isCanEditUserInfo() {
        return canEditUserInfo;
    }
}

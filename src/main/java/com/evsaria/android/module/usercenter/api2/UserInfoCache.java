/*
 * Contract for caching user records by id: a lookup that also takes a result callback, and a store
 * of a non-null record.
 */
package com.evsaria.android.module.usercenter.api2;

import androidx.annotation.NonNull;

import com.evsaria.android.mi.usercenter.ModelResultCallback;
import com.evsaria.android.mi.usercenter.model.UserInfo;

public interface UserInfoCache {
    UserInfo getUserInfo(long userId, ModelResultCallback<UserInfo> callback);

    void saveUserInfo(@NonNull UserInfo userInfo);
}

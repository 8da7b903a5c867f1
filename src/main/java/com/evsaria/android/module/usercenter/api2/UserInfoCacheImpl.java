/*
 * Keeps user records in memory, keyed by the id each record reports, and answers lookups from the
 * same map. Both paths lock on the map, so saves and lookups from different threads are
 * serialized. A lookup answers at once from the map and returns null for an id that was never
 * saved.
 */
package com.evsaria.android.module.usercenter.api2;

import android.util.LongSparseArray;

import androidx.annotation.NonNull;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.mi.usercenter.ModelResultCallback;
import com.evsaria.android.mi.usercenter.model.UserInfo;

public class UserInfoCacheImpl implements UserInfoCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keyed by UserInfo.getId(), so a later save of a record with the same id replaces the earlier
     * one.
     */
    private LongSparseArray<UserInfo> userInfoMap = new LongSparseArray<>();

    @Override
    public UserInfo getUserInfo(long userId, ModelResultCallback<UserInfo> callback) {
        // If the PatchProxy dispatch reports it handled the call, its result is returned in place
        // of the map lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(userId), callback}, this, changeQuickRedirect, false, 19737);
        if (result.isSupported) {
            return (UserInfo) result.result;
        }
        UserInfo userInfo = null;
        synchronized (userInfoMap) {
            userInfo = userInfoMap.get(userId);
        }
        return userInfo;
    }

    @Override
    public void saveUserInfo(@NonNull UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 19738).isSupported) {
            return;
        }
        synchronized (userInfoMap) {
            userInfoMap.put(userInfo.getId(), userInfo);
        }
    }
}

/*
 * Decides whether the phone state permission is usable by trying to read identifiers. test() asks
 * for the device id through getDeviceIdHook and, only when that comes back empty, for the
 * subscriber id through the lancet proxy; either non-empty value counts as granted.
 * getDeviceIdHook keeps the device id in UpcCacheStore under one key, so after the first non-empty
 * read the system is not queried again while the cache holds it.
 */
package com.ss.android.socialbase.permission.checker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.knot.base.CallContext;
import com.bytedance.upc.cache.store.UpcCacheStore;
import com.bytedance.upc.cache.record.CacheRecorder;
import com.bytedance.upc.common.log.LogManager;

public class PhoneStatePermissionTest implements IPermissionStrictTest {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only to obtain the telephony service in test().
     */
    private Context mContext;

    PhoneStatePermissionTest(Context context) {
        this.mContext = context;
    }

    @Override
    @SuppressLint("HardwareIds")
    public boolean test() throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9415);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The && short-circuits, so the subscriber id is read only when the device id is empty,
        // and the result is false only when both are empty.
        return (TextUtils.isEmpty(getDeviceIdHook(CallContext.create(tm, this, "com/ss/android/socialbase/permission/checker/PhoneStatePermissionTest", "test", ""))) && TextUtils.isEmpty(PhoneStatePermissionTest$_lancet.getSubscriberIdProxy(tm))) ? false : true;
    }

    public static String getDeviceIdHook(CallContext hookInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hookInfo}, null, changeQuickRedirect, true, 9416);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Any non-null restriction makes the device id empty whatever the cache holds, so test()
        // then depends on the subscriber id alone.
        if (UpcCacheStore.getRestriction() != null) {
            return "";
        }

        // The cached device id is used; the system is only queried when the cache is empty
        String deviceId = UpcCacheStore.getString("upc_cache_deviceid", "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        LogManager.log("cache deviceId is null, call origin");
        deviceId = PhoneStatePermissionTest$_lancet.getDeviceIdProxy((TelephonyManager) hookInfo.target);
        // An empty result is not cached, including the empty string the lancet proxy returns when
        // the privacy hook is on, so the next call queries again.
        if (!TextUtils.isEmpty(deviceId)) {
            UpcCacheStore.putString("upc_cache_deviceid", deviceId);
            CacheRecorder.record("DEVICE_ID", deviceId);
        }

        return deviceId;
    }
}

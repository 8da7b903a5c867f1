/*
 * Uses Lancet's @Proxy to replace calls to NetUtil.putCommonParams with a wrapper that runs the
 * real call and then removes the mac_address entry from the map it filled.
 */
package com.evsaria.android.superb.m_ad.rifle.depend.runtime;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Map;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class CommonParamsHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Proxy("putCommonParams")
    @TargetClass("com.ss.android.common.applog.NetUtil")
    static void stripMacAddress(Map map, boolean flag) {
        if (PatchProxy.proxy(new Object[]{map, new Byte(flag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 25990).isSupported) {
            return;
        }
        // The original call runs first so that the removal applies to what it has just added; a
        // null map is passed through and left untouched.
        com.ss.android.common.applog.NetUtil.putCommonParams(map, flag);
        if (map != null) {
            map.remove("mac_address");
        }
    }
}

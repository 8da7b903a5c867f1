/*
 * Reports whether this app may modify system settings by asking Settings.System.canWrite for the
 * stored context, once a hotfix patch has had the chance to answer first.
 */
package com.ss.android.socialbase.permission.checker;

import android.annotation.TargetApi;
import android.content.Context;
import android.provider.Settings;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class WriteSettingsTest implements IPermissionStrictTest {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public WriteSettingsTest(Context context) {
        this.context = context;
    }

    @Override
    @TargetApi(23)
    public boolean test() throws Throwable {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9432);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Settings.System.canWrite was added in API 23, matching the TargetApi(23) mark on this
        // method.
        return Settings.System.canWrite(this.context);
    }
}

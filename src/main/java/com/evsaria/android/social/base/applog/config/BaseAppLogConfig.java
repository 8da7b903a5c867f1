/*
 * Partial AppConfig2 that also serves IAppLogDepend and gives defaults that subclasses may
 * override. Recording and tracking stay enabled, no session pair is supplied, and the process
 * bundle carries the current pid.
 */
package com.evsaria.android.social.base.applog.config;

import android.os.Bundle;
import android.util.Pair;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * applog的配置类
 */
public abstract class BaseAppLogConfig implements AppConfig2, com.evsaria.android.social.base.applog.depend.IAppLogDepend {

    public boolean isRecordingDisabled() {
        return false;
    }

    public Pair<String, String> getSessionPair() {
        return null;
    }

    public Bundle getProcessBundle() {
        // If PatchProxy reports the call as supported, its result is returned and no bundle is
        // built.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20492);
        if (result.isSupported) {
            return (Bundle) result.result;
        }
        Bundle bundle = new Bundle();
        // The empty-string prefix turns the int pid into text, so pid 4321 is stored as "4321".
        bundle.putString("process_id", "" + android.os.Process.myPid());
        return bundle;
    }

    public boolean isTrackingDisabled() {
        return false;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}

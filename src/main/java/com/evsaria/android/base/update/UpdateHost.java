/*
 * Supplies the update checker with its host-side settings: the check-version endpoint, the current
 * foreground activity and the app name, plus a hook for status-rate reports, each taken from
 * app-wide helpers.
 */
package com.evsaria.android.base.update;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.evsaria.android.base.deviceinfo.ForegroundMonitor;
import com.evsaria.android.business_utils.config.AppConfig;
import com.evsaria.android.business_utils.constants.NetworkConstants;
import com.evsaria.android.business_utils.monitor.MonitorHelper;
import com.evsaria.android.i_update.IUpdateConfig;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class UpdateHost implements IUpdateConfig {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Created eagerly when the class loads, and the only instance there is, because the
     * constructor is private.
     */
    public static UpdateHost instance = new UpdateHost();

    /**
     * Computed once at class load from the HTTPS base service host, giving that host followed by
     * check_version/v6/; a host change at runtime is not picked up, and the getter below returns
     * this string without a hotfix check.
     */
    private static final String checkVersionUrl = NetworkConstants.getHttpsBaseServiceHost(true) + "check_version/" + "v6" + "/";

    private UpdateHost() {
    }

    @Override
    public String getCheckVersionUrl() {
        return checkVersionUrl;
    }

    @Nullable
    @Override
    public Activity getTopActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10750);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        ForegroundMonitor foregroundMonitor = ForegroundMonitor.INSTANCE;
        WeakReference<Activity> activityWeakReference = foregroundMonitor.getTopActivityRef();
        // Returns null both when no top activity has been recorded and when the weakly held
        // activity has already been garbage collected.
        if (activityWeakReference == null) return null;
        return activityWeakReference.get();
    }

    @Override
    public String getAppName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10752);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return AppConfig.getStringAppName();
    }

    @Override
    public void reportStatusRate(String reportId, int errLevel, JSONObject extendJson) {
        if (PatchProxy.proxy(new Object[]{reportId, new Integer(errLevel), extendJson}, this, quickRedirect, false, 10751).isSupported) {
            return;
        }
        // The report id, error level and extra JSON go to the monitor helper unchanged.
        MonitorHelper.monitorStatusRate(reportId, errLevel, extendJson);
    }
}
